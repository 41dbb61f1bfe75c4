/*
 * Shows a filterable task list: an eight-cell category grid, four header controls that set sort
 * and filter choices, and a RecyclerView filled from a JSON POST to "reward/list". The shared
 * fields type, leiXing, desc, lat, lng and num form each request. Every control or event changes
 * some of them and then calls iniData, which posts from a single-thread executor and passes the
 * parsed reply to initDefault, which builds a new adapter. setUpView builds the views before
 * registering with EventBus, and onStop unregisters and resets the paging, order and coordinate
 * fields. A TaskEvent reloads with HomeFragment.mIndustry, but only while HomeFragment.isHome is
 * true.
 */
package com.brilevia.slashyouth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.activity.TaskDetailActivity;
import com.brilevia.slashyouth.adapter.AllTaskAdapter;
import com.brilevia.slashyouth.adapter.FaBuAdapter;
import com.brilevia.slashyouth.baidumap.LocationService;
import com.brilevia.slashyouth.baidumap.MyLocationListener;
import com.brilevia.slashyouth.base.App;
import com.brilevia.slashyouth.base.BaseFragment;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.FaBuBean;
import com.brilevia.slashyouth.bean.event.LocationBean;
import com.brilevia.slashyouth.bean.event.TaskEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 任务
 */

public class TaskFragment extends BaseFragment implements View.OnClickListener{

    private View mContentView;
    /**
     * Header controls; each is registered with this fragment as click listener, and onClick tells
     * them apart by view id.
     */
    private TextView tuijian,juli,baochou,leixing;
    private LinearLayout title;
    private MyLocationListener myLocationListener=new MyLocationListener();
    private LocationService locationService;
    private RecyclerView mSelect,taskLiebiao;
    /**
     * Static, so its value is shared by every instance; it is sent as "offset" and set back to 1
     * by onStop, by TaskEvent and by each header click.
     */
    static int num=1;


    /**
     * Labels for the category grid; index i pairs with sPic[i], and the grid position tapped
     * becomes leiXing, sent as "industry".
     */
    public static final String[] sTitle={
            "投资",
            "餐饮",
            "医疗",
            "服装",
            "教育",
            "汽车",
            "金融",
            "贷款",
    };
    /**
     * Not final and static: a grid click replaces it with an array that highlights one cell, and
     * initView later builds the grid from whatever array is current.
     */
    public static int[] sPic={
            R.mipmap.dichan,
            R.mipmap.canyin,
            R.mipmap.yiliao,
            R.mipmap.fuzhuang,
            R.mipmap.jiaoyu,
            R.mipmap.qiche,
            R.mipmap.jinrong,
            R.mipmap.yingshi
    };

    /**
     * Holds the single instance that newInstance hands out.
     */
    public static TaskFragment fragment;

    /**
     * Creates the fragment on the first call only; every later call returns that same stored
     * object.
     */
    public static TaskFragment newInstance() {
        if(fragment==null){
            fragment = new TaskFragment();
        }
            return fragment;
    }

    /**
     * One worker thread, so the request-building runnables run one at a time in the order iniData
     * submits them.
     */
    ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();

    /**
     * leiXing 9 is the value when no category is picked, outside the grid's positions 0 to 7; type
     * takes "default", "average" or "distances" from onClick.
     */
    int leiXing=9;String type="default";
    /**
     * The map is built inside run, so field values are read when the executor runs the task, not
     * when iniData is called.
     */
    public void iniData() {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Example after a juli click: order "distances", industry 9, state 0, desc 0 or 1,
                // longitude and latitude as strings, offset 1, limit 100.
                Map map= new HashMap();
                map.put("order",type);
                map.put("industry", leiXing);//行业
                map.put("state",0);//状态 默认全部
                map.put("desc",desc);//升序
                // Appending "" turns the double into text, so an unset coordinate is sent as
                // "0.0".
                map.put("longitude",lng+"");//经度

                map.put("latitude",lat+"");//纬度
                map.put("offset",num);//偏移量
                map.put("limit",100);//每页数据
                // The map's entries become the JSON body that upJson attaches to the POST.
                JSONObject jsonObject=new JSONObject(map);
                PostRequest<String> taskList = OkGo.post(BaseConfig.OTHER_BASE_URL + "reward/list");
                taskList.upJson(jsonObject);
                taskList.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply body is parsed with the Gson instance from getGson into an
                        // AllTaskBean.
                        final String body = response.body().toString();
                        final AllTaskBean allTaskBean = getGson().fromJson(body, AllTaskBean.class);
                        initDefault(allTaskBean);
                    }
                });
            }
        });
    }
    AllTaskAdapter myAdapter;
    /**
     * Acts only when the bean is non-null and its code is 0; otherwise the list keeps whatever
     * adapter it had. Each successful reply gets a fresh adapter rather than new data in the old
     * one.
     */
    private void initDefault(final AllTaskBean allTaskBean) {
            if (allTaskBean != null){
                if (allTaskBean.getCode()==0) {
                    // This list backs the adapter and is also what the click listener indexes, so
                    // positions in the two match.
                    List<AllTaskBean.DataBean.ListBean> list = allTaskBean.getData().getList();
                    myAdapter = new AllTaskAdapter(R.layout.jinpin_item, list,getMContext());
                    taskLiebiao.setAdapter(myAdapter);
                    taskLiebiao.setHasFixedSize(true);
                    taskLiebiao.setNestedScrollingEnabled(false);
                    // Inflated against the list's parent for layout params but not attached; the
                    // adapter shows it when the list is empty.
                    myAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view,(ViewGroup)taskLiebiao.getParent(),false));
                    // A vertical linear layout for the result rows.
                    taskLiebiao.setLayoutManager(new LinearLayoutManager(getMContext()));
                    //recycleivew点击事件
                    myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Reads from the captured bean of this reply, so the position refers
                            // to the same list the adapter was given.
                            AllTaskBean.DataBean.ListBean listBean = allTaskBean.getData().getList().get(position);
                            Intent intent = new Intent(getMContext(), TaskDetailActivity.class);
                            // The row object goes through the Intent extra, so ListBean must be
                            // Serializable or Parcelable for this overload.
                            intent.putExtra("bean", listBean);
                            startActivity(intent);
                        }
                    });
                }
            }
    }
    @Override
    protected void setUpView() {
        // Views are looked up before registering so that event handlers find mSelect and the list
        // already set.
        initView(getContentView());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setUpData() {
        // First load with the field defaults: type "default", leiXing 9, desc 0, no coordinates,
        // offset 1.
        iniData();

    }
    @Override
    public void onStop() {

        super.onStop();
        // Resets paging, order and coordinates so the next load starts from the first page with no
        // location.
        num=1;lat=0;lng=0;
        desc=0;
        // With isHome false, later TaskEvents are ignored until HomeFragment sets the flag again.
        HomeFragment.isHome=false;
        // Pairs with the register call in setUpView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
    FaBuAdapter faBuAdapter;
    ImageView distanceT,averageT;
    /**
     * Finds the views, fills the category grid and wires the grid and header listeners.
     */
    private void initView(View v) {
        tuijian = (TextView) v.findViewById(R.id.tuijian);
        juli = (TextView) v.findViewById(R.id.juli);
        baochou = (TextView) v.findViewById(R.id.baochou);
        leixing = (TextView) v.findViewById(R.id.leixing);
        title = (LinearLayout) v.findViewById(R.id.title);
        taskLiebiao = (RecyclerView) v.findViewById(R.id.taskLiebiao);
        distanceT = (ImageView) v.findViewById(R.id.distanceT);
        averageT = (ImageView) v.findViewById(R.id.averageT);

        mSelect = (RecyclerView) v.findViewById(R.id.select);
        ArrayList<FaBuBean> faBuBeen = new ArrayList<>();
        // Eight cells, one per sTitle entry, drawn with the current sPic.
        for (int i=0;i<8;i++){
            faBuBeen.add(new FaBuBean(sPic[i],sTitle[i]));
        }
        faBuAdapter = new FaBuAdapter(R.layout.fabu_item, faBuBeen,getMContext());
        mSelect.setAdapter(faBuAdapter);
        // Four columns, so the eight categories fill two rows.
        mSelect.setLayoutManager(new GridLayoutManager(getMContext(),4));
        mSelect.setNestedScrollingEnabled(false);
        faBuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position becomes the industry; for example, the third cell sends
                // industry 2.
                leiXing = position;
                // Hiding the grid and clearing tag keeps them in step, so the next leixing tap
                // shows the grid again.
                mSelect.setVisibility(View.GONE);tag=false;
                // Each case swaps in an icon array where only the tapped index uses its
                // "y"-suffixed drawable; for case 2, index 2 uses yiliaoy and the other seven keep
                // their plain icons.
                switch (position){
                    case 0:
                        ArrayList<FaBuBean> faBuBeen = new ArrayList<FaBuBean>();
                        sPic = new int[]{
                                R.mipmap.dichany,
                                R.mipmap.canyin,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyu,
                                R.mipmap.qiche,
                                R.mipmap.jinrong,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        // setNewData replaces the grid's data with the rebuilt list, so the
                        // highlight moves to the new cell.
                        faBuAdapter.setNewData(faBuBeen);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ArrayList<FaBuBean> faBuBeen2 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyiny,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyu,
                                R.mipmap.qiche,
                                R.mipmap.jinrong,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen2.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen2);
                        faBuAdapter.notifyDataSetChanged();
                        break;

                    case 2:
                        ArrayList<FaBuBean> faBuBeen3 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyin,
                                R.mipmap.yiliaoy,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyu,
                                R.mipmap.qiche,
                                R.mipmap.jinrong,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen3.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen3);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        ArrayList<FaBuBean> faBuBeen4 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyin,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuangy,
                                R.mipmap.jiaoyu,
                                R.mipmap.qiche,
                                R.mipmap.jinrong,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen4.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen4);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        ArrayList<FaBuBean> faBuBeen5 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyin,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyuy,
                                R.mipmap.qiche,
                                R.mipmap.jinrong,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen5.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen5);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        ArrayList<FaBuBean> faBuBeen6 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyin,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyu,
                                R.mipmap.qichey,
                                R.mipmap.jinrong,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen6.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen6);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        ArrayList<FaBuBean> faBuBeen7 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyin,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyu,
                                R.mipmap.qiche,
                                R.mipmap.jinrongy,
                                R.mipmap.yingshi
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen7.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen7);
                        faBuAdapter.notifyDataSetChanged();
                        break;

                    case 7:
                        ArrayList<FaBuBean> faBuBeen8 = new ArrayList<>();
                        sPic = new int[]{
                                R.mipmap.dichan,
                                R.mipmap.canyin,
                                R.mipmap.yiliao,
                                R.mipmap.fuzhuang,
                                R.mipmap.jiaoyu,
                                R.mipmap.qiche,
                                R.mipmap.jinrong,
                                R.mipmap.yingshiy
                        };
                        for (int i=0;i<8;i++){
                            faBuBeen8.add(new FaBuBean(sPic[i],sTitle[i]));
                        }
                        faBuAdapter.setNewData(faBuBeen8);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                }
                // Reloads with the new industry; type, desc, lat and lng keep what the last header
                // click left, and a leixing click has already set desc, lat and lng to 0.
                iniData();
            }
        });
        tuijian.setOnClickListener(this);
        juli.setOnClickListener(this);
        baochou.setOnClickListener(this);
        leixing.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Delivered on the main thread, so the fields change on the same thread as onClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onMessageEvent(TaskEvent localMessage){
        if (HomeFragment.isHome){
            // Takes the industry from HomeFragment and returns to default order, ascending desc
            // and the first page before reloading.
            leiXing=HomeFragment.mIndustry;type="default";
            desc=0;num=1;
            iniData();
        }
    }
    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * lat and lng stay 0 unless a juli click fills them; desc is 0 or 1.
     */
    double lat=0,lng=0;int desc=0;
    /**
     * Mirrors whether the category grid is visible; it starts false to match a hidden grid.
     */
    boolean tag;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tuijian:
                // Clears every filter: default order, no category, no location, first page.
                num=1;desc=0;lat=0;lng=0;
                type="default";leiXing=9;
                iniData();
                break;

            case R.id.baochou:
                num=1;desc=0;lat=0;lng=0;leiXing=9;
                type="average";
                // Toggle: averageTag starts true, so the first tap sends desc 0 with the shengxu
                // icon, the next sends desc 1 with jiangxu, and so on.
                if (averageTag==true){
                    desc=0;iniData();averageTag=false;
                    averageT.setImageResource(R.mipmap.shengxu);
                }
                else {
                    desc=1;iniData();averageTag=true;averageT.setImageResource(R.mipmap.jiangxu);
                }

                break;
            case R.id.juli:
                num=1;leiXing=9;
                // Coordinates are read from App.mLocation's BDLocation at click time and sent with
                // the distance sort.
                lat= App.mLocation.getBdLocation().getLatitude();
                lng= App.mLocation.getBdLocation().getLongitude();

                type="distances";
                // Same alternation as baochou, driven by distanceTag, so the first tap sends desc
                // 0.
                if (distanceTag==true){
                    desc=0;iniData();distanceTag=false;
                    distanceT.setImageResource(R.mipmap.shengxu);
                }
                else {
                    desc=1;iniData();distanceTag=true;distanceT.setImageResource(R.mipmap.jiangxu);
                }
                break;
            case R.id.leixing:
                // Resets paging, order and coordinates but sends no request; the reload comes when
                // a category is picked.
                num=1;desc=0;lat=0;lng=0;

                // Flips the grid between shown and hidden and keeps tag equal to the new state.
                if (tag==false){
                    mSelect.setVisibility(View.VISIBLE);tag=true;
                }
                else {
                    mSelect.setVisibility(View.GONE);tag=false;
                }
                break;
        }
    }

    /**
     * Both start true, so the first tap on each sort control sends desc 0.
     */
    boolean distanceTag=true;
    boolean averageTag=true;
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = false)
    public void onMessageEvent(LocationBean data){
        double latitude = data.getBdLocation().getLatitude();
        double longitude = data.getBdLocation().getLongitude();
        String city= data.getBdLocation().getCity();
    }
    @Override
    protected int setLayoutResourceID() {
        return R.layout.task_fragment_layout;
    }

}
