/*
 * Runs the screen where a user fills in and publishes a task, then uploads it as one multipart
 * POST. Most form values collect in the static faBuUpBean through radio listeners, an industry
 * grid, two calendar dialogs and two free-entry dialogs. The picked dates, the "other" flags and
 * four views are static so the static nested dialog fragments can read and write them without
 * holding the activity. Photos come back from the picture selector into selectList, and map
 * coordinates come back from MapActivity into lat/lng. On submit, missing dates and coordinates
 * are filled in from the clock and from the "qmjt" preferences before the request is sent.
 */
package com.brilevia.slashyouth.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.base.BaseConfig;
import com.brilevia.slashyouth.Utils.PreferenceHelper;
import com.brilevia.slashyouth.adapter.FaBuAdapter;
import com.brilevia.slashyouth.adapter.FullyGridLayoutManager;
import com.brilevia.slashyouth.adapter.GridImageAdapter;
import com.brilevia.slashyouth.baidumap.LocationService;
import com.brilevia.slashyouth.baidumap.MyLocationListener;
import com.brilevia.slashyouth.base.BaseActivity;
import com.brilevia.slashyouth.bean.FaBuBean;
import com.brilevia.slashyouth.bean.FaBuSuccess;
import com.brilevia.slashyouth.bean.FaBuUpBean;
import com.brilevia.slashyouth.bean.event.LocationBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.format.DateTimeFormatter;

public class ReleaseTaskActivity extends BaseActivity implements View.OnClickListener, CustomAdapt {
    /**
     * Titles for the eight industry tiles, paired by index with sPic; the grid loops assume both
     * arrays have exactly eight entries.
     */
    public static final String[] sTitle = new String[]{"投资","餐饮","医疗","服装","教育" ,"汽车","金融", "贷款" };
    /**
     * Icons for the industry tiles. The array is reassigned each time a tile is tapped, so that
     * only the tapped index holds its alternate icon.
     */
    public static int[] sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};

    /**
     * The form being built. It is static so the dialog fragments can write to it, and initView
     * replaces it so a new screen does not inherit old values.
     */
    static FaBuUpBean faBuUpBean=new FaBuUpBean();
    /**
     * Date state shared with the calendar dialogs and decorators. syy/smm/sdd hold the picked
     * start date and esyy/esmm/esdd the picked end date; a zero year means not picked. mm/dd and
     * emm/edd hold today's month and day as captured when each dialog opens. Months are 1-based
     * here, matching CalendarDay.
     */
    static int syy, smm, sdd, esyy, esmm, esdd, dd, mm, emm, edd;
    /**
     * True once the matching "other" dialog has been confirmed; this lets a second click on an
     * already checked button reopen the dialog.
     */
    static boolean otheryuanTag ,qitaTag;
    /**
     * Static so the static dialog fragments can relabel these buttons and date fields; each new
     * activity's initView reassigns them.
     */
    private static RadioButton otheryuan,qita;
    private static TextView starttime,endtime;
    /**
     * Produces zero-padded dates, e.g. month 3 day 5 becomes "-03-05", for both the text fields
     * and the bean.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private Button openPic;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Holds the chosen photos. The same list object is handed to GridImageAdapter and to the
     * selector as preselection. onActivityResult replaces it with a new list, so the adapter must
     * be given the new reference.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * A cap of three photos, shared by the grid adapter and both gallery launchers.
     */
    private int maxSelectNum = 3;
    FaBuAdapter faBuAdapter;
    private ImageView iv1;
    private TextView renwu,xianding,pingjun,jianshu,youxiaoqi,heng,shang,jian,dizhi;
    private RadioButton xiazai,liulan,zhaopin,jizan,shiren,ershi,wushi,yibai,erbai,wubai,putong,xuanshang;
    private RadioGroup rg_leixing,rg_xianding,rg_pingjun,rg_shifouxs;
    private RecyclerView renWuLeiXing,recycler;
    private EditText et_jianjie;
    private EditText renwujianjie;
    private Button tijiao;
    private ImageButton qianjin,huitui;
    private LinearLayout location;
    @Override
    protected void initViews() {
        // The layout must be set before initView, because every findViewById in initView depends
        // on it.
        setContentView(R.layout.activity_release_task);
        initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, vertical. The recycler has fixed size and nested scrolling disabled, so it
        // lays out inside the page's own scroll.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ReleaseTaskActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new GridImageAdapter(ReleaseTaskActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // This guards against clicks while the list is empty.
                // PictureMimeType.pictureToVideo maps the item's type to 1, 2 or 3, which chooses
                // image preview, video player or audio player; any other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ReleaseTaskActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ReleaseTaskActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ReleaseTaskActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initParams() {
        // Needs the groups found in initView, so it must run after initViews. Each listener writes
        // straight into faBuUpBean; nothing is validated until the request is built.
        rg_leixing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these three ids change the type, to 0, 1 or 2; any other checked id leaves
                // the type as it was.
                switch (checkedId) {
                    case R.id.xiazai:
                        faBuUpBean.setType(0);
                        break;
                    case R.id.liulan:
                        faBuUpBean.setType(1);
                        break;
                    case R.id.jizan:
                        faBuUpBean.setType(2);
                        break;

                }
            }
        });
        rg_xianding.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Picking a preset count clears qitaTag, so the next tap on "qita" goes
                    // through this listener again instead of through onClick.
                    case R.id.shiren:
                        faBuUpBean.setMaxNum(10);
                        qitaTag=false;
                        break;
                    case R.id.ershi:
                        faBuUpBean.setMaxNum(20);
                        qitaTag=false;
                        break;
                    case R.id.wushi:
                        faBuUpBean.setMaxNum(50);
                        qitaTag=false;
                        break;
                    // This fires only when the check actually changes to "qita". Re-editing while
                    // it is already checked is handled in onClick using qitaTag.
                    case R.id.qita:
                        new OtherPeopleDialogFragment().show(getSupportFragmentManager(), "test-normal");
                        break;
                }
            }
        });
        rg_pingjun.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Works the same way as the people-count group: presets set 100, 200 or 500
                    // and clear otheryuanTag, while "otheryuan" opens the free-entry dialog.
                    case R.id.yibai:
                        faBuUpBean.setTotalReturn(100);
                        otheryuanTag=false;
                        break;
                    case R.id.erbai:
                        faBuUpBean.setTotalReturn(200);
                        otheryuanTag=false;
                        break;
                    case R.id.wubai:
                        faBuUpBean.setTotalReturn(500);
                        otheryuanTag=false;
                        break;
                    case R.id.otheryuan:
                        new OtherRewardDialogFragment().show(getSupportFragmentManager(), "test-normal");
                        break;
                }
            }
        });
        rg_shifouxs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Grade 0 for the ordinary option and 1 for the reward option.
                    case R.id.putong:
                        faBuUpBean.setGrade(0);
                        break;
                    case R.id.xuanshang:
                        faBuUpBean.setGrade(1);
                        break;
                }
            }
        });
        // Shows the last saved address text; the default is an empty string when the key has never
        // been written.
        SharedPreferences sp = getSharedPreferences("qmjt", MODE_PRIVATE);
        String loc = sp.getString("dizhi", "");
        dizhi.setText(loc);

    }
    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so LocationBean events reach this
        // screen only while it is visible.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // the form lives in statics: a new screen starts it empty
        faBuUpBean = new FaBuUpBean();
        qitaTag = otheryuanTag = false;
        // Restores the plain icon set, so no tile appears selected from a previous screen.
        sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};
        openPic = (Button) findViewById(R.id.openPic);
        ArrayList<FaBuBean> list = new ArrayList<>();
        // Builds one FaBuBean per index 0..7 from sPic and sTitle.
        for (int i = 0; i < 8; i++) {
            list.add(new FaBuBean(sPic[i], sTitle[i]));
        }
        openPic.setOnClickListener(this);
        iv1=(ImageView)findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        renWuLeiXing = (RecyclerView)findViewById(R.id.renWuLeiXing);
        faBuAdapter = new FaBuAdapter(R.layout.fabu_item, list, this);
        renWuLeiXing.setAdapter(faBuAdapter);
        renWuLeiXing.setLayoutManager(new GridLayoutManager(this, 4));
        renWuLeiXing.setHasFixedSize(true);
        renWuLeiXing.setNestedScrollingEnabled(false);
        renWuLeiXing.setOnClickListener(this);
        faBuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position (0..7) is stored as the industry index. Each case then
                // rebuilds the eight tiles with only that position's icon swapped, so exactly one
                // tile shows the alternate icon. setNewData replaces the adapter's list.
                faBuUpBean.setIndustry(position);
                switch (position) {
                    case 0:
                        ArrayList<FaBuBean> list0 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichany,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list0.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list0);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ArrayList<FaBuBean> list1 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyiny,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list1.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list1);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        ArrayList<FaBuBean> list2 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliaoy,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list2.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list2);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        ArrayList<FaBuBean> list3 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuangy,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list3.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list3);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        ArrayList<FaBuBean> list4 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyuy,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list4.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list4);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        ArrayList<FaBuBean> list5 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qichey,R.mipmap.jinrong,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list5.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list5);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 6:
                        ArrayList<FaBuBean> list6 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrongy,R.mipmap.yingshi};
                        for (int i = 0; i < 8; i++) {
                            list6.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list6);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    case 7:
                        ArrayList<FaBuBean> list7 = new ArrayList<>();
                        ReleaseTaskActivity.sPic = new int[]{R.mipmap.dichan,R.mipmap.canyin,R.mipmap.yiliao,R.mipmap.fuzhuang,R.mipmap.jiaoyu,R.mipmap.qiche,R.mipmap.jinrong,R.mipmap.yingshiy};
                        for (int i = 0; i < 8; i++) {
                            list7.add(new FaBuBean(ReleaseTaskActivity.sPic[i], ReleaseTaskActivity.sTitle[i]));
                        }
                        faBuAdapter.setNewData(list7);
                        faBuAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
        renwu = (TextView)findViewById(R.id.renwu);
        renwu.setOnClickListener(this);
        xiazai = (RadioButton)findViewById(R.id.xiazai);
        xiazai.setOnClickListener(this);
        liulan = (RadioButton)findViewById(R.id.liulan);
        liulan.setOnClickListener(this);
        zhaopin = (RadioButton)findViewById(R.id.zhaopin);
        zhaopin.setOnClickListener(this);
        jizan = (RadioButton)findViewById(R.id.jizan);
        jizan.setOnClickListener(this);
        rg_leixing = (RadioGroup)findViewById(R.id.rg_leixing);
        rg_leixing.setOnClickListener(this);
        xianding = (TextView)findViewById(R.id.xianding);
        xianding.setOnClickListener(this);
        shiren = (RadioButton)findViewById(R.id.shiren);
        shiren.setOnClickListener(this);
        ershi = (RadioButton)findViewById(R.id.ershi);
        ershi.setOnClickListener(this);
        wushi = (RadioButton)findViewById(R.id.wushi);
        wushi.setOnClickListener(this);
        qita = (RadioButton)findViewById(R.id.qita);
        qita.setOnClickListener(this);
        rg_xianding = (RadioGroup)findViewById(R.id.rg_xianding);
        rg_xianding.setOnClickListener(this);
        pingjun = (TextView)findViewById(R.id.pingjun);
        pingjun.setOnClickListener(this);
        yibai = (RadioButton)findViewById(R.id.yibai);
        yibai.setOnClickListener(this);
        erbai = (RadioButton)findViewById(R.id.erbai);
        erbai.setOnClickListener(this);
        wubai = (RadioButton)findViewById(R.id.wubai);
        wubai.setOnClickListener(this);
        otheryuan = (RadioButton)findViewById(R.id.otheryuan);
        otheryuan.setOnClickListener(this);
        rg_pingjun = (RadioGroup)findViewById(R.id.rg_pingjun);
        rg_pingjun.setOnClickListener(this);
        jianshu = (TextView)findViewById(R.id.jianshu);
        jianshu.setOnClickListener(this);
        et_jianjie = (EditText)findViewById(R.id.et_jianjie);
        et_jianjie.setOnClickListener(this);
        youxiaoqi = (TextView)findViewById(R.id.youxiaoqi);
        youxiaoqi.setOnClickListener(this);
        starttime = (TextView)findViewById(R.id.starttime);
        starttime.setOnClickListener(this);
        heng = (TextView)findViewById(R.id.heng);
        heng.setOnClickListener(this);
        endtime = (TextView)findViewById(R.id.endtime);
        endtime.setOnClickListener(this);
        shang = (TextView)findViewById(R.id.shang);
        shang.setOnClickListener(this);
        recycler = (RecyclerView)findViewById(R.id.recycler);
        recycler.setOnClickListener(this);
        jian = (TextView)findViewById(R.id.jian);
        jian.setOnClickListener(this);
        renwujianjie = (EditText)findViewById(R.id.renwujianjie);
        renwujianjie.setOnClickListener(this);
        dizhi = (TextView)findViewById(R.id.dizhi);
        dizhi.setOnClickListener(this);
        location = (LinearLayout)findViewById(R.id.location);
        location.setOnClickListener(this);
        putong = (RadioButton)findViewById(R.id.putong);
        putong.setOnClickListener(this);
        xuanshang = (RadioButton)findViewById(R.id.xuanshang);
        xuanshang.setOnClickListener(this);
        rg_shifouxs = (RadioGroup)findViewById(R.id.rg_shifouxs);
        rg_shifouxs.setOnClickListener(this);
        tijiao = (Button)findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        huitui=(ImageButton)findViewById(R.id.huitui);
        huitui.setOnClickListener(this);
        qianjin = (ImageButton)findViewById(R.id.qianjin);
        qianjin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Many views are routed here, but only the ids below do anything; every other id reaches
        // default.
        switch (v.getId()) {
            case R.id.huitui:
                finish();
                break;
             case R.id.endtime:
                    EndDateDialogFragment endCalendarDialogFragment = new EndDateDialogFragment();
                    endCalendarDialogFragment.show(getSupportFragmentManager(), "test-simple-calendar");
                break;
            case R.id.starttime:
                 StartDateDialogFragment calendarDialogFragment = new StartDateDialogFragment();
                    calendarDialogFragment.show(getSupportFragmentManager(), "test-simple-calendar");
                break;
            case R.id.qita:
                // A click on "qita" fires after its check change. On the first selection the radio
                // listener has already opened the dialog and qitaTag is false, so nothing opens
                // twice. Once confirmed, qitaTag is true, and a click on the still-checked button
                // reopens the dialog.
                if(qitaTag) {
                    new OtherPeopleDialogFragment().show(getSupportFragmentManager(), "test-normal");
                }
                break;
            case R.id.otheryuan:
                if(otheryuanTag)
                new OtherRewardDialogFragment().show(getSupportFragmentManager(), "test-normal");
                break;
                case R.id.openPic:
                // Request code 188 is matched in onActivityResult. The current selection is passed
                // in, so earlier picks stay ticked.
                PictureSelector.create(ReleaseTaskActivity.this).openGallery(PictureMimeType.ofImage())
                        .selectionMedia(selectList)
                        .maxSelectNum(maxSelectNum)
                        .forResult(188);
                break;
            case R.id.tijiao:
                // The token and login flag are read from the "slash_youth.sp" preferences. A user
                // who is not logged in is sent to LoginActivity and nothing is uploaded.
                String Token=PreferenceHelper.readString(this,"slash_youth.sp","Token");

                boolean isLogin=PreferenceHelper.readBoolean(this,"slash_youth.sp","isLogin");
                if (!isLogin) {
                    Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    List<File> files = new ArrayList<>();
                    // Each picked media path becomes a File for the "file" multipart parts. With
                    // no photos the list is empty.
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(selectList.get(i).getPath());
                        files.add(file);
                    }
                    SharedPreferences sp = getSharedPreferences("qmjt", MODE_PRIVATE);
                    // The fallback coordinates are stored as strings. When a key is missing, the
                    // default "123" is parsed, and parseDouble throws on any non-numeric stored
                    // value.
                    String laStr = sp.getString("latitude", "123");
                    String loStr = sp.getString("longitude", "123");
                    double lati=lat;
                    double longt=lng;
                    // no point picked on the map: use the saved location
                    if(lati==0) {
                        lati = Double.parseDouble(laStr);
                        longt = Double.parseDouble(loStr);
                    }
                        String startTinme = faBuUpBean.getStartTinme();
                        String endTinme = faBuUpBean.getEndTinme();
                    // Each value comes from a separate Calendar.getInstance() call.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (startTinme ==null) {
                        // This builds an unpadded date, e.g. month 3 day 5 gives "-3-5", unlike
                        // the zero-padded FORMATTER output from the dialogs.
                        faBuUpBean.setStartTinme(year+"-"+month+"-"+day);
                        }
                    if (endTinme == null) {
                        // Calendar.add rolls over month and year, so on a month's last day
                        // tomorrow becomes day 1 of the next month.
                        Calendar tomorrow = Calendar.getInstance();
                        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                        faBuUpBean.setEndTinme(tomorrow.get(Calendar.YEAR)+"-"+(tomorrow.get(Calendar.MONTH)+1)+"-"+tomorrow.get(Calendar.DAY_OF_MONTH));

                    }
                        // Sent as a multipart POST. "name" comes from the title field and "depict"
                        // from the description field. isFine is always 0, and coordinates come
                        // from the local lati/longt, not from the bean.
                        OkGo.<String>post(BaseConfig.OTHER_BASE_URL + "publishTask/task")
                                .params("token", Token)
                                .params("name", et_jianjie.getText().toString())
                                .params("industry", faBuUpBean.getIndustry())
                            .params("type", faBuUpBean.getType())
                                .params("grade", faBuUpBean.getGrade())
                                .params("startTime", faBuUpBean.getStartTinme())

                            .params("longitude", longt)
                            .params("latitude", lati)
                                .params("depict", renwujianjie.getText().toString())
                                .params("totalReturn", faBuUpBean.getTotalReturn())
                                .params("maxNumber", faBuUpBean.getMaxNum())
                                .params("isFine", 0)
                                .params("endTime", faBuUpBean.getEndTinme())
                                .addFileParams("file", files)
                            .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The body is parsed with the base activity's Gson. Code 0 shows a
                                // toast and closes the screen. Code 1 shows the server's message.
                                // Any other code is ignored silently.
                                String resStr=response.body().toString();
                                FaBuSuccess faBuSuccess = getGson().fromJson(resStr, FaBuSuccess.class);
                                if (faBuSuccess.getCode() == 0) {
                                    Toast.makeText(getApplicationContext(), "发布成功",Toast.LENGTH_LONG).show();
                                    ReleaseTaskActivity.this.finish();
                                } else if (faBuSuccess.getCode() == 1) {
                                    Toast.makeText(getApplicationContext(), faBuSuccess.getData().getMessage(),Toast.LENGTH_LONG).show();
                                }
                            }
                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Shows the response's message followed by a fixed suffix; the
                                    // form stays open so the user can retry.
                                    String ex=response.message();
                                    Toast.makeText(getApplicationContext(), ex+"或有数据为空",Toast.LENGTH_LONG).show();
                                }
                        });
                }
                break;

            case R.id.qianjin:
                // Request code 0. The result is recognised by result code 2 in onActivityResult,
                // not by this request code.
                Intent intent1 = new Intent(this, MapActivity.class);
                startActivityForResult(intent1,0);
                break;
            case R.id.location:
                Intent intent2 = new Intent(this, MapActivity.class);
                startActivityForResult(intent2,0);
            default:
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) carries the picture selection. The map's coordinates arrive under the
        // custom result code 2, whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 2) {
            // The map screen returns a LatLng under "jieguo". A nonzero latitude here is what
            // stops the submit from falling back to the saved coordinates.
            LatLng point = data.getParcelableExtra("jieguo");
            double la=point.latitude;
            double lo=point.longitude;
            lat=la;
            lng=lo;
        }

    }
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Same launch as the openPic button, except that it also requires at least one photo
            // to be selected.
            PictureSelector.create(ReleaseTaskActivity.this).openGallery(PictureMimeType.ofImage())
                    .selectionMedia(selectList)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .forResult(188);
        }
    };
    private MyLocationListener myLocationListener=new MyLocationListener();

    private LocationService locationService;
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 0 marks "no point picked on the map". The submit checks only lat against it.
     */
    double lat=0,lng=0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocationBean lb){
        double la=lb.getBdLocation().getLatitude();
        double lo=lb.getBdLocation().getLongitude();
        ReleaseTaskActivity.faBuUpBean.setLonggitude(lo);
        ReleaseTaskActivity.faBuUpBean.setLatitude(la);
        String city=lb.getBdLocation().getCity();
        dizhi.setText(lb.getBdLocation().getCity()+lb.getBdLocation().getDistrict()+lb.getBdLocation().getStreet());
    }
    private void submit() {
        // validate
        String etjianjie = et_jianjie.getText().toString().trim();
        if (TextUtils.isEmpty(etjianjie)) {
            return;
        }
        String trenwujianjie = renwujianjie.getText().toString().trim();
        if (TextUtils.isEmpty(trenwujianjie)) {
            return;
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zeroing the date state means the next calendar dialogs treat both dates as unpicked. The
        // start dialog then sets no maximum, and the end dialog uses today's limits. The date
        // strings already in faBuUpBean and the text fields are kept.
        syy = 0;
        smm = 0;
        sdd = 0;
        esyy = 0;
        esmm = 0;
        esdd = 0;
        dd = 0;
        mm = 0;
        emm = 0;
        edd = 0;

    }
    @Override
    public float getSizeInDp() {
        // Used by AutoSize, which scales this screen so that its width equals 375 dp.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
    /**
     * Static, so the FragmentManager can recreate it without an outer instance. It reaches the
     * form only through the activity's statics.
     */
    public static class EndDateDialogFragment extends AppCompatDialogFragment
            implements OnDateSelectedListener {

        private TextView textView;

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_basic, null);
            textView = (TextView) dialogView.findViewById(R.id.textView);
            MaterialCalendarView materialCalendarView = (MaterialCalendarView) dialogView.findViewById(R.id.calendarView);
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // Today's month and day must be stored before EndPastDayDecorator is added, because
            // its shouldDecorate reads emm/edd.
            emm = Calendar.getInstance().get(Calendar.MONTH) + 1;
            edd = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // With a start date picked, the month view starts at the 1st of the start month, and
            // BeforeStartDecorator greys the earlier days. For example, a start on day 15 leaves
            // days 1–14 of that month disabled. Without a start date, days before today are greyed
            // and the view starts at the current month.
            if (syy != 0) {
                materialCalendarView.state().edit().setMinimumDate(CalendarDay.from(syy, smm, 1)).commit();
            } else {
                materialCalendarView.addDecorator(new EndPastDayDecorator());
                materialCalendarView.state().edit().setMinimumDate(CalendarDay.from(year, emm, 1)).commit();
            }
            materialCalendarView.setOnDateChangedListener(this);
            // Added in both cases, but it returns false while syy is 0, so it only takes effect
            // once a start date exists.
            materialCalendarView.addDecorator(new BeforeStartDecorator());
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Calendar")
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            // CalendarDay months are 1-based, matching the values stored from Calendar.MONTH + 1
            // elsewhere. The start dialog later uses esyy/esmm/esdd to cap its range.
            esyy = date.getYear();
            esmm = date.getMonth();
            esdd = date.getDay();
            endtime.setText(FORMATTER.format(date.getDate()));
            faBuUpBean.setEndTinme(FORMATTER.format(date.getDate()));
        }


    }

    /**
     * Disables days after the picked end date. It is only added when esyy is nonzero, because a
     * zero date would not be a valid CalendarDay.
     */
    private static class AfterEndDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (day.getDate().isAfter(CalendarDay.from(esyy, esmm, esdd).getDate())) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * The syy check keeps it inactive, and keeps CalendarDay.from from being called with zeros,
     * until a start date has been picked.
     */
    private static class BeforeStartDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (syy != 0 && day.getDate().isBefore(CalendarDay.from(syy, smm, sdd).getDate())) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * Compares against today as stored in emm/edd by the end dialog. The year is read fresh from
     * the clock.
     */
    private static class EndPastDayDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (day.getDate().isBefore(CalendarDay.from(Calendar.getInstance().get(Calendar.YEAR), emm, edd).getDate())) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    /**
     * Compares against today as stored in mm/dd by the start dialog, so mm/dd must be set before
     * the calendar lays out its days.
     */
    private static class StartPastDayDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (day.getDate().isBefore(CalendarDay.from(Calendar.getInstance().get(Calendar.YEAR), mm, dd).getDate())) {
                return true;
            }
            return false;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    public static class StartDateDialogFragment extends AppCompatDialogFragment implements OnDateSelectedListener {

        private TextView textView;

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            mm = Calendar.getInstance().get(Calendar.MONTH) + 1;
            dd = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            View dialogView = inflater.inflate(R.layout.dialog_basic, null);
            textView = (TextView) dialogView.findViewById(R.id.textView);
            MaterialCalendarView materialCalendarView = (MaterialCalendarView) dialogView.findViewById(R.id.calendarView);
            // Past days are always disabled.
            materialCalendarView.addDecorator(new StartPastDayDecorator());
            // With no end date, the view starts at the current month. With one, the view ends on
            // the last day of the end month. For example, esmm=4 becomes Calendar month 3,
            // getActualMaximum gives 30, and the maximum is day 30. AfterEndDecorator then greys
            // the days after the end day.
            if (esyy == 0) {
                materialCalendarView.state().edit().setMinimumDate(CalendarDay.from(year, mm, 1)).commit();
            } else {
                Calendar mycal = Calendar.getInstance();
                mycal.set(esyy, esmm - 1, 1);
                materialCalendarView.state().edit().setMaximumDate(CalendarDay.from(esyy, esmm, mycal.getActualMaximum(Calendar.DAY_OF_MONTH))).commit();
                materialCalendarView.addDecorator(new AfterEndDecorator());
            }
            materialCalendarView.setOnDateChangedListener(this);
            return new AlertDialog.Builder(getActivity())
                    .setTitle("Calendar")
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            // Stores the start date so the end dialog can set its first month and disable earlier
            // days. The same formatted string goes to the label and to the bean.
            syy = date.getYear();
            smm = date.getMonth();
            sdd = date.getDay();
            starttime.setText(FORMATTER.format(date.getDate()));
            faBuUpBean.setStartTinme(FORMATTER.format(date.getDate()));
        }

    }

    public static class OtherPeopleDialogFragment extends AppCompatDialogFragment {
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A bare EditText is the dialog's only content. Its text is read when the confirm
            // button is pressed.
            final EditText view = new EditText(getContext());

            return new AlertDialog.Builder(getActivity())
                    .setTitle("请输入")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blank input changes nothing. Input that is not an int, or overflows
                            // int (e.g. "99999999999"), shows a toast and leaves the count and
                            // label as they were. A valid number such as 30 sets maxNum and
                            // relabels the button "30人".
                            if(!view.getText().toString().trim().equals("")) {
                                String num = view.getText().toString().trim();
                                try {
                                    faBuUpBean.setMaxNum(Integer.parseInt(num));
                                    qita.setText(num+"人");
                                } catch (NumberFormatException e) {
                                    Toast.makeText(getContext(), "请输入正确的人数", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Set even when the input was blank or rejected, so a later click on
                            // the checked "qita" button reopens this dialog. Dismissing the dialog
                            // without confirming leaves the flag as it was.
                            qitaTag=true;
                        }
                    })
                    .setView(view)
                    .create();
        }

    }
    /**
     * Same flow as the people-count dialog, but it sets totalReturn and relabels the "otheryuan"
     * button with a "元" suffix.
     */
    public static class OtherRewardDialogFragment extends AppCompatDialogFragment {
        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final EditText view = new EditText(getContext());
            return new AlertDialog.Builder(getActivity())
                    .setTitle("请输入")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!view.getText().toString().trim().equals("")) {
                                String num = view.getText().toString().trim();
                                try {
                                    // Integer.parseInt rejects decimals and values beyond int
                                    // range, so "12.5" ends in the error toast.
                                    faBuUpBean.setTotalReturn(Integer.parseInt(num));
                                    otheryuan.setText(num+"元");
                                } catch (NumberFormatException e) {
                                    Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
                                }

                            }
                            // Set after any confirm press, even with blank or rejected input, so
                            // clicking the still-checked "otheryuan" button reopens this dialog.
                            otheryuanTag=true;
                        }
                    })
                    .setView(view)
                    .create();

        }
    }
}
