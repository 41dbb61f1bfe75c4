/*
 * Displays one task passed in the "bean" intent extra and lets a logged-in user claim it.
 * initViews inflates the layout and reads the task, and initParams fills the image, name,
 * remaining count, description and average from it, so it relies on initViews having run first.
 * The claim button checks the stored login flag and sends users who are not logged in to the login
 * screen; otherwise it posts the stored token and task id to the claim endpoint. After a
 * successful reply the screen opens the user's claimed-tasks list and closes.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.base.BaseActivity;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.LingQuBean;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, CustomAdapt {

    Intent intent;
    private ImageButton huitui;
    private TextView rewuxq;
    private TextView jubao;
    private ImageView sss;
    private TextView title;
    private TextView title1;
    private TextView title2;
    private Button yuan;
    private TextView content;
    AllTaskBean.DataBean.ListBean listBean;
    Button lingQu;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_task_detail);
        initView();
        intent = getIntent();
        // Must be a serializable AllTaskBean list item; SearchActivity puts one under this key.
        listBean = (AllTaskBean.DataBean.ListBean) intent.getSerializableExtra("bean");
    }

    @Override
    protected void initParams() {

        // Both image fields hold comma-separated paths and only the first is shown, prefixed with
        // BASE_URL3: "a.jpg,b.jpg" loads BASE_URL3 + "a.jpg". When both fields are set, the
        // fileUrl request is issued last on the same view.
        if (listBean.getFile_url() != null) {
            Glide.with(this).load(BaseConfig.BASE_URL3 + listBean.getFile_url().split(",")[0]).into(sss);

        }
        if (listBean.getFileUrl() != null) {
            String allImg = listBean.getFileUrl();
            String[] imgs = allImg.split(",");
            Glide.with(this).load(BaseConfig.BASE_URL3 + listBean.getFileUrl().split(",")[0]).into(sss);

        }
        title.setText(listBean.getName());
        int num = listBean.getNum();
        // Shows the remaining count in the text, so num 5 gives 还有5份.
        title1.setText("还有" + listBean.getNum() + "份");
        content.setText(listBean.getDepict());
        yuan.setText(listBean.getAverage() + "");

    }

    private void initView() {
        huitui = findViewById(R.id.huitui);
        rewuxq = findViewById(R.id.rewuxq);
        jubao = findViewById(R.id.jubao);
        sss = findViewById(R.id.sss);
        title = findViewById(R.id.title);
        title1 = findViewById(R.id.title1);
        title2 = findViewById(R.id.title2);
        yuan = findViewById(R.id.yuan);
        content = findViewById(R.id.content);
        lingQu = findViewById(R.id.lingqu);

        lingQu.setOnClickListener(this);
        huitui.setOnClickListener(this);
        jubao.setOnClickListener(this);
        yuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lingqu:
                // The token is read before the login check but used only when the flag is true;
                // both values come from the slash_youth.sp preferences.
                String token = PreferenceHelper.readString(this, "slash_youth.sp", "Token");
                /**
                 * 领取任务
                 */
                boolean isLogin = PreferenceHelper.readBoolean(this, "slash_youth.sp", "isLogin");
                if (!isLogin) {
                    Toast.makeText(TaskDetailActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(TaskDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", token);
                    map.put("task_id", listBean.getTask_id());
                    JSONObject jsonObject = new JSONObject(map);
                    OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "index/get")
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    String body = response.body().toString();
                                    LingQuBean bean = getGson().fromJson(body, LingQuBean.class);
                                    int code1 = bean.getCode();
                                    // Code 0 means the task was claimed; any other code is
                                    // reported as already claimed. Both branches go to
                                    // MyGetTaskActivity and finish, so this page leaves the back
                                    // stack.
                                    if (code1 == 0) {
                                        Toast.makeText(getApplicationContext(), "任务领取成功", Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(TaskDetailActivity.this, MyGetTaskActivity.class));
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "任务已经领取", Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(TaskDetailActivity.this, MyGetTaskActivity.class));
                                        finish();
                                    }

                                }
                            });
                }

                break;

            case R.id.jubao:
                break;


            case R.id.huitui:
                finish();
                break;
        }

    }

    /**
     * 屏幕适配的基准尺寸大小(单位dp)
     */
    @Override
    public float getSizeInDp() {

        // Design size in dp for the screen-adaptation library; since isBaseOnWidth returns true,
        // 375 is matched against the screen width.
        return 375;

    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
