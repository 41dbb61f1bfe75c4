/*
 * Password login screen. It checks the phone and password fields, then posts them to the login
 * endpoint. On success it saves the token, the phone and isLogin=true to preferences and returns
 * RESULT_OK. The back arrow, the back key and the top-right "验证码登录" button all look up whether a
 * LoginActivity is registered with YActivityManager. That lookup decides both the result code set
 * before finishing and whether to open LoginActivity. Forget-password and register screens are
 * started for a result, and an OK result from either closes this screen with OK as well.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Handles the register, forget-password, sign-in and user-agreement clicks in one onClick switch;
 * the title-bar areas use their own listeners.
 */
public class PsdLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mLoginpsdPhoneEd;
    private TextView mLoginpsdPhoneErrorTv;
    private EditText mLoginpsdVercodeEd;
    private TextView mLoginpsdVerErrorTv;
    private TextView mLoginpsdGetverTv;
    private TextView mLoginpsdRegTv;
    private Button mLoginpsdSigninBtn;
    private TextView mLoginpsdServiceTv;

    /**
     * Used only to start the login request off the calling thread.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private Gson gson = new Gson();

    private ImageView mReback;
    private RelativeLayout mRebackRl;
    private TextView mCommonTitle;
    private TextView mRightButton;
    private RelativeLayout mRightRl;
    private RelativeLayout mBaseTitleRelative;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YActivityManager.create().addActivity(this);
        setContentView(R.layout.activity_psd_login);

        initView();
    }

    private void initView() {

        mReback = (ImageView) findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) findViewById(R.id.common_title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);
        mLoginpsdPhoneErrorTv = (TextView) findViewById(R.id.loginpsd_phoneErrorTv);
        mLoginpsdPhoneEd = (EditText) findViewById(R.id.loginpsd_phoneEd);
        mLoginpsdVerErrorTv = (TextView) findViewById(R.id.loginpsd_verErrorTv);
        mLoginpsdVercodeEd = (EditText) findViewById(R.id.loginpsd_vercodeEd);
        mLoginpsdGetverTv = (TextView) findViewById(R.id.loginpsd_getverTv);
        mLoginpsdRegTv = (TextView) findViewById(R.id.loginpsd_regTv);
        mLoginpsdSigninBtn = (Button) findViewById(R.id.loginpsd_signinBtn);
        mLoginpsdServiceTv = (TextView) findViewById(R.id.loginpsd_serviceTv);
        //为注册，登录按钮，获取验证码，用户协议加点击事件
        mLoginpsdSigninBtn.setOnClickListener(this);
        mLoginpsdRegTv.setOnClickListener(this);
        mLoginpsdGetverTv.setOnClickListener(this);
        mLoginpsdServiceTv.setOnClickListener(this);
        mRebackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a LoginActivity is still registered, the back arrow reports RESULT_OK to
                // whoever started this screen; otherwise it just finishes with no result set.
                boolean activityExist = YActivityManager.create().isActivityExist(LoginActivity.class);
                if (activityExist) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        mRightButton.setText("验证码登录");
        mRightRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to code login: if a LoginActivity is registered this finishes with
                // RESULT_CANCELED to return to it, otherwise it opens a new LoginActivity and
                // leaves this screen open.
                boolean activityExist = YActivityManager.create().isActivityExist(LoginActivity.class);
                if (activityExist) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    Intent intent = new Intent(PsdLoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginpsd_getverTv:
                //跳转忘记密码页面，结果在onActivityResult中处理
                Intent forntent = new Intent(PsdLoginActivity.this, ForgetPsdActivity.class);
                // Request code 99 marks the forget-password flow; onActivityResult handles it
                // together with 88.
                startActivityForResult(forntent, 99);
                break;
            case R.id.loginpsd_regTv:
                Intent entent = new Intent(PsdLoginActivity.this, RegisterActivity.class);
                // Request code 88 marks the register flow; an OK result from it also ends this
                // screen.
                startActivityForResult(entent, 88);
                break;
            case R.id.loginpsd_signinBtn:
                if (submit()) {
                    String phoneNum = mLoginpsdPhoneEd.getText().toString().trim();
                    // The field named vercode holds the password on this screen; both values are
                    // trimmed before sending.
                    String psd = mLoginpsdVercodeEd.getText().toString().trim();
                    //点击登陆按钮，传输数据，判断是否与后台统一，正确登陆，错误提示对应错误
                    login(phoneNum, psd);
                }
                break;
            case R.id.loginpsd_serviceTv:
                Intent seintent = new Intent(PsdLoginActivity.this, UserAgreementActivity.class);
                startActivity(seintent);
                break;
        }
    }

    //判断手机号码规则
    private boolean verPhoneNum() {
        // Only a minimum length is checked: "1380013800" (10 digits) shows the invalid-number
        // message, while any trimmed text of 11 or more characters passes and clears the error
        // text.
        String phoneNum = mLoginpsdPhoneEd.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            mLoginpsdPhoneErrorTv.setText("请输入手机号码");
            return false;
        } else {
            if (phoneNum.length() < 11) {
                mLoginpsdPhoneErrorTv.setText("请输入有效手机号");
                return false;
            } else {
                mLoginpsdPhoneErrorTv.setText("");
                return true;
            }
        }
    }

    //判断密码是否合理，为空提示，符合规范继续
    private boolean submit() {
        // The phone is checked first, and the password check and its error text only run when the
        // phone passes, so at most one error message is updated per tap.
        if (verPhoneNum()) {
            String pasaw = mLoginpsdVercodeEd.getText().toString().trim();
            if (TextUtils.isEmpty(pasaw)) {
                mLoginpsdVerErrorTv.setText("请输入密码");
                return false;
            } else {
                mLoginpsdVerErrorTv.setText("");
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key follows the same rule as the back arrow and returns true so the
                // default back handling does not run as well.
                boolean activityExist = YActivityManager.create().isActivityExist(LoginActivity.class);
                if (activityExist) {
                    setResult(RESULT_OK);
                }
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //发送登陆请求，进行登陆
    private void login(final String phoneNum, final String paw) {
        // Posts {"phone", "password"} to login/login; the response is parsed into LoginTaskBean
        // and its code decides success.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //添加页面请求参数
                Map<String, Object> paramsJson = new HashMap();
                paramsJson.put("phone", phoneNum);
                paramsJson.put("password", paw);
                JSONObject jsonObject = new JSONObject(paramsJson);
                OkGo.<String>post(BaseConfig.USER_BASE_URL + "login/login")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body().toString();
                                LoginTaskBean bean = gson.fromJson(s, LoginTaskBean.class);
                                // Code 0 means success; any other code only shows the server's
                                // message and keeps the screen open.
                                if (bean.getCode() == 0) {
                                    PreferenceHelper.write(PsdLoginActivity.this, "slash_youth.sp", "Token", bean.getData().getToken());
                                    PreferenceHelper.write(PsdLoginActivity.this, "slash_youth.sp", "phone", phoneNum);
                                    // This flag is the one other screens read from
                                    // "slash_youth.sp" to decide whether the user is logged in.
                                    PreferenceHelper.write(PsdLoginActivity.this, "slash_youth.sp", "isLogin", true);
                                    Toast.makeText(PsdLoginActivity.this, bean.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                    // RESULT_OK tells the screen that started this one that login
                                    // finished.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(PsdLoginActivity.this, bean.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When forget-password (99) or register (88) returns RESULT_OK, this screen also finishes
        // with RESULT_OK; any other result leaves it open.
        if (requestCode == 99 || requestCode == 88) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
