/*
 * Collects a phone number, SMS code and password, validates them, and posts a registration to the
 * user service. The code button's click checks the number with isPhoneNumber and passes the result
 * to the countdown view, whose send callback checks the field again with verPhoneNum before getVer
 * posts the number. The sign-up button runs submit, which writes error text beside each field and
 * stops at the first one that fails, then regAcc posts the three trimmed values. Both requests are
 * started from a cached thread pool, and a zero code from registration sets RESULT_OK and closes
 * the screen for the caller.
 */
package com.brilevia.slashyouth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilevia.slashyouth.Manager.YActivityManager;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.myview.CheckCodeCountDown;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageView mReback;
    private RelativeLayout mRebackRl;
    private TextView mCommonTitle;
    private TextView mRightButton;
    private RelativeLayout mRightRl;
    private RelativeLayout mBaseTitleRelative;
    private TextView mRegPhoneErrorTv;
    private EditText mRegPhoneEd;
    private TextView mRegVerErrorTv;
    private EditText mRegVercodeEd;
    private CheckCodeCountDown mRegGetverTv;
    private TextView mRegPsdErrorTv;
    private EditText mRegPsdEd;
    private Button mRegSigninBtn;

    /**
     * Each getVer or regAcc call submits one task here; a cached pool reuses idle threads and
     * creates new ones as needed.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YActivityManager.create().addActivity(this);
        setContentView(R.layout.activity_register);
        initView();

    }

    private void initView() {
        mReback = (ImageView) findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) findViewById(R.id.common_title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);
        mRegPhoneErrorTv = (TextView) findViewById(R.id.reg_phoneErrorTv);
        mRegPhoneEd = (EditText) findViewById(R.id.reg_phoneEd);
        mRegVerErrorTv = (TextView) findViewById(R.id.reg_verErrorTv);
        mRegVercodeEd = (EditText) findViewById(R.id.reg_vercodeEd);
        mRegGetverTv = (CheckCodeCountDown) findViewById(R.id.reg_getverTv);
        mRegPsdErrorTv = (TextView) findViewById(R.id.reg_psdErrorTv);
        mRegPsdEd = (EditText) findViewById(R.id.reg_psdEd);
        mRegSigninBtn = (Button) findViewById(R.id.reg_signinBtn);
        mRegSigninBtn.setOnClickListener(this);
        mReback.setBackgroundResource(R.drawable.back_icon);
        mRebackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitle.setText("注册账号");

        // The countdown view gets the regex check result; what it does with true or false is
        // decided inside that view.
        mRegGetverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPhone = isPhoneNumber(mRegPhoneEd.getText().toString());
                mRegGetverTv.performOnClick(isPhone);
            }
        });

        // This send callback checks the field again with verPhoneNum, which also sets or clears
        // the phone error text, and it sends the number trimmed.
        mRegGetverTv.setOnSendCheckCodeListener(new CheckCodeCountDown.OnSendCheckCodeListener() {
            @Override
            public void sendCheckCode() {
                if (verPhoneNum())
                    getVer(mRegPhoneEd.getText().toString().trim());
            }
        });

        // Once the countdown ends, the button label is reset to the "get again" text.
        mRegGetverTv.setOnFinishListener(new CheckCodeCountDown.OnFinishListener() {
            @Override
            public void OnFinish() {
                mRegGetverTv.setText("再次获取");
            }
        });
    }

    /**
     * The pattern is a 1, then a digit from 3 to 9, then nine more digits, and matches requires
     * the whole string, so exactly 11 digits. For example, "13912345678" passes and "12912345678"
     * fails on its second digit. The input is not trimmed here, so a leading space makes it fail.
     */
    private boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)){
            return false;
        } else {
            String regex = "[1][3-9]\\d{9}";
            return number.matches(regex);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.reg_signinBtn:
                if (submit()){
                    // Fields are trimmed before sending, the same way submit checked them.
                    regAcc(mRegPhoneEd.getText().toString().trim(),
                            mRegVercodeEd.getText().toString().trim(),
                            mRegPsdEd.getText().toString().trim());
                }
                break;
        }
    }


    /**
     * Checks the phone, then the code, then the password; the first failure returns false, so
     * error texts of later fields keep whatever they showed before.
     */
    private boolean submit() {// validate

        // 验证手机号码
        if (verPhoneNum()){
            // 获取验证码
            if (TextUtils.isEmpty(mRegVercodeEd.getText().toString().trim())) {
                mRegVerErrorTv.setText("请输入验证码"); // 验证码为空
                return false;
            } else {
                mRegVerErrorTv.setText("");
            }
            // 获取密码
            if (TextUtils.isEmpty(mRegPsdEd.getText().toString().trim())) {
                mRegPsdErrorTv.setText("请输入密码");
                return false;
            } else {
                mRegPsdErrorTv.setText("");
            }

        } else
            return false;
        return true;
    }

    /**
     * Only emptiness and a minimum length of 11 are checked here, so a string such as
     * "1234567890a" passes this method while failing isPhoneNumber.
     */
    private boolean verPhoneNum() {
        String phoneNum = mRegPhoneEd.getText().toString().trim();
        // 验证手机号码是否有效
        if (TextUtils.isEmpty(phoneNum)) {
            mRegPhoneErrorTv.setText("请输入手机号码");
            return false;
        } else if (phoneNum.length() < 11) {
            mRegPhoneErrorTv.setText("请输入有效手机号");
            return false;
        } else {
            mRegPhoneErrorTv.setText("");
            return true;
        }
    }

    /**
     * Posts {"phone": phone} as JSON to login/codeLoginSms from a pool thread.
     */
    private void getVer(final String phone) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                JSONObject jsonMap = new JSONObject(map);
                PostRequest<String> verRequest =
                        OkGo.<String>post(BaseConfig.USER_BASE_URL + "login/codeLoginSms").upJson(jsonMap);
                verRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The defaults decide the outcome when parsing stops partway. If the body
                        // is {"code":0} with no data, code is already 0 when get("data") throws,
                        // so the success toast still shows; if the body is not JSON, code stays -1
                        // and an empty message is toasted.
                        int code = -1;
                        String message = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // The cast needs "code" to be a JSON integer; any other type throws
                            // ClassCastException, which the catch below does not handle.
                            code = (Integer) jsonObject.get("code");
                            JSONObject data = new JSONObject(jsonObject.get("data").toString());
                            message = data.get("message").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code == 0) {
                            Toast.makeText(RegisterActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts phone, code and password as one JSON object to register/user/register from a pool
     * thread.
     */
    private void regAcc(final String phone, final String code, final String password) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                map.put("code", code);
                map.put("password", password);
                JSONObject jsonMap = new JSONObject(map);
                PostRequest<String> regRequest = OkGo.<String>post(BaseConfig.USER_BASE_URL + "register/user/register").upJson(jsonMap);
                regRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        int code = -1;
                        String message = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            code = (Integer) jsonObject.get("code");
                            // The message is read only for a non-zero code, so a success body
                            // needs no data field.
                            if (code != 0) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                message = data.getString("message");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (code == 0) {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // The result is set before finish so that the caller receives
                            // RESULT_OK when this screen closes.
                            RegisterActivity.this.setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
