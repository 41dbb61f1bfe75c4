/* plain stand-in for the Baidu location SDK (a device): reads the host's LocationManager */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
