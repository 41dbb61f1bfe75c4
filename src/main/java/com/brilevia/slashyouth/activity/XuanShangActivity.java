/*
 * Shows a paged, sortable list of reward tasks loaded from the reward/list endpoint, with a
 * one-page banner from reward/head, a grid of eight categories and a tag grid above it. initView
 * builds the views and adapters and starts location; initParams then loads the first page into
 * allTaskBean, and the sort tabs, category picks and load-more all go through getData. The fields
 * type, leiXing, state, desc, lat, lng and num together describe the current query, so every reset
 * must set them before calling getData, and load-more reads them back. Location events arrive over
 * EventBus between onStart and onStop and are kept in App.mLocation.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.adapter.AllTaskAdapter;
import com.brilevia.slashyouth.adapter.BannerXuanShang;
import com.brilevia.slashyouth.adapter.FaBuAdapter;
import com.brilevia.slashyouth.adapter.XuanShangBqAdapter;
import com.brilevia.slashyouth.baidumap.LocationService;
import com.brilevia.slashyouth.baidumap.MyLocationListener;
import com.brilevia.slashyouth.base.App;
import com.brilevia.slashyouth.base.BaseActivity;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.BiaoQianBean;
import com.brilevia.slashyouth.bean.FaBuBean;
import com.brilevia.slashyouth.bean.XuanShangLunBo;
import com.brilevia.slashyouth.bean.event.LocationBean;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so AutoSize scales this screen by its own size rules, and OnClickListener
 * so a single switch on view id handles the back button and the four sort tabs.
 */
public class XuanShangActivity extends BaseActivity implements View.OnClickListener, CustomAdapt {

    /**
     * Icon for each category tile, index-aligned with sTitle; both hold eight entries, which is
     * why every loop below runs i from 0 to 7. It is static and reassigned on each category pick,
     * so a later instance of this activity in the same process builds its grid from the last
     * assigned array.
     */
    public static int[] sPic = {
            R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliao,
            R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qiche,
            R.mipmap.jinrong, R.mipmap.yingshi
    };
    /**
     * Holds the accumulated task list for the current query: it is set from the first response in
     * initParams, cleared by every reset, and rebuilt by getData on each page. The sort tabs and
     * the category grid toggle act only once it is non-null with code 0.
     */
    AllTaskBean allTaskBean;
    private MZBannerView banner;
    private ImageView huitui;
    private RecyclerView biaoqian;
    private TextView tuijian;
    private TextView juli;
    private TextView baochou;
    private TextView leixing;
    private RecyclerView taskLiebiao;
    /**
     * 初始化分类名称
     */
    public static final String[] sTitle = {
            "投资", "餐饮", "医疗",
            "服装", "教育", "汽车",
            "金融", "贷款"
    };
    /**
     * Whether the category grid is currently shown; the leixing tab flips it, and a category pick
     * sets it back to false.
     */
    boolean tag;
    ImageView distanceT;
    ImageView averageT;
    private RecyclerView mSelect;
    FaBuAdapter faBuAdapter;
    private LocationService locationService;
    private MyLocationListener myLocationListener = new MyLocationListener();
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Page offset for the next request, starting at 1. Each reset sets it back to 1, and each
     * successful response adds one, so after the first page arrives load-more asks for offset 2.
     */
    int num = 1;
    /**
     * State of the page being shown, so load-more pages line up with it.
     */
    int state = 1;
    /**
     * Coordinates sent with load-more requests; they stay 0 except after the distance tab copies
     * the stored position into them.
     */
    double lat = 0;
    double lng = 0;
    /**
     * Sort direction sent as desc, 0 or 1; the distance and reward tabs alternate it, and other
     * resets put it back to 0.
     */
    int desc = 0;
    /**
     * Toggles for the distance and reward tabs: true means the next click sends desc 0 and
     * switches to false; false means it sends desc 1 and switches back to true.
     */
    boolean distanceTag = true;
    boolean averageTag = true;
    /**
     * Order value sent to the server, one of "default", "distances" or "average" in this code; a
     * category pick keeps whatever order is current.
     */
    String type = "default";
    private AllTaskAdapter myAdapter;
    private XuanShangBqAdapter xuanShangBqAdapter;
    /**
     * Industry value sent with each request; 9 when the recommended, distance or reward tab was
     * used last, or the picked category's position from 0 to 7.
     */
    int leiXing = 9;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_xuan_shang);
        initView();
    }

    /**
     * Depends on myAdapter and banner created by initView, so initViews must have run first.
     */
    @Override
    protected void initParams() {
        type = "default";
        // Builds the request on a pooled thread; OkGo's execute is asynchronous, so the page
        // arrives later in onSuccess.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("order", "default");
                map.put("industry", 9);
                map.put("state", 1);
                map.put("desc", 0);
                map.put("longitude", "0");
                map.put("latitude", "0");
                // offset uses num, which is 1 here, and limit 10 matches the page-size check in
                // getData.
                map.put("offset", num);
                map.put("limit", 10);
                JSONObject jsonObject = new JSONObject(map);
                PostRequest<String> request = OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "reward/list").upJson(jsonObject);
                request.execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        // Only this response assigns allTaskBean itself; getData later swaps just
                        // its inner list.
                        allTaskBean = getGson().fromJson(body, AllTaskBean.class);

                        // A non-zero code leaves the list empty and num at 1, so the adapter keeps
                        // showing its empty view.
                        if (allTaskBean.getCode() == 0) {
                            List<AllTaskBean.DataBean.ListBean> list = allTaskBean.getData().getList();
                            // The adapter gets a copy, so clearing allTaskBean's list on a later
                            // reset does not empty the rows shown until the new page arrives.
                            myAdapter.setNewData(new ArrayList<>(list));
                            myAdapter.notifyDataSetChanged();
                            num++;
                        }
                    }
                });
            }
        });
        // The banner and the category grid are set up right after the first list request is
        // queued, without waiting for its response.
        initBanner();
        // 初始化分类
        initselect();
    }

    /**
     * Builds the category grid from sPic and sTitle, and on a pick restarts the list for that
     * category with a fresh first page.
     */
    private void initselect() {
        mSelect = (RecyclerView) findViewById(R.id.select);
        ArrayList<FaBuBean> faBuBeans = new ArrayList<>();
        // Eight tiles in a four-column grid, so the grid shows two rows of four.
        for (int i = 0; i < 8; i++) {
            faBuBeans.add(new FaBuBean(sPic[i], sTitle[i]));
        }
        faBuAdapter = new FaBuAdapter(R.layout.fabu_item, faBuBeans, this);
        mSelect.setAdapter(faBuAdapter);
        // Nested scrolling is turned off so the grid does not scroll on its own inside the page.
        mSelect.setLayoutManager(new GridLayoutManager(this, 4));
        mSelect.setNestedScrollingEnabled(false);
        /**
         * 刷新
         *
         */
        faBuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 to 7 becomes the industry value, and the paging, direction and
                // coordinate fields return to their start values so load-more continues this new
                // query.
                leiXing = position;
                desc = 0;
                num = 1;
                lat = 0;
                lng = 0;
                mSelect.setVisibility(View.GONE);
                tag = false;
                // Emptying the shared list makes getData take its replace branch, so the new page
                // is not appended to tasks from the previous category.
                allTaskBean.getData().getList().clear();
                switch (position) {
                    case 0:
                        ArrayList<FaBuBean> faBuBeans = new ArrayList<>();
                        int[] spic = new int[]{
                                R.mipmap.dichany, R.mipmap.canyin, R.mipmap.yiliao,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qiche,
                                R.mipmap.jinrong, R.mipmap.yingshi
                        };
                        // Each case builds an array that matches the initial one except at the
                        // picked index, where it uses a different drawable, and stores it in the
                        // static sPic so the grid redraws with that tile changed.
                        sPic = spic;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans);
                        faBuAdapter.notifyDataSetChanged();
                        // Every case sends the current order with state 1, desc 0, zero
                        // coordinates, offset 1 and limit 10; only the icon array differs between
                        // the cases.
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 1:
                        ArrayList<FaBuBean> faBuBeans2 = new ArrayList<>();
                        int[] spic2 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyiny, R.mipmap.yiliao,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qiche,
                                R.mipmap.jinrong, R.mipmap.yingshi
                        };
                        sPic = spic2;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans2.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans2);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 2:
                        ArrayList<FaBuBean> faBuBeans3 = new ArrayList<>();
                        int[] spic3 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliaoy,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qiche,
                                R.mipmap.jinrong, R.mipmap.yingshi
                        };
                        sPic = spic3;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans3.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans3);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 3:
                        ArrayList<FaBuBean> faBuBeans4 = new ArrayList<>();
                        int[] spic4 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliao,
                                R.mipmap.fuzhuangy, R.mipmap.jiaoyu, R.mipmap.qiche,
                                R.mipmap.jinrong, R.mipmap.yingshi
                        };
                        sPic = spic4;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans4.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans4);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 4:
                        ArrayList<FaBuBean> faBuBeans5 = new ArrayList<>();
                        int[] spic5 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliao,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyuy, R.mipmap.qiche,
                                R.mipmap.jinrong, R.mipmap.yingshi
                        };
                        sPic = spic5;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans5.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans5);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 5:
                        ArrayList<FaBuBean> faBuBeans6 = new ArrayList<>();
                        int[] spic6 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliao,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qichey,
                                R.mipmap.jinrong, R.mipmap.yingshi
                        };
                        sPic = spic6;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans6.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans6);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 6:
                        ArrayList<FaBuBean> faBuBeans7 = new ArrayList<>();
                        int[] spic7 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliao,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qiche,
                                R.mipmap.jinrongy, R.mipmap.yingshi
                        };
                        sPic = spic7;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans7.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans7);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                    case 7:
                        ArrayList<FaBuBean> faBuBeans8 = new ArrayList<>();
                        int[] spic8 = new int[]{
                                R.mipmap.dichan, R.mipmap.canyin, R.mipmap.yiliao,
                                R.mipmap.fuzhuang, R.mipmap.jiaoyu, R.mipmap.qiche,
                                R.mipmap.jinrong, R.mipmap.yingshiy
                        };
                        sPic = spic8;
                        for (int i = 0; i < 8; i++) {
                            faBuBeans8.add(new FaBuBean(sPic[i], sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeans8);
                        faBuAdapter.notifyDataSetChanged();
                        getData(type, leiXing, 1, 0, 0, 0, 1, 10);
                        break;
                }

            }
        });
    }

    /**
     * Finds the views, fills the tag grid, sets up the task list with its item click and load-more
     * handling, and starts the location service.
     */
    private void initView() {
        banner = (MZBannerView) findViewById(R.id.banner);
        huitui = (ImageView) findViewById(R.id.huitui);
        huitui.setOnClickListener(this);
        biaoqian = (RecyclerView) findViewById(R.id.biaoqian);
        distanceT = findViewById(R.id.distanceT);
        averageT = findViewById(R.id.averageT);
        biaoqian.setOnClickListener(this);
        // Ten tags, all unselected, shown five per row by the grid set just below, giving two
        // rows.
        ArrayList<BiaoQianBean> biaoQianBeans = new ArrayList<>();
        biaoQianBeans.add(new BiaoQianBean("消费", false));
        biaoQianBeans.add(new BiaoQianBean("服务", false));
        biaoQianBeans.add(new BiaoQianBean("中介", false));
        biaoQianBeans.add(new BiaoQianBean("推广", false));
        biaoQianBeans.add(new BiaoQianBean("供求", false));
        biaoQianBeans.add(new BiaoQianBean("文娱", false));
        biaoQianBeans.add(new BiaoQianBean("社交", false));
        biaoQianBeans.add(new BiaoQianBean("游戏", false));
        biaoQianBeans.add(new BiaoQianBean("综合", false));
        biaoQianBeans.add(new BiaoQianBean("金融", false));
        xuanShangBqAdapter = new XuanShangBqAdapter(R.layout.item_biaoqian, biaoQianBeans, this);
        biaoqian.setAdapter(xuanShangBqAdapter);
        biaoqian.setHasFixedSize(true);
        biaoqian.setNestedScrollingEnabled(false);
        // Fixed size plus disabled nested scrolling keeps this grid from measuring or scrolling
        // apart from the outer page.
        biaoqian.setLayoutManager(new GridLayoutManager(this, 5));
        tuijian = (TextView) findViewById(R.id.tuijian);
        tuijian.setOnClickListener(this);
        juli = (TextView) findViewById(R.id.juli);
        juli.setOnClickListener(this);
        baochou = (TextView) findViewById(R.id.baochou);
        baochou.setOnClickListener(this);
        leixing = (TextView) findViewById(R.id.leixing);
        leixing.setOnClickListener(this);
        taskLiebiao = (RecyclerView) findViewById(R.id.taskLiebiao);

        ArrayList<AllTaskBean.DataBean.ListBean> list = new ArrayList<>();
        myAdapter = new AllTaskAdapter(R.layout.jinpin_item, list, this);
        taskLiebiao.setAdapter(myAdapter);
        // The empty view is inflated against the list's parent with attachToRoot false, so it gets
        // layout params without being added twice; it shows whenever the adapter has no rows.
        myAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, ((ViewGroup) taskLiebiao.getParent()), false));
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own rows, which stay shown while a new sort loads.
                AllTaskBean.DataBean.ListBean listBean = (AllTaskBean.DataBean.ListBean) adapter.getData().get(position);
                Intent intent = new Intent(getApplicationContext(), TaskDetailActivity.class);
                intent.putExtra("bean", listBean);
                startActivity(intent);
            }
        });

        taskLiebiao.setLayoutManager(new LinearLayoutManager(this));
        // Bound to taskLiebiao, so scrolling to the last row triggers the request for the next
        // page.
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested after a one-second delay.
                taskLiebiao.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more repeats the current order, category, state, direction and
                        // coordinates, and asks for page num.
                        getData(type, leiXing, state, desc, lng, lat, num, 10);
                    }
                }, 1000);
            }
        }, taskLiebiao);
        //----------定位--------------------
        locationService = ((App) getApplicationContext()).locationService;
        //注册监听
        locationService.registerListener(myLocationListener);
        // 使用默认的定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // Starts location updates with the default options set just above; onStop stops them
        // again.
        locationService.start();

    }

    /**
     * Queues a reward/list request for the given query and merges the reply into allTaskBean and
     * the adapter. The method returns the field as it is at call time, before the response has
     * arrived, and every caller shown here discards that value. The state argument is also stored
     * in the field so that load-more repeats it.
     */
    private AllTaskBean getData(String order, int industry, int state, int desc, double longitude, double latitude, int offset, int limit) {
        this.state = state;
        // Inside the runnable, state names the parameter, not the field set just above.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("order", order);
                map.put("industry", industry);
                map.put("state", state);
                map.put("desc", desc);
                // Coordinates are sent as strings built from the doubles, so 0 goes out as "0.0",
                // while initParams sends "0".
                map.put("longitude", "" + longitude);
                map.put("latitude", "" + latitude);
                map.put("offset", offset);
                map.put("limit", limit);
                JSONObject jsonObject = new JSONObject(map);
                PostRequest<String> request = OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "reward/list").upJson(jsonObject);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        AllTaskBean allTaskBean1 = getGson().fromJson(body, AllTaskBean.class);
                        List<AllTaskBean.DataBean.ListBean> newlistbean = new ArrayList<>();
                        // An empty shared list, as it is after any reset, means the reply replaces
                        // it; otherwise the new rows are appended to a copy of the old ones. For
                        // example, holding 10 rows and receiving 4 gives a list of 14.
                        if (allTaskBean.getData().getList().size() == 0) {
                            for (int i = 0; i < allTaskBean1.getData().getList().size(); i++) {
                                newlistbean.add(allTaskBean1.getData().getList().get(i));
                            }
                            allTaskBean.getData().setList(newlistbean);
                        } else {
                            newlistbean = new ArrayList<>();
                            for (int i = 0; i < allTaskBean.getData().getList().size(); i++) {
                                newlistbean.add(allTaskBean.getData().getList().get(i));
                            }
                            for (int i = 0; i < allTaskBean1.getData().getList().size(); i++) {
                                newlistbean.add(allTaskBean1.getData().getList().get(i));
                            }
                            allTaskBean.getData().setList(newlistbean);
                        }

                        // A reply of fewer than 10 rows marks the end so load-more stops; exactly
                        // 10 leaves it on, so a final full page is followed by one more request
                        // that returns fewer rows and ends it.
                        if (allTaskBean1.getData().getList().size() < 10) {
                            myAdapter.loadMoreEnd();
                        } else {
                            myAdapter.loadMoreComplete();
                        }

                        // When num is 1, this is the first page after a reset, so the adapter is
                        // replaced with a copy of the whole accumulated list; on later pages only
                        // the new rows are added. Example: page 1 with 10 rows sets 10 and makes
                        // num 2; page 2 with 4 rows adds 4 and makes num 3.
                        if(num == 1){
                            if(allTaskBean != null){
                                myAdapter.setNewData(new ArrayList<>(allTaskBean.getData().getList()));

                            }else{
                                myAdapter.setNewData(allTaskBean1.getData().getList());
                            }

                        }else{
                            myAdapter.addData(allTaskBean1.getData().getList());
                        }

                        myAdapter.notifyDataSetChanged();
                        // Advancing num here, after the rows are merged, is what moves the next
                        // load-more request to the following page.
                        num++;
                    }
                });

            }
        });
        return allTaskBean;
    }

    /**
     * 事件监听方法
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.huitui:
                finish();
                break;

            // The recommended tab restores the default query: industry 9, order default, state 1,
            // desc 0, zero coordinates and page 1.
            case R.id.tuijian:
                leiXing = 9;
                desc = 0;
                num = 1;
                lat = 0;
                lng = 0;
                type = "default";
                // Nothing happens until the first list response has arrived with code 0; clearing
                // the shared list first makes getData replace rather than append.
                if (allTaskBean != null) {
                    int state = 1;
                    if (allTaskBean.getCode() == 0) {
                        allTaskBean.getData().getList().clear();
                        getData(type, leiXing, state, 0, 0, 0, 1, 10);
                    }

                }
                break;

            // The distance tab restarts location, then sends the position saved in preferences,
            // alternating the sort direction on each click.
            case R.id.juli:
                leiXing = 9;
                type = "distances";
                locationService.start();
                if (allTaskBean != null) {
                    int state = 1;
                    if (allTaskBean.getCode() == 0) {
                        allTaskBean.getData().getList().clear();
                        // 本地保存的经纬度
                        SharedPreferences sharedPreferences = this.getSharedPreferences("qmjt", Context.MODE_PRIVATE);
                        // Values are stored as strings under the keys longitude and latitude in
                        // preferences file qmjt; a missing key falls back to the given default
                        // string, and a stored value that does not parse as a number throws
                        // NumberFormatException.
                        double aDouble = Double.parseDouble(sharedPreferences.getString("longitude", "123"));
                        num = 1;
                        // Copying the coordinates into lat and lng lets load-more repeat them for
                        // later pages of this distance order.
                        lat = Double.parseDouble(sharedPreferences.getString("latitude", "123"));
                        lng = Double.parseDouble(sharedPreferences.getString("longitude", "123"));
                        // The first click sends desc 0 and shows the shengxu icon, the next sends
                        // desc 1 and shows jiangxu, and so on in turn.
                        if (distanceTag == true) {
                            desc = 0;
                            getData(type, leiXing, 1, 0, Double.parseDouble(sharedPreferences.getString("longitude", "123")), Double.parseDouble(sharedPreferences.getString("latitude", "123")), 1, 10);
                            distanceTag = false;
                            distanceT.setImageResource(R.mipmap.shengxu);
                        } else {
                            desc = 1;
                            getData(type, leiXing, 1, 1, Double.parseDouble(sharedPreferences.getString("longitude", "123")), Double.parseDouble(sharedPreferences.getString("latitude", "123")), 1, 10);
                            distanceTag = true;
                            distanceT.setImageResource(R.mipmap.jiangxu);
                        }
                    }

                }
                break;
            // The reward tab zeroes the coordinates and sends state 0 instead of 1, which getData
            // stores in the state field, so load-more under this order also sends state 0.
            case R.id.baochou:
                leiXing = 9;
                num = 1;
                lat = 0;
                lng = 0;
                type = "average";
                if (allTaskBean != null) {
                    if (allTaskBean.getCode() == 0) {
                        allTaskBean.getData().getList().clear();
                        if (averageTag == true) {
                            desc = 0;
                            // The direction alternates in the same way as the distance tab, using
                            // averageTag and the averageT icon.
                            getData(type, leiXing, 0, 0, 0, 0, 1, 10);
                            averageTag = false;
                            averageT.setImageResource(R.mipmap.shengxu);
                        } else {
                            desc = 1;
                            getData(type, leiXing, 0, 1, 0, 0, 1, 10);
                            averageTag = true;
                            averageT.setImageResource(R.mipmap.jiangxu);
                        }

                    }

                }
                break;
            // Only shows or hides the grid. Picking a category resets the paging fields and makes
            // the request, so load-more before a pick goes on with the list shown.
            case R.id.leixing:
                if (allTaskBean != null) {
                    if (allTaskBean.getCode() == 0) {
                        if (tag == false) {
                            mSelect.setVisibility(View.VISIBLE);
                            tag = true;
                        } else {
                            mSelect.setVisibility(View.GONE);
                            tag = false;
                        }
                    }

                }

                break;
            default:
                break;
        }


    }

    /**
     * 初始化轮播
     */
    private void initBanner() {
        // Fetches banner content for module 3 and shows one page built from the response's pic
        // field.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("module", 3);
                JSONObject jsonObject = new JSONObject(map);
                PostRequest<String> request = OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "reward/head").upJson(jsonObject);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        XuanShangLunBo xuanShangLunBo = getGson().fromJson(body, XuanShangLunBo.class);
                        ArrayList<String> strings = new ArrayList<>();
                        // Only one picture is read from the response, so the banner has a single
                        // page, and the indicator is hidden below.
                        strings.add(xuanShangLunBo.getData().getPic());
                        banner.setPages(strings, new MZHolderCreator<BannerXuanShang>() {
                            @Override
                            public BannerXuanShang createViewHolder() {
                                return new BannerXuanShang(XuanShangActivity.this);
                            }
                        });
                    }
                });
            }
        });

        banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
            }
        });
        banner.setIndicatorVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registration happens here and is undone in onStop, so location events reach onMessageEvent
     * only while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The location listener is also registered in initView, so on the first start it is
        // registered twice before onStop removes it.
        EventBus.getDefault().register(this);
        locationService.registerListener(myLocationListener);
    }

    /**
     * Pairs with the register calls in onStart and the start call in initView, so location
     * updates stop once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        //---------------定位-------------------
        locationService.unregisterListener(myLocationListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    /**
     * 以下是事件订阅回调方法
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationBean mLocation) {
        // Runs on the main thread because of ThreadMode.MAIN; the only lasting effect is storing
        // the latest event in App.mLocation for other code to read.
        double latitude = mLocation.getBdLocation().getLatitude();
        double longitude = mLocation.getBdLocation().getLongitude();
        String city = mLocation.getBdLocation().getCity();
        App.mLocation = mLocation;
    }

    /**
     * With isBaseOnWidth returning true, AutoSize scales this screen so that the full screen width
     * equals 375 dp.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
