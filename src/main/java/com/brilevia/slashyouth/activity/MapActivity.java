/*
 * Lets the user pick a location by panning a Baidu map and hands the chosen point back to the
 * caller. onCreate centres the map at zoom 16 on coordinates saved as strings in the qmjt
 * preferences. A status listener stores the map centre each time a pan or zoom ends. The confirm
 * button returns that point, or the current centre if no change has ended, as a LatLng extra under
 * jieguo with result code 2. The back image closes without a result, and the lifecycle overrides
 * forward each event to the MapView.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.brilevia.slashyouth.R;
import com.brilevia.slashyouth.baidumap.LocationService;
import com.brilevia.slashyouth.baidumap.MyLocationListener;

public class MapActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView huitui;
    private Button queding;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private MyLocationListener myLocationListener = new MyLocationListener();
    private LocationService locationService;
    /**
     * Centre of the map after the last finished status change; it stays null until the first one,
     * and the confirm button checks for that.
     */
    LatLng latLng;
    private UiSettings mUiSettings;

   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setScrollGesturesEnabled(true);
        // Both values are stored as strings, and when a key is absent the fallback "123" is parsed
        // instead. A stored value that is not a number makes parseDouble throw, and onCreate
        // fails.
        SharedPreferences sharedPreferences = getSharedPreferences("qmjt", Context.MODE_PRIVATE);
        String s_latitude = sharedPreferences.getString("latitude", "123");
        String s_longitude = sharedPreferences.getString("longitude", "123");
        double latitude = Double.parseDouble(s_latitude);
        double longitude = Double.parseDouble(s_longitude);
        LatLng point = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build());
        mBaiduMap.setMapStatus(mapStatus);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            //点击地图
            @Override
            public void onMapClick(LatLng latLng) {
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.dian);
                OverlayOptions options = new MarkerOptions().position(latLng).icon(bitmap);
            }

            //点击兴趣点
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // Of these callbacks only onMapStatusChangeFinish acts, so latLng is updated once per
        // gesture rather than on every frame of it.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            //状态改变开始时
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            //地图状态改变中
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            //地图状态改变结束
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                latLng = mapStatus.target;
            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView gets each lifecycle event right after the activity's own call, so the map
        // pauses, resumes and releases its resources along with the activity.
        mMapView.onDestroy();
    }


    //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    private void initView() {
        huitui = (ImageView) findViewById(R.id.huitui);
        queding = (Button) findViewById(R.id.queding);
        huitui.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing this way sets no result, so the caller gets RESULT_CANCELED with no intent.
            case R.id.huitui:
                finish();
                break;
            case R.id.queding:
                Intent intent = new Intent();
                // If the map was never moved, the centre it was opened on is sent instead: the saved
                // coordinates, or the fallback when none were saved.
                if (latLng != null) {
                    intent.putExtra("jieguo", latLng);
                } else {
                    intent.putExtra("jieguo", mBaiduMap.getMapStatus().target);
                }
                // Result code 2 is a plain number, not RESULT_OK, so the caller must check for 2
                // before reading jieguo.
                setResult(2, intent);
                finish();
                break;
        }
    }

}
