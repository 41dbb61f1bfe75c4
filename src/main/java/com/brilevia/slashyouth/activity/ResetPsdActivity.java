/*
 * Lets a user set a new password for the phone number passed in the launching intent. A click on
 * the submit button runs the local checks in submit, and only when they pass does changePassWord
 * post the phone and the two entered passwords as JSON to the forget-password endpoint. The
 * request is started from a task on the cached thread pool, and its callback reads the numeric
 * code from the reply to decide the outcome. Either way the screen closes, reporting RESULT_OK for
 * code 0 and RESULT_CANCELED otherwise, so the caller can react through its result.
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
import com.brilevia.slashyouth.Manager.YActivityManager;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPsdActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView reback;
    private RelativeLayout reback_rl;
    private TextView common_title;
    private TextView rightButton;
    private RelativeLayout right_rl;
    private RelativeLayout base_title_relative;

    private TextView reset_psdErrorTv;
    private EditText reset_psdEd;
    private EditText reset_psdEd2;
    private Button reset_signinBtn;

    /**
     * Replaced in initView by the "phone" intent extra, which is null when the caller supplied
     * none; that value goes unchanged into the request body.
     */
    private String phone = "";

    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();//创建一个线程池

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the shared activity manager before the layout is set.
        YActivityManager.create().addActivity(this);
        setContentView(R.layout.activity_reset_psd);

        initView();
    }

    private void initView() {

        reback = (ImageView) findViewById(R.id.reback);
        reback_rl = (RelativeLayout) findViewById(R.id.reback_rl);
        common_title = (TextView) findViewById(R.id.common_title);
        rightButton = (TextView) findViewById(R.id.rightButton);
        right_rl = (RelativeLayout) findViewById(R.id.right_rl);
        base_title_relative = (RelativeLayout) findViewById(R.id.base_title_relative);


        reset_psdErrorTv = (TextView) findViewById(R.id.reset_psdErrorTv);
        reset_psdEd = (EditText) findViewById(R.id.reset_psdEd);
        reset_psdEd2 = (EditText) findViewById(R.id.reset_psdEd2);

        reset_signinBtn= (Button) findViewById(R.id.reset_signinBtn);
        reset_signinBtn.setOnClickListener(this);

        reback_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        common_title.setText("重置密码");

        phone=getIntent().getStringExtra("phone");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_signinBtn:
                // The request is sent only after submit passes; on failure submit has already
                // written the reason into the error text view.
                if (submit()) {
                    changePassWord(phone,reset_psdEd.getText().toString().trim(),reset_psdEd2.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order so only the first problem is shown: empty new password, then
     * empty confirmation, then mismatch. Both fields are trimmed, so "abc " and "abc" count as
     * equal. On success the error text is cleared and true is returned.
     */
    private boolean submit() {
        // validate
        String psd = reset_psdEd.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            reset_psdErrorTv.setText("请输入新密码");
            return false;
        }
        String psd2 = reset_psdEd2.getText().toString().trim();
        if (TextUtils.isEmpty(psd2)) {
            reset_psdErrorTv.setText("请确认新密码");
            return false;
        }
        if (!psd.equals(psd2)) {
            reset_psdErrorTv.setText("两个密码不一致，请重新输入");
            return false;
        }
        reset_psdErrorTv.setText("");
        return true;
    }

    /**
     * Because submit required both fields to be equal, password and newPassword carry the same
     * string when called from onClick.
     */
    private void changePassWord(final String phone, final String password, final String newPassword) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("phone",phone);
                map.put("password",password);
                map.put("newPassword",newPassword);
                JSONObject jsonObject = new JSONObject(map);
                OkGo.<String> post(BaseConfig.USER_BASE_URL + "register/user/forgetPwass")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Starting at -1 means a reply that cannot be parsed falls into
                                // the failure branch and toasts an empty message.
                                int code = -1;
                                String stringMessage ="";
                                try {
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    // The cast expects "code" to be a JSON integer. If the body
                                    // lacks "data" or its "message", the JSONException leaves code
                                    // at whatever was already read, so a code of 0 still counts as
                                    // success.
                                    code = (Integer) jsonObject.get("code");
                                    JSONObject data = new JSONObject(jsonObject.get("data").toString());
                                    stringMessage = data.get("message").toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // For example, a body {"code":0,...} shows the success toast and
                                // returns RESULT_OK, while {"code":1,"data":{"message":"m"}}
                                // toasts "m" and returns RESULT_CANCELED.
                                if (code==0){
                                    Toast.makeText(ResetPsdActivity.this, "修改成功" , Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                }else{
                                    Toast.makeText(ResetPsdActivity.this, stringMessage , Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }
                        });
            }
        });
    }


}
