/*
 * Signs a user in with a phone number and an SMS verification code. The code button checks the
 * number with isPhoneNumber and passes that result to the countdown view; the view's send callback
 * rechecks with verPhoneNum, and then getVer posts the number to request an SMS. The sign-in
 * button runs submit(), and login posts phone and code; on code 0 the token, the phone and an
 * isLogin flag are written to the "slash_youth.sp" preferences and the screen closes. A password
 * login screen can be opened instead, and its RESULT_OK closes this screen too. Both requests are
 * started from a shared cached thread pool.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.Manager.YActivityManager;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.bean.LoginTaskBean;
import com.brilevia.slashyouth.myview.CheckCodeCountDown;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mReback;
    private RelativeLayout mRebackRl;
    private TextView mCommonTitle;
    private TextView mRightButton;
    private RelativeLayout mRightRl;
    private RelativeLayout mBaseTitleRelative;
    private TextView mLoginPhoneErrorTv;
    private EditText mLoginPhoneEd;
    private TextView mLoginVerErrorTv;
    private EditText mLoginVercodeEd;
    private CheckCodeCountDown mLoginGetverTv;
    private Button mLoginSigninBtn;
    private TextView login_serviceTv;
    private ImageButton clearImBtn;
    /**
     * Shared by getVer and login; each request is started from a pooled worker thread rather than
     * the UI thread.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * One Gson instance, reused to map login responses onto LoginTaskBean.
     */
    private Gson gson = new Gson();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YActivityManager.create().addActivity(this);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        //初始化
        mReback = (ImageView) findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) findViewById(R.id.common_title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);
        mLoginPhoneErrorTv = (TextView) findViewById(R.id.login_phoneErrorTv);
        mLoginPhoneEd = (EditText) findViewById(R.id.login_phoneEd);
        mLoginVerErrorTv = (TextView) findViewById(R.id.login_verErrorTv);
        mLoginVercodeEd = (EditText) findViewById(R.id.login_vercodeEd);
        mLoginGetverTv = (CheckCodeCountDown) findViewById(R.id.login_getverTv);
        mLoginSigninBtn = (Button) findViewById(R.id.login_signinBtn);
        login_serviceTv = (TextView) findViewById(R.id.login_serviceTv);
        clearImBtn = (ImageButton) findViewById(R.id.login_clearImbtn);
        //清空输入的手机号
        clearImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the number also clears its error text, so no stale message stays on
                // screen.
                mLoginPhoneEd.setText("");
                mLoginPhoneErrorTv.setText("");
            }
        });
        //返回
        mRebackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });

        //密码登录
        mRightRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PsdLoginActivity.class);
                // Request code 99 is matched in onActivityResult, where a successful password
                // login closes this screen as well.
                startActivityForResult(intent, 99);
            }
        });

        mLoginSigninBtn.setOnClickListener(this);
        login_serviceTv.setOnClickListener(this);

        mRightButton.setText("密码登录");

        //获取验证码
        mLoginGetverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证手机号是否正确
                boolean result = isPhoneNumber(mLoginPhoneEd.getText().toString());
                mLoginGetverTv.performOnClick(result);
            }
        });

        //自定义CountDownTimer回调函数
        mLoginGetverTv.setOnSendCheckCodeListener(new CheckCodeCountDown.OnSendCheckCodeListener() {
            @Override
            public void sendCheckCode() {
                // Rechecks the trimmed number and shows any error text before the SMS request is
                // made.
                if (verPhoneNum()) {
                    getVer(mLoginPhoneEd.getText().toString().trim());
                }
            }
        });
        //倒计时结束后重置
        mLoginGetverTv.setOnFinishListener(new CheckCodeCountDown.OnFinishListener() {
            @Override
            public void OnFinish() {
                // Relabels the button to ask for a new code once the countdown ends.
                mLoginGetverTv.setText("再次获取");
            }
        });
    }

    /**
     * 判断是不是一个合法的手机号码
     */

    private boolean isPhoneNumber(String phoneNumber) {
        // Empty or null input returns false without matching.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Requires exactly 11 digits, starting with 1 and then 3 to 9: 13812345678 matches,
            // 12812345678 fails on the second digit, and 1381234567 fails on length.
            return phoneNumber.matches("[1][3-9]\\d{9}");
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_signinBtn:
                if (submit()) {
                    login(mLoginPhoneEd.getText().toString().trim(), mLoginVercodeEd.getText().toString().trim());
                }
                break;
            case R.id.login_serviceTv:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;

        }
    }

    //验证手机号------------------------
    private boolean verPhoneNum() {
        // Only emptiness and a minimum length are checked here, unlike the pattern in
        // isPhoneNumber: 1381234567 (10 digits) shows the invalid-number message, while any text
        // of 11 or more characters passes.
        String phoneNumStr = mLoginPhoneEd.getText().toString().trim();
        String str = "";
        if (TextUtils.isEmpty(phoneNumStr)) {
            str = "请输入手机号码";
            mLoginPhoneErrorTv.setText(str);
            return false;
        }
        if (phoneNumStr.length() < 11) {
            str = "请输入有效手机号";
            mLoginPhoneErrorTv.setText(str);
            return false;
        }
        // Clearing the error text on success removes a message left by an earlier failed attempt.
        str = "";
        mLoginPhoneErrorTv.setText(str);
        return true;
    }


    /**
     * 验证
     */
    private boolean submit() {

        // The phone check runs first and sets its own error; the code field is inspected only when
        // the phone passes, and its error text is cleared once it is filled.
        if (verPhoneNum()) {
            if (TextUtils.isEmpty(mLoginVercodeEd.getText().toString().trim())) {
                String str = "请输入验证码";
                mLoginVerErrorTv.setText(str);
                return false;
            }
            String str = "";
            mLoginVerErrorTv.setText(str);
            return true;
        }
        return false;
    }


    //接收密码登录页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password screen's success closes this screen; cancelling it leaves the SMS
        // login open.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            LoginActivity.this.finish();
        }
    }


    /**
     * 获取验证码
     */
    private void getVer(final String phone) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The body is JSON with a single phone field.
                Map<String, Object> map = new HashMap<>();
                map.put("phone", phone);
                JSONObject json = new JSONObject(map);
                OkGo.<String>post(BaseConfig.USER_BASE_URL + "login/codeLoginSms").upJson(json)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // These defaults keep the failure branch reachable: if parsing
                                // throws, code stays -1 and the toast shows whatever message was
                                // read before the exception.
                                int code = -1;
                                String msg = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    code = (int) jsonObject.get("code");
                                    // The data field is read as a nested object, and its message
                                    // text is shown when code is not 0.
                                    JSONObject dataObj = new JSONObject(jsonObject.get("data").toString());
                                    msg = dataObj.get("message").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (code == 0) {
                                    Toast.makeText(LoginActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Failed requests show the response's message in a long toast.
                                String message = response.message();
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String phone, String code) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("phone", phone);
                // Phone and verification code are sent together in one JSON body.
                map.put("code", code);
                JSONObject json = new JSONObject(map);
                OkGo.<String>post(BaseConfig.USER_BASE_URL + "login/codeLogin").upJson(json)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String result = response.body().toString();
                                // The whole body is mapped onto LoginTaskBean; its code and data's
                                // message decide the outcome.
                                LoginTaskBean loginTaskBean = gson.fromJson(result, LoginTaskBean.class);
                                if (loginTaskBean.getCode() == 0) {
                                    // On success the token, the phone and an isLogin flag are
                                    // written under the "slash_youth.sp" preferences name, and
                                    // then the screen closes.
                                    PreferenceHelper.write(LoginActivity.this, "slash_youth.sp", "Token", loginTaskBean.getData().getToken());
                                    PreferenceHelper.write(LoginActivity.this, "slash_youth.sp", "phone", phone);
                                    PreferenceHelper.write(LoginActivity.this, "slash_youth.sp", "isLogin", true);
                                    Toast.makeText(LoginActivity.this, loginTaskBean.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                    LoginActivity.this.finish();
                                } else {
                                    // On failure the server's message is shown and the user stays
                                    // on the screen to try again.
                                    Toast.makeText(LoginActivity.this, loginTaskBean.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

}
