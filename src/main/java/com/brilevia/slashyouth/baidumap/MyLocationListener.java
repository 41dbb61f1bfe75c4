/*
 * Receives each location fix from the Baidu location client and republishes the whole BDLocation,
 * wrapped in a LocationBean, on the default EventBus so any subscriber gets the result without
 * holding this listener.
 */
package com.brilevia.slashyouth.baidumap;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.brilevia.slashyouth.bean.event.LocationBean;

import org.greenrobot.eventbus.EventBus;

public class MyLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        double latitude = location.getLatitude();
        double longitdu = location.getLongitude();
        float radius = location.getRadius();
        String coorType = location.getCoorType();
        int errorCode = location.getLocType();
        //通过EventBus发出定位结果
        EventBus.getDefault().post(new LocationBean(location));
    }
}
