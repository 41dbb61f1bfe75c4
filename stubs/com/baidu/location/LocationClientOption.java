/* plain stand-in for the Baidu location SDK (a device): reads the host's LocationManager */
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;
    private boolean isNeedAddress;
    /**
     * This is null by default here, while the SDK's option defaults to gcj02.
     */
    private String coorType;

    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
