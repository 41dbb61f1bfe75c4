/*
 * Event wrapper around one BDLocation, set at construction and only read afterwards.
 */
package com.brilevia.slashyouth.bean.event;

import com.baidu.location.BDLocation;

//定位结果事件
public class LocationBean {

    private BDLocation bdLocation;

    public LocationBean(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }
}
