/*
 * Wraps one Baidu LocationClient built from the given context, passing listeners, options and
 * start/stop straight to it. getDefaultLocationClientOption builds a fresh option on each call,
 * which reaches the client only through setLocationOption.
 */
package com.brilevia.slashyouth.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，包装百度定位客户端
 */
public class LocationService {

    private LocationClient client;

    public LocationService(Context context) {
        // Each service owns its own client, so listeners registered here are not shared with other
        // LocationService instances.
        client = new LocationClient(context);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认定位参数：需要地址，bd09ll 坐标，3 秒刷新一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
