/*
 * Shows a seven-day sign-in streak grid with a points count, and posts a sign-in request when the
 * button is tapped. initTianshu uses the views bound by initView, so initParams has to run after
 * initViews. initTianshu builds the grid from the streak and points strings cached in the "qmjt"
 * preferences. A sign-in response other than code 1 rebuilds the same seven-cell list from the
 * server's continueSign, swaps it into the shared adapter, shows the new signCount and writes both
 * values back to "qmjt", so the next opening of the screen starts from them. The sign-in path
 * reads a login flag and token from "slash_youth.sp", and opens LoginActivity instead when the
 * flag is false.
 */
package com.brilevia.slashyouth.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.adapter.TianShuAdapter;
import com.brilevia.slashyouth.base.BaseActivity;
import com.brilevia.slashyouth.bean.QianDao;
import com.brilevia.slashyouth.bean.TianShuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * CustomAdapt lets the AutoSize library scale this screen's layout against the design width
 * returned by getSizeInDp.
 */
public class QianDaoActivity extends BaseActivity implements CustomAdapt, View.OnClickListener {
    private ImageView huitui;
    private TextView jifen;
    private Button qiandao;
    private RecyclerView tianshu;
    /**
     * Created in initTianshu and reused by the sign-in callback, which replaces its data, so
     * initTianshu must have run before the button can be tapped.
     */
    TianShuAdapter tianShuAdapter;

    @Override
    protected void initViews() {
        // The layout is inflated before initView, because findViewById only searches the content
        // view that is already set.
        setContentView(R.layout.activity_qian_dao);
        initView();
    }

    @Override
    protected void initParams() {
        initTianshu();
    }

    /**
     * Turns a streak count N into seven cells whose first N are marked true; each cell carries a
     * reward label and its day number, with rewards +1, +1, +2, +2, +4, +4, +6 for days 1 to 7.
     * For example, a cached continueSign of "3" gives days 1–3 marked and days 4–7 unmarked.
     */
    private void initTianshu() {
        ArrayList<TianShuBean> data = new ArrayList<>();

        SharedPreferences qmjt = getSharedPreferences("qmjt", MODE_PRIVATE);
        // A missing key falls back to "-1", which takes the all-unmarked branch below; a stored
        // value that is not a number makes parseInt throw NumberFormatException. Any other value
        // outside 1–7, such as 0 or 8, matches no case and leaves data empty, so the grid shows no
        // cells.
        int continueSign = Integer.parseInt(qmjt.getString("continueSign", "-1"));

        if (continueSign != -1) {
            switch (continueSign) {
                case 1:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(false, "+1", 2));
                    data.add(new TianShuBean(false, "+2", 3));
                    data.add(new TianShuBean(false, "+2", 4));
                    data.add(new TianShuBean(false, "+4", 5));
                    data.add(new TianShuBean(false, "+4", 6));
                    data.add(new TianShuBean(false, "+6", 7));
                    break;
                case 2:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(true, "+1", 2));
                    data.add(new TianShuBean(false, "+2", 3));
                    data.add(new TianShuBean(false, "+2", 4));
                    data.add(new TianShuBean(false, "+4", 5));
                    data.add(new TianShuBean(false, "+4", 6));
                    data.add(new TianShuBean(false, "+6", 7));
                    break;
                case 3:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(true, "+1", 2));
                    data.add(new TianShuBean(true, "+2", 3));
                    data.add(new TianShuBean(false, "+2", 4));
                    data.add(new TianShuBean(false, "+4", 5));
                    data.add(new TianShuBean(false, "+4", 6));
                    data.add(new TianShuBean(false, "+6", 7));
                    break;
                case 4:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(true, "+1", 2));
                    data.add(new TianShuBean(true, "+2", 3));
                    data.add(new TianShuBean(true, "+2", 4));
                    data.add(new TianShuBean(false, "+4", 5));
                    data.add(new TianShuBean(false, "+4", 6));
                    data.add(new TianShuBean(false, "+6", 7));
                    break;
                case 5:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(true, "+1", 2));
                    data.add(new TianShuBean(true, "+2", 3));
                    data.add(new TianShuBean(true, "+2", 4));
                    data.add(new TianShuBean(true, "+4", 5));
                    data.add(new TianShuBean(false, "+4", 6));
                    data.add(new TianShuBean(false, "+6", 7));
                    break;
                case 6:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(true, "+1", 2));
                    data.add(new TianShuBean(true, "+2", 3));
                    data.add(new TianShuBean(true, "+2", 4));
                    data.add(new TianShuBean(true, "+4", 5));
                    data.add(new TianShuBean(true, "+4", 6));
                    data.add(new TianShuBean(false, "+6", 7));
                    break;
                case 7:
                    data.add(new TianShuBean(true, "+1", 1));
                    data.add(new TianShuBean(true, "+1", 2));
                    data.add(new TianShuBean(true, "+2", 3));
                    data.add(new TianShuBean(true, "+2", 4));
                    data.add(new TianShuBean(true, "+4", 5));
                    data.add(new TianShuBean(true, "+4", 6));
                    data.add(new TianShuBean(true, "+6", 7));
                    break;
            }
        } else {
            // With no cached streak, all seven days are shown unmarked.
            data.add(new TianShuBean(false, "+1", 1));
            data.add(new TianShuBean(false, "+1", 2));
            data.add(new TianShuBean(false, "+2", 3));
            data.add(new TianShuBean(false, "+2", 4));
            data.add(new TianShuBean(false, "+4", 5));
            data.add(new TianShuBean(false, "+4", 6));
            data.add(new TianShuBean(false, "+6", 7));
        }
        // The points label shows the cached signCount string as is, or "8" when nothing has been
        // stored yet.
        jifen.setText(qmjt.getString("signCount", "8"));
        tianShuAdapter = new TianShuAdapter(R.layout.item_qi, data, this);
        tianshu.setAdapter(tianShuAdapter);
        // A span count of 7 places all seven days in a single row.
        tianshu.setLayoutManager(new GridLayoutManager(this, 7));
    }

    private void initView() {
        huitui = (ImageView) findViewById(R.id.huitui);
        jifen = (TextView) findViewById(R.id.jifen);
        qiandao = (Button) findViewById(R.id.qiandao);
        tianshu = (RecyclerView) findViewById(R.id.tianshu);
        huitui.setOnClickListener(this);
        qiandao.setOnClickListener(this);
    }

    @Override
    public float getSizeInDp() {
        // Design width in dp; because isBaseOnWidth returns true, the layout is scaled by screen
        // width, so a view sized 375dp spans the full width.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the back image closes the screen and the sign-in
        // button starts the request.
        switch (v.getId()) {
            case R.id.huitui:
                finish();
                break;
            case R.id.qiandao:
                // The token is read before the login check but is only sent in the logged-in
                // branch.
                String token = PreferenceHelper.readString(QianDaoActivity.this, "slash_youth.sp", "Token");
                boolean isLogin = PreferenceHelper.readBoolean(QianDaoActivity.this, "slash_youth.sp", "isLogin");

                // When not logged in, no request is sent; a prompt is toasted, LoginActivity is
                // started, and this screen stays open beneath it.
                if (!isLogin) {
                    Toast.makeText(QianDaoActivity.this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(QianDaoActivity.this, LoginActivity.class));
                } else {
                    final Map<String, String> map = new HashMap<>();
                    map.put("token", token);
                    // The token is sent as the JSON body {"token": ...} to userSign/sign under
                    // USER_BASE_URL.
                    final JSONObject jsonMap = new JSONObject(map);
                    PostRequest<String> qianDaoRequest =
                            OkGo.<String>post(BaseConfig.USER_BASE_URL + "userSign/sign").upJson(jsonMap);
                    qianDaoRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body().toString();
                            // Code 1 is treated as "already signed today" and changes nothing on
                            // screen or in storage; every other code is handled as a successful
                            // sign-in that reads continueSign and signCount from the response's
                            // data.
                            QianDao qianDao = new Gson().fromJson(body, QianDao.class);

                            if (qianDao.getCode() == 1) {
                                Toast.makeText(getApplicationContext(), "已经签到", Toast.LENGTH_LONG).show();
                            } else {
                                Gson gson = getGson();
                                // The body is parsed again with the base class's Gson, and this
                                // second result qd drives the whole update below.
                                final QianDao qd = gson.fromJson(body, QianDao.class);

                                ArrayList<TianShuBean> data = new ArrayList<>();
                                // Same streak-to-cells mapping as initTianshu; a continueSign
                                // outside 1–7 leaves the list empty, so the grid is cleared.
                                switch (qd.getData().getContinueSign()) {
                                    case 1:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(false, "+1", 2));
                                        data.add(new TianShuBean(false, "+2", 3));
                                        data.add(new TianShuBean(false, "+2", 4));
                                        data.add(new TianShuBean(false, "+4", 5));
                                        data.add(new TianShuBean(false, "+4", 6));
                                        data.add(new TianShuBean(false, "+6", 7));
                                        break;
                                    case 2:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(true, "+1", 2));
                                        data.add(new TianShuBean(false, "+2", 3));
                                        data.add(new TianShuBean(false, "+2", 4));
                                        data.add(new TianShuBean(false, "+4", 5));
                                        data.add(new TianShuBean(false, "+4", 6));
                                        data.add(new TianShuBean(false, "+6", 7));
                                        break;
                                    case 3:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(true, "+1", 2));
                                        data.add(new TianShuBean(true, "+2", 3));
                                        data.add(new TianShuBean(false, "+2", 4));
                                        data.add(new TianShuBean(false, "+4", 5));
                                        data.add(new TianShuBean(false, "+4", 6));
                                        data.add(new TianShuBean(false, "+6", 7));
                                        break;
                                    case 4:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(true, "+1", 2));
                                        data.add(new TianShuBean(true, "+2", 3));
                                        data.add(new TianShuBean(true, "+2", 4));
                                        data.add(new TianShuBean(false, "+4", 5));
                                        data.add(new TianShuBean(false, "+4", 6));
                                        data.add(new TianShuBean(false, "+6", 7));
                                        break;
                                    case 5:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(true, "+1", 2));
                                        data.add(new TianShuBean(true, "+2", 3));
                                        data.add(new TianShuBean(true, "+2", 4));
                                        data.add(new TianShuBean(true, "+4", 5));
                                        data.add(new TianShuBean(false, "+4", 6));
                                        data.add(new TianShuBean(false, "+6", 7));
                                        break;
                                    case 6:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(true, "+1", 2));
                                        data.add(new TianShuBean(true, "+2", 3));
                                        data.add(new TianShuBean(true, "+2", 4));
                                        data.add(new TianShuBean(true, "+4", 5));
                                        data.add(new TianShuBean(true, "+4", 6));
                                        data.add(new TianShuBean(false, "+6", 7));
                                        break;
                                    case 7:
                                        data.add(new TianShuBean(true, "+1", 1));
                                        data.add(new TianShuBean(true, "+1", 2));
                                        data.add(new TianShuBean(true, "+2", 3));
                                        data.add(new TianShuBean(true, "+2", 4));
                                        data.add(new TianShuBean(true, "+4", 5));
                                        data.add(new TianShuBean(true, "+4", 6));
                                        data.add(new TianShuBean(true, "+6", 7));
                                        break;
                                }
                                // The adapter gets the new list and is then told to redraw every
                                // cell.
                                tianShuAdapter.setNewData(data);
                                tianShuAdapter.notifyDataSetChanged();
                                // Appending "" turns the count into a String before it is passed
                                // to setText.
                                jifen.setText(qd.getData().getSignCount() + "");

                                Toast.makeText(getApplicationContext(), "签到成功", Toast.LENGTH_LONG).show();

                                //保存用户信息
                                SharedPreferences.Editor qmjtEdit = getSharedPreferences("qmjt", MODE_PRIVATE).edit();
                                // Both values are stored as strings because initTianshu reads them
                                // with getString and parses continueSign with parseInt; storing an
                                // int under these keys would make those reads fail.
                                qmjtEdit.putString("signCount", qd.getData().getSignCount() + "");
                                qmjtEdit.putString("continueSign", qd.getData().getContinueSign() + "");
                                // commit writes the preferences synchronously before the callback
                                // returns.
                                qmjtEdit.commit();
                            }
                        }
                    });
                }
                break;
        }
    }
}
