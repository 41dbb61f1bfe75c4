/*
 * First step of password recovery. The user enters a phone number, requests an SMS verification
 * code through the CheckCodeCountDown view, then submits the phone and code for server validation.
 * Both requests are JSON posts made with OkGo to BaseConfig.USER_BASE_URL, started from a cached
 * thread pool. Each response is read as a "code" field, where 0 means success, plus a nested
 * "data.message". After a successful validation the screen opens ResetPsdActivity with request
 * code 99 and finishes itself when that activity returns RESULT_OK.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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

public class ForgetPsdActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView reback;	 		// 返回按钮
    private RelativeLayout reback_rl;
    private TextView common_title;	 	// 标题
    private TextView rightButton;
    private RelativeLayout right_rl;
    private RelativeLayout base_title_relative;

    private TextView forget_phoneErrorTv;
    private EditText forget_phoneEd;

    private TextView forget_verErrorTv;
    private EditText forget_vercodeEd;		//验证码
    private CheckCodeCountDown forget_getverTv;			//获取验证码

    private Button forget_signinBtn;				// 提交按钮

    /**
     * Runs the Runnables that start each OkGo request; threads are created on demand and reused
     * when idle.
     */
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity with the app's YActivityManager before the layout is inflated.
        YActivityManager.create().addActivity(ForgetPsdActivity.this);
        setContentView(R.layout.activity_forget_psd);

        initView();
    }

    private void initView() {
        reback = (ImageView) findViewById(R.id.reback);
        reback_rl = (RelativeLayout) findViewById(R.id.reback_rl);
        common_title = (TextView) findViewById(R.id.common_title);
        rightButton = (TextView) findViewById(R.id.rightButton);
        right_rl = (RelativeLayout) findViewById(R.id.right_rl);
        base_title_relative = (RelativeLayout) findViewById(R.id.base_title_relative);

        forget_phoneErrorTv = (TextView) findViewById(R.id.forget_phoneErrorTv);
        forget_phoneEd = (EditText) findViewById(R.id.forget_phoneEd);
        forget_verErrorTv = (TextView) findViewById(R.id.forget_verErrorTv);
        forget_vercodeEd = (EditText) findViewById(R.id.forget_vercodeEd);
        forget_getverTv = (CheckCodeCountDown) findViewById(R.id.forget_getverTv);
        forget_signinBtn = (Button) findViewById(R.id.forget_signinBtn);

        // Only the submit button routes through this activity's onClick. The back area and the
        // code button get their own listeners below.
        forget_signinBtn.setOnClickListener(this);

        reback.setBackgroundResource(R.drawable.back_icon);
        reback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPsdActivity.this.finish();
            }
        });
        common_title.setText("忘记密码");


        forget_getverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送验证码
                boolean isSuccess = isPhoneNumber(forget_phoneEd.getText().toString());
                // The strict digit check's result is handed to the countdown view, which takes it
                // from there.
                forget_getverTv.performOnClick(isSuccess);
            }
        });

        // 获取验证码回调
        forget_getverTv.setOnSendCheckCodeListener(new CheckCodeCountDown.OnSendCheckCodeListener() {
            @Override
            public void sendCheckCode() {
                //发送验证码

                if (verPhoneNum()){
                    // Reached only after verPhoneNum passes. That check is looser than
                    // isPhoneNumber and also writes the phone error text.
                    getVer(forget_phoneEd.getText().toString().trim());
                }
            }
        });

        // 倒计时结束
        forget_getverTv.setOnFinishListener(new CheckCodeCountDown.OnFinishListener() {
            @Override
            public void OnFinish() {
                //验证码获取完毕
                forget_getverTv.setText("再次获取");
            }
        });
    }

    /**
     * 判断手机号
     */
    private boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // Requires exactly 11 digits, starting with 1 and then a digit from 3 to 9.
            // "13812345678" matches; "12812345678" and "1381234567" do not.
            return phoneNumber.matches("[1][3-9]\\d{9}");
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.forget_signinBtn:
                // Both trimmed values are posted only when submit has accepted the phone and the
                // code.
                if (submit()) {
                    //能提交
                    checkPhoneAndVercode(forget_phoneEd.getText().toString().trim(),forget_vercodeEd.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号码
     */
    private boolean verPhoneNum() {

        String phoneNum = forget_phoneEd.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            forget_phoneErrorTv.setText("请输入手机号码");
            return false;
        }

        // Only emptiness and length are checked here; the digit pattern is checked by
        // isPhoneNumber.
        if (phoneNum.length() < 11) {
            forget_phoneErrorTv.setText("请输入有效手机号");
            return false;
        }

        // Clears any earlier phone error once the value passes.
        forget_phoneErrorTv.setText("");
        return true;
    }
    /**
     * 验证
     */
    private boolean submit() {

        //验证手机号
        if (verPhoneNum()) {

            //验证验证码
            if (TextUtils.isEmpty(forget_vercodeEd.getText().toString().trim())) {
                forget_verErrorTv.setText("请输入验证码");
                return false;
            }

            forget_verErrorTv.setText("");

            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 99 is the request code used in checkPhoneAndVercode, so a RESULT_OK from
        // ResetPsdActivity also closes this screen.
        if (requestCode==99){
            if (resultCode==RESULT_OK){
                this.finish();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVer(final String phone) {

        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                Map<String,String> map = new HashMap<String, String>();
                // The request body is {"phone": phone}.
                map.put("phone",phone);

                JSONObject jsonObject = new JSONObject(map);
                OkGo.<String>post(BaseConfig.USER_BASE_URL + "register/user/updatePwsSendSms")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String message= "";
                                // code starts at -1, so a body that fails before "code" is read
                                // lands in the error toast. If parsing stops later, code keeps the
                                // value already read and message stays empty.
                                int code = -1;
                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                    code = (int) jsonObject1.get("code");
                                    JSONObject jsonObject2=new JSONObject(jsonObject1.get("data").toString());
                                    message = jsonObject2.get("message").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // 0 is the only value treated as a sent code; any other value
                                // shows the server's message, which may be empty.
                                if (code==0){
                                    // 获取验证码
                                    Toast.makeText(ForgetPsdActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(ForgetPsdActivity.this,message,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });

    }


    /**
     *  验证手机号码和验证码
     */

    private void checkPhoneAndVercode(final String phone,final String vercode) {
        cachedThreadPool.execute(new Runnable(){
            @Override
            public void run() {
                Map<String,String> map = new HashMap<String, String>();
                map.put("phone",phone);
                // The request body carries both the phone and the entered code.
                map.put("code",vercode);

                JSONObject jsonObject = new JSONObject(map);
                OkGo.<String>post(BaseConfig.USER_BASE_URL + "register/user/validateCode")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                int code = -1;
                                String message="";
                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.body().toString());
                                    code = (int) jsonObject1.get("code");
                                    JSONObject jsonObject2=new JSONObject(jsonObject1.get("data").toString());
                                    message = jsonObject2.get("message").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // On success, the phone is passed as the "phone" extra and the
                                // result is expected under request code 99.
                                if (code==0){
                                    // 跳转重置密码
                                    Intent intent = new Intent(ForgetPsdActivity.this,ResetPsdActivity.class);
                                    intent.putExtra("phone",phone);
                                    startActivityForResult(intent,99);
                                }else {
                                    // Shows the server's message, which is empty when parsing
                                    // failed before it was read.
                                    Toast.makeText(ForgetPsdActivity.this,message,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }
}
