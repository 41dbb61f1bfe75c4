/*
 * Entry screen for new-user tasks. At setup it posts module 4 to the reward/head endpoint and
 * loads the returned image into the header view. Five buttons each check the saved "isLogin" flag
 * first. If the user is logged in, the button opens the sign-in screen, the task tab of the main
 * screen, the claimed-task list or the release screen. If not, a login prompt is shown and
 * LoginActivity is opened.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.base.BaseActivity;
import com.brilevia.slashyouth.bean.HeadPic;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * Implements CustomAdapt so the screen-adaptation library scales this page by the values returned
 * below, and handles every button click in one onClick switch.
 */
public class NewerTaskActivity extends BaseActivity implements CustomAdapt,View.OnClickListener {

    private ImageView huitui;
    private ImageView view;
    private TextView qiandao;
    private TextView lingqu;
    private TextView qlingqu;
    private TextView qwancheng;
    private TextView qfabu;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_newer_task);
        initView();
    }

    /**
     * Sends {"module": 4} to reward/head; the response's data.pic.fileUrl is a relative path that
     * is prefixed with BASE_URL3 and loaded into the header image.
     */
    @Override
    protected void initParams() {
        //添加页面请求参数
        Map<String, Object> paramsHead = new HashMap();
        paramsHead.put("module", 4);
        JSONObject jsonObjectHead = new JSONObject(paramsHead);
        OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "reward/head")
                .upJson(jsonObjectHead)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String string = response.body().toString();
                        HeadPic headPic = new Gson().fromJson(string, HeadPic.class);
                        String fileUrl = headPic.getData().getPic().getFileUrl();
                        Glide.with(NewerTaskActivity.this)
                                .load(BaseConfig.BASE_URL3 + fileUrl)
                                .into(view);

                    }
                });
    }

    /**
     * Registers this activity as the listener for the back icon and all five task buttons, so each
     * click is dispatched in onClick by view id.
     */
    private void initView() {
        huitui = (ImageView) findViewById(R.id.huitui);
        view = (ImageView) findViewById(R.id.view);
        qiandao = (TextView) findViewById(R.id.qiandao);
        lingqu = (TextView) findViewById(R.id.lingqu);
        qlingqu = (TextView) findViewById(R.id.qlingqu);
        qwancheng = (TextView) findViewById(R.id.qwancheng);
        qfabu = (TextView) findViewById(R.id.qfabu);

        huitui.setOnClickListener(this);
        qiandao.setOnClickListener(this);
        lingqu.setOnClickListener(this);
        qlingqu.setOnClickListener(this);
        qwancheng.setOnClickListener(this);
        qfabu.setOnClickListener(this);
    }

    /**
     * Together with isBaseOnWidth returning true, this makes the layout scale so the screen width
     * counts as 375dp.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.huitui:
                finish();
                break;
            case R.id.qiandao:
                // Login state is the "isLogin" boolean in the "slash_youth.sp" preferences, which
                // PsdLoginActivity writes as true after a successful login.
                if (PreferenceHelper.readBoolean(NewerTaskActivity.this, "slash_youth.sp", "isLogin")) {
                    Intent intent = new Intent(NewerTaskActivity.this, QianDaoActivity.class);
                    startActivity(intent);
                    // Closes this screen after opening the sign-in page, so back from there skips
                    // this page.
                    finish();
                }else{
                    // When not logged in, the user stays on this page with LoginActivity opened on
                    // top of it.
                    Toast.makeText(NewerTaskActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewerTaskActivity.this, LoginActivity.class));
                }
                break;
            case R.id.lingqu:
                if (PreferenceHelper.readBoolean(NewerTaskActivity.this, "slash_youth.sp", "isLogin")) {
                    // Switches the main screen's static tab layout to its second tab (index 1) and
                    // closes this page so that tab is visible; MainActivity must already have
                    // created mTabLayout.
                    MainActivity.mTabLayout.getTabAt(1).select();
                    finish();
                }else{
                    Toast.makeText(NewerTaskActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewerTaskActivity.this, LoginActivity.class));
                }
                break;
            case R.id.qlingqu:
                if (PreferenceHelper.readBoolean(NewerTaskActivity.this, "slash_youth.sp", "isLogin")) {
                    // Does the same as the lingqu button: selects tab index 1 and closes this
                    // page.
                    MainActivity.mTabLayout.getTabAt(1).select();
                    finish();
                }else{
                    Toast.makeText(NewerTaskActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewerTaskActivity.this, LoginActivity.class));
                }
                break;
            case R.id.qwancheng:
                if (PreferenceHelper.readBoolean(NewerTaskActivity.this, "slash_youth.sp", "isLogin")) {
                    Intent intent = new Intent(NewerTaskActivity.this, MyGetTaskActivity.class);
                    // Unlike the other buttons this one does not finish, so back from the
                    // claimed-task list returns here.
                    startActivity(intent);
                }else{
                    Toast.makeText(NewerTaskActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewerTaskActivity.this, LoginActivity.class));
                }
                break;
            case R.id.qfabu:
                if (PreferenceHelper.readBoolean(NewerTaskActivity.this, "slash_youth.sp", "isLogin")) {
                    Intent intent = new Intent(NewerTaskActivity.this, ReleaseTaskActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(NewerTaskActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(NewerTaskActivity.this, LoginActivity.class));
                }

                break;
        }
    }
}
