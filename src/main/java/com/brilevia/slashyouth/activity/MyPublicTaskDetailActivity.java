/*
 * Shows one task the user published and the list of people waiting for review on it, and lets the
 * user review each person. The task arrives as a serializable intent extra. Its fields fill the
 * header views, and its task id drives a POST that loads the review list into a RecyclerView.
 * Tapping a child button in a row posts a review status for that row's person. After a successful
 * review the list is fetched again. The click handler and the adapter both depend on
 * detailListBean, which each list response replaces.
 */
package com.brilevia.slashyouth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.Manager.YActivityManager;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.adapter.PublicTaskDetailAdapter;
import com.brilevia.slashyouth.bean.MypublicDetailTaskBean;
import com.brilevia.slashyouth.bean.MypublicTaskBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPublicTaskDetailActivity extends AppCompatActivity {

    /**
     * Task passed in by the caller under the extra key "bean"; it supplies the header text, the
     * image path and the task id used by every list request.
     */
    private MypublicTaskBean.DataBean.PublicTaskBean bean;

    private ImageView mMyPublicTaskDetailImv;
    private TextView mMyPublicTaskDetailTitleTv;
    private TextView mMyPublicTaskDetailNubTv;
    private TextView mMyPublicTaskDetailContentTv;
    private TextView mMyPublicTaskDetailMoneyTv;
    private TextView myPublicTaskDetailGetNumTv;
    private RecyclerView recyclerView;
    private PublicTaskDetailAdapter adapter = null;
    private Gson gson = new Gson();
    // 线程池，提交任务
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    // offset 从1开始
    private int offset = 1;
    /**
     * Page size sent with offset; with offset 1 and limit 10 the list request asks for the first
     * ten records, and the reload after a review reuses the same two values.
     */
    private int limit = 10;
    /**
     * Holds the latest parsed list response; row clicks look up personnel_id in this list by
     * adapter position, so it must hold the same list the adapter is showing.
     */
    private MypublicDetailTaskBean detailListBean = new MypublicDetailTaskBean();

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
        setContentView(R.layout.activity_my_public_task_detail);

        // Read before initView because initData, called at the end of initView, dereferences bean;
        // the extra must be a PublicTaskBean or this cast throws.
        bean = (MypublicTaskBean.DataBean.PublicTaskBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {

        mReback = (ImageView) findViewById(R.id.reback);
        mRebackRl = (RelativeLayout) findViewById(R.id.reback_rl);
        mCommonTitle = (TextView) findViewById(R.id.common_title);
        mRightButton = (TextView) findViewById(R.id.rightButton);
        mRightRl = (RelativeLayout) findViewById(R.id.right_rl);
        mBaseTitleRelative = (RelativeLayout) findViewById(R.id.base_title_relative);
        mMyPublicTaskDetailImv = (ImageView) findViewById(R.id.myPublicTask_detail_imv);
        mMyPublicTaskDetailTitleTv = (TextView) findViewById(R.id.myPublicTask_detail_titleTv);
        mMyPublicTaskDetailNubTv = (TextView) findViewById(R.id.myPublicTask_detail_nubTv);
        mMyPublicTaskDetailContentTv = (TextView) findViewById(R.id.myPublicTask_detail_contentTv);
        mMyPublicTaskDetailMoneyTv = (TextView) findViewById(R.id.myPublicTask_detail_moneyTv);
        myPublicTaskDetailGetNumTv = (TextView) findViewById(R.id.myPublicTask_detail_getNumTv);
        mReback.setBackgroundResource(R.drawable.back_icon);
        mRebackRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitle.setText("审核列表");

        recyclerView = (RecyclerView) findViewById(R.id.myPublicTaskDetail_recView);

        // The adapter starts with the list of a freshly constructed bean, and the real rows arrive
        // later through setNewData in the list callback.
        adapter = new PublicTaskDetailAdapter(R.layout.public_detail_fragment_item_layout, detailListBean.getData().getList(),MyPublicTaskDetailActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cancel button sends status 2 for that row's person; every other child view
                // that reaches this listener sends status 3.
                switch (view.getId()) {
                    case R.id.myPublicDetailTask_item_cancelBtn:
                        cancelOrconfirm(detailListBean.getData().getList().get(position).getPersonnel_id(),2);
                        break;
                    default:
                        cancelOrconfirm(detailListBean.getData().getList().get(position).getPersonnel_id(),3);
                        break;
                }
            }
        });

        recyclerView.setHasFixedSize(true);
        // Turns off nested scrolling for this RecyclerView, so its scroll gestures are not passed
        // to a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        initData();
    }

    private void initData() {
        // file_url may hold several paths separated by commas; only the first is shown, e.g.
        // "a.jpg,b.jpg" loads BASE_URL3 + "a.jpg", and a value without a comma is used whole.
        String[] split = convertStrToArray(bean.getFile_url());
        Glide.with(MyPublicTaskDetailActivity.this).load(BaseConfig.BASE_URL3 + split[0])
                .into(mMyPublicTaskDetailImv);

        mMyPublicTaskDetailTitleTv.setText(bean.getTitle());
        // With num 5 this reads "还有5份" ("5 copies left"); ever and average fill the claimed count
        // and the amount in yuan the same way.
        mMyPublicTaskDetailNubTv.setText("还有" + bean.getNum() + "份");
        mMyPublicTaskDetailContentTv.setText(bean.getContent());
        myPublicTaskDetailGetNumTv.setText("已经有" + bean.getEver() + "人领取");
        mMyPublicTaskDetailMoneyTv.setText(bean.getAverage() + "元");

        getAuditTaskList(bean.getTask_id(), offset, limit);
    }

    /**
     * Builds a JSON body of taskId, offset and limit and posts it from a pool thread; the method
     * returns whatever detailListBean holds at that moment, and the new list replaces it only when
     * the callback runs.
     */
    private MypublicDetailTaskBean getAuditTaskList(final String taskId, final int offset, final int limit) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //添加页面请求参数
                Map<String, Object> paramsJson = new HashMap();
                paramsJson.put("taskId", taskId);
                paramsJson.put("offset", offset);
                paramsJson.put("limit", limit);

                JSONObject jsonObject = new JSONObject(paramsJson);
                OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "mytask/auditTaskList")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body().toString();
                                detailListBean = new MypublicDetailTaskBean();
                                detailListBean = gson.fromJson(s, MypublicDetailTaskBean.class);
                                // Handing the parsed list to the adapter keeps the rows on screen
                                // matched to detailListBean, which the click handler indexes by
                                // position.
                                adapter.setNewData(detailListBean.getData().getList());
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        return detailListBean;
    }

    /**
     * Posts personnel_id and status to the review endpoint from a pool thread; a response whose
     * "code" is 0 counts as success and triggers a reload of the list.
     */
    private void cancelOrconfirm(final String personnel_id, final int status) {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //添加页面请求参数
                Map<String, Object> paramsJson = new HashMap();
                paramsJson.put("personnel_id", personnel_id);
                paramsJson.put("status", status);

                JSONObject jsonObject = new JSONObject(paramsJson);
                OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "mytask/rejectAndPass")
                        .upJson(jsonObject)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String s = response.body().toString();
                                // Starts at -1 so that a body that cannot be parsed, or one
                                // missing "code", falls through to the failure toast.
                                int code = -1;
                                try {
                                    JSONObject j = new JSONObject(s);
                                    code = (int) j.get("code");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (code == 0) {
                                    Toast.makeText(MyPublicTaskDetailActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                                    // Re-fetches the same first page so the reviewed person's row
                                    // shows its new state.
                                    getAuditTaskList(bean.getTask_id(), offset, limit);
                                } else {
                                    Toast.makeText(MyPublicTaskDetailActivity.this, "审核失败，请重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    //按逗号拆分字符串
    public String[] convertStrToArray(String str) {
        String[] strArray = null;
        // For "x.png,y.png" this yields {"x.png", "y.png"}; str must not be null, since split is
        // called on it directly.
        strArray = str.split(","); //拆分字符为"," ,然后把结果交给数组strArray
        return strArray;
    }
}
