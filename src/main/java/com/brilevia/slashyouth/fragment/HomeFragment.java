/*
 * Runs the home tab. setUpView binds the views and registers with EventBus. setUpData starts a
 * location lookup through the app-wide location service and sends two GET requests, one for the
 * carousel and messages and one for featured tasks; their callbacks fill the banner, the marquee
 * and the list. Location results arrive as LocationBean events, which update the city label,
 * App.mLocation and the "qmjt" preferences. Industry icons store a static index and flag, switch
 * MainActivity to its second tab and post a TaskEvent so another screen can read those statics,
 * and some buttons open their screen only when "slash_youth.sp" marks the user as logged in.
 */
package com.brilevia.slashyouth.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.activity.LoginActivity;
import com.brilevia.slashyouth.activity.MainActivity;
import com.brilevia.slashyouth.activity.MyGetTaskActivity;
import com.brilevia.slashyouth.activity.NewerTaskActivity;
import com.brilevia.slashyouth.activity.QianDaoActivity;
import com.brilevia.slashyouth.activity.ReleaseTaskActivity;
import com.brilevia.slashyouth.activity.SearchActivity;
import com.brilevia.slashyouth.activity.TaskDetailActivity;
import com.brilevia.slashyouth.activity.XuanShangActivity;
import com.brilevia.slashyouth.adapter.BannerViewHolder;
import com.brilevia.slashyouth.adapter.ComplexViewMF;
import com.brilevia.slashyouth.adapter.JPRenWuAdapter;
import com.brilevia.slashyouth.baidumap.LocationService;
import com.brilevia.slashyouth.baidumap.MyLocationListener;
import com.brilevia.slashyouth.base.App;
import com.brilevia.slashyouth.base.BaseFragment;
import com.brilevia.slashyouth.bean.AllTaskBean;
import com.brilevia.slashyouth.bean.JPRenWuBean;
import com.brilevia.slashyouth.bean.JPTask;
import com.brilevia.slashyouth.bean.LunBoBean;
import com.brilevia.slashyouth.bean.XiaoXiBean;
import com.brilevia.slashyouth.bean.SearchBean;
import com.brilevia.slashyouth.bean.event.LocationBean;
import com.brilevia.slashyouth.bean.event.TaskEvent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements CustomAdapt, View.OnClickListener {
    /**
     * Shared instance handed out by newInstance, so every caller of newInstance gets the same
     * fragment object.
     */
    public static HomeFragment fragment = null;
    private MZBannerView mNormalBanner;
    public static final int[] RES = {R.mipmap.image5, R.mipmap.image2};

    private LocationService locationService;
    /**
     * One listener instance serves both the register call in setUpData and the unregister call in
     * onStop, which must receive the same object to match.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    private TextView cityName;
    private ImageButton ivLocation;

    private ImageView dichan, canyin, yiliao, fuzhuang, jiaoyu, qiche, jinrong, yingshi, money, newer, my, qiaodao;
    private ImageButton fabu, sousuo;
    private EditText edit_content;

    //精品任务Recycler
    private RecyclerView jingPinRecycler;
    private JPRenWuAdapter myAdapter;


    //轮播消息
    MarqueeView banner02;
    /**
     * Each request is started from a task submitted to this pool, and the callbacks write to views
     * of this fragment directly.
     */
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private ArrayList<JPRenWuBean> arrayList;

    /**
     * isHome and mIndustry are always written together by the industry icons in onClick, before
     * the TaskEvent is posted, so a subscriber that reads them sees the tapped category.
     */
    public static boolean isHome;
    public static int mIndustry;
    public static SearchBean searchBean;

    /**
     * Creates the fragment on the first call only and returns that same object afterwards.
     */
    public static HomeFragment newInstance() {
        if (fragment == null) {
            fragment = new HomeFragment();
        }
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.home_fragment_layout;
    }

    @Override
    protected void setUpView() {
        // Views are looked up before initView wires the click listeners, and arrayList starts
        // empty on each setup.
        jingPinRecycler = (RecyclerView) getContentView().findViewById(R.id.jingPinRv);
        arrayList = new ArrayList<>();
        ivLocation = (ImageButton) getContentView().findViewById(R.id.iv_location);
        cityName = (TextView) getContentView().findViewById(R.id.name);
        mNormalBanner = (MZBannerView) getContentView().findViewById(R.id.banner);
        // Registration here pairs with the unregister in onStop, and onMessageEvent receives
        // LocationBean events only while registered.
        EventBus.getDefault().register(this);
        initView(getContentView());
    }

    @Override
    protected void setUpData() {
        // 通过getApplicationContext()将ApplicationContext传给百度定位SDK
        locationService = ((App) getMContext().getApplicationContext()).locationService;
        // 注册通知监听
        locationService.registerListener(myLocationListener);
        // 定位设置
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // A tap starts another lookup with the listener and option already set above, so no extra
        // setup is needed.
        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationService.start();
            }
        });

        // The first lookup runs right away, then both requests are queued; their responses may
        // complete in either order because each fills separate views.
        locationService.start();
        initLunBo();
        initJingPinTask();
    }

    /**
     * Fetches "index/fine", parses the body into JPTask and passes the featured task list to
     * initJingPinRenWu, which builds a fresh adapter each time; on failure the response message is
     * shown as a long toast.
     */
    private void initJingPinTask() {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>get(BaseConfig.OTHER_BASE_URL + "index/fine")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                String body = response.body().toString();
                                JPTask jpTask = getGson().fromJson(body, JPTask.class);
                                initJingPinRenWu(jpTask.getData().getFineTaskList());
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                String message = response.message();
                                Toast.makeText(getMContext(), message, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }


    /**
     * Fetches "index/swap" once and feeds the same response to both the text marquee (message
     * list) and the image banner (file list); unlike initJingPinTask it has no onError override,
     * so a failed request leaves both widgets without data.
     */
    private void initLunBo() {
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkGo.<String>get(BaseConfig.OTHER_BASE_URL + "index/swap")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                String body = response.body().toString();
                                LunBoBean bean = getGson().fromJson(body, LunBoBean.class);
                                List<LunBoBean.DataBean.MessageListBean> messageList = bean.getData().getMessageList();
                                // The marquee is filled before the banner; initXiaoXi does nothing
                                // when the message list is null, and the banner is still set up.
                                initXiaoXi(messageList);
                                initBanner(bean.getData().getFileList());
                            }
                        });
            }
        });
    }

    @SuppressLint("NewApi")
    private void initBanner(List<LunBoBean.DataBean.FileListBean> fileList) {
        mNormalBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {

            }
        });
        // The holder creator is called to make a BannerViewHolder for the pages, bound to the
        // returned file list, and start begins automatic paging, which onPause and onResume later
        // pause and restart.
        mNormalBanner.setPages(fileList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder(getMContext());
            }

        });
        mNormalBanner.start();

    }

    /**
     * Builds a new adapter over the given list and attaches it with a vertical linear layout, so
     * each call replaces the previous list contents.
     */
    private void initJingPinRenWu(final List<JPTask.DataBean.FineTaskListBean> list) {
        myAdapter = new JPRenWuAdapter(R.layout.jinpin_item, list, getMContext());
        jingPinRecycler.setAdapter(myAdapter);
        jingPinRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off on the list.
        jingPinRecycler.setNestedScrollingEnabled(false);
        jingPinRecycler.setLayoutManager(new LinearLayoutManager(getMContext()));
        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click handler reads from the captured list, which is the same list given to
                // the adapter, so the position maps to the tapped item.
                JPTask.DataBean.FineTaskListBean bean = list.get(position);
                // Copies seven fields into a ListBean in constructor order (image URL, average,
                // description, count, name, task id, creation time), so TaskDetailActivity gets
                // the same bean type whichever list the task came from.
                AllTaskBean.DataBean.ListBean listBean = new AllTaskBean.DataBean.ListBean(bean.getFile_url(), bean.getAverage(), bean.getDepict(), bean.getNum(), bean.getName(), bean.getTask_id(), bean.getGtm_create());
                Intent intent = new Intent(getMContext(), TaskDetailActivity.class);
                intent.putExtra("bean", listBean);
                startActivity(intent);
            }

        });
    }

    /**
     * Builds the scrolling message ticker; when the list is null it returns without touching
     * banner02, which then stays null.
     */
    private void initXiaoXi(List<LunBoBean.DataBean.MessageListBean> list) {
        List<XiaoXiBean> data1 = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                XiaoXiBean xiaoXiBean = new XiaoXiBean(list.get(i).getTitle(), "--->Life was so beautiful,");
                data1.add(xiaoXiBean);
            }
            // banner02 is only looked up here, which is why onStop checks it for null before
            // stopping it.
            banner02 = (MarqueeView) getContentView().findViewById(R.id.banner_02);
            banner02.setOnItemClickListener(new OnItemClickListener<LinearLayout, LunBoBean.DataBean.MessageListBean>() {
                @Override
                public void onItemClickListener(LinearLayout mView, LunBoBean.DataBean.MessageListBean mData, int mPosition) {

                }
            });


            ComplexViewMF complexViewMF = new ComplexViewMF(getMContext());
            // The marquee factory gets the raw message list, not data1.
            complexViewMF.setData(list);
            banner02.setMarqueeFactory(complexViewMF);
            banner02.startFlipping();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Undoes setUpData and setUpView: removes the location listener, stops lookups, stops the
     * marquee if it was ever created, and unregisters from EventBus so onMessageEvent stops
     * receiving events.
     */
    @Override
    public void onStop() {
        // 注销掉监听
        locationService.unregisterListener(myLocationListener);
        locationService.stop();
        super.onStop();
        //停止轮播
        if (banner02 != null) {
            banner02.stopFlipping();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Pauses automatic banner paging while the fragment is not in front; onResume restarts it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        //暂停轮播
        mNormalBanner.pause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mNormalBanner.start();
    }

    /**
     * Delivered on the main thread, so the label can be set directly. Latitude and longitude are
     * stored as decimal text through string concatenation, and "dizhi" joins city, district and
     * street with no separator, for example "A" + "B" + "C" gives "ABC".
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onMessageEvent(LocationBean mLocation){
        cityName.setText(mLocation.getBdLocation().getCity() );
        App.mLocation = mLocation;
        // Private preference file "qmjt", used here to keep the last known position for other
        // screens.
        SharedPreferences sp = getMContext().getSharedPreferences("qmjt",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("latitude",mLocation.getBdLocation().getLatitude()+"");
        edit.putString("longitude",mLocation.getBdLocation().getLongitude()+"");
        edit.putString("dizhi",mLocation.getBdLocation().getCity() + mLocation.getBdLocation().getDistrict() + mLocation.getBdLocation().getStreet());
        // commit writes to disk synchronously on the main thread, and its boolean result is not
        // checked.
        edit.commit();
   }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * With isBaseOnWidth returning true, AndroidAutoSize scales this fragment so the screen width
     * counts as 375 dp.
     */
    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }


    /**
     * Binds the category icons, shortcut icons, search box and buttons, and routes every click to
     * onClick, which dispatches by view id.
     */
    private void initView(View view) {
        dichan = view.findViewById(R.id.dichan);
        canyin = view.findViewById(R.id.canyin);
        yiliao = view.findViewById(R.id.yiliao);
        fuzhuang = view.findViewById(R.id.fuzhuang);
        jiaoyu = view.findViewById(R.id.jiaoyu);
        qiche = view.findViewById(R.id.qiche);
        jinrong = view.findViewById(R.id.jinrong);
        yingshi = view.findViewById(R.id.yingshi);
        money = view.findViewById(R.id.money);
        newer = view.findViewById(R.id.newer);
        my = view.findViewById(R.id.my);
        qiaodao = view.findViewById(R.id.qiaodao);
        edit_content = view.findViewById(R.id.search);
        fabu = view.findViewById(R.id.jia);
        sousuo = view.findViewById(R.id.sousuo);



        fabu.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        dichan.setOnClickListener(this);
        canyin.setOnClickListener(this);
        yiliao.setOnClickListener(this);
        fuzhuang.setOnClickListener(this);
        jiaoyu.setOnClickListener(this);
        qiche.setOnClickListener(this);
        jinrong.setOnClickListener(this);
        yingshi.setOnClickListener(this);
        money.setOnClickListener(this);
        newer.setOnClickListener(this);
        my.setOnClickListener(this);
        qiaodao.setOnClickListener(this);
    }

    /**
     * The eight industry icons map in order to indices 0 to 7 (tapping jiaoyu, for example, sets
     * mIndustry to 4). The statics are set before tab index 1 is selected and the TaskEvent is
     * posted. The my, qiaodao and jia buttons check the "isLogin" flag and otherwise show a login
     * toast and open LoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dichan:
                mIndustry = 0;
                isHome = true;
                // Tab index 1 is the second tab of MainActivity's static tab layout, which must
                // already exist when an icon is tapped.
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.canyin:
                mIndustry = 1;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.yiliao:
                mIndustry = 2;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.fuzhuang:
                mIndustry = 3;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.jiaoyu:
                mIndustry = 4;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.qiche:
                mIndustry = 5;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.jinrong:
                mIndustry = 6;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.yingshi:
                mIndustry = 7;
                isHome = true;
                MainActivity.mTabLayout.getTabAt(1).select();
                EventBus.getDefault().post(new TaskEvent());
                break;
            case R.id.money:
                startActivity(new Intent(getMContext(),XuanShangActivity.class));
                break;
            case R.id.newer:
                startActivity(new Intent(getMContext(),NewerTaskActivity.class));

                break;
            case R.id.my:
                boolean tf = PreferenceHelper.readBoolean(getMContext(),"slash_youth.sp","isLogin");
                if (tf){
                    startActivity(new Intent(getActivity(), MyGetTaskActivity.class));
                }else {
                    Toast.makeText(getMContext(),"请登录",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getMContext(),LoginActivity.class));
                }
                break;
            case R.id.qiaodao:
                boolean tf1 = PreferenceHelper.readBoolean(getMContext(),"slash_youth.sp","isLogin");
                if (tf1){
                    startActivity(new Intent(getMContext(),QianDaoActivity.class));
                }else {
                    Toast.makeText(getMContext(),"请登录",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getMContext(),LoginActivity.class));
                }

                break;
            case R.id.sousuo:
                Intent intent = new Intent(getMContext(),SearchActivity.class);
                // The search text is trimmed before it is passed under "sousuo", so "  abc "
                // becomes "abc", and an empty box sends an empty string.
                intent.putExtra("sousuo",edit_content.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.jia:
                boolean tf2 = PreferenceHelper.readBoolean(getMContext(),"slash_youth.sp","isLogin");
                if (tf2){
                    startActivity(new Intent(getMContext(),ReleaseTaskActivity.class));
                }else {
                    Toast.makeText(getMContext(),"请登录",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(getMContext(),LoginActivity.class));
                }

                break;
        }
    }
}
