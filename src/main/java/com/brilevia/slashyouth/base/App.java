/*
 * Application subclass that builds one LocationService from the application context in onCreate;
 * mLocation is a static LocationBean slot shared by the whole process.
 */
package com.brilevia.slashyouth.base;

import android.app.Application;

import com.brilevia.slashyouth.baidumap.LocationService;
import com.brilevia.slashyouth.bean.event.LocationBean;

public class App extends Application {

    //定位服务，启动时创建
    public LocationService locationService;
    //最近一次定位结果
    public static LocationBean mLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        locationService = new LocationService(getApplicationContext());
    }
}
