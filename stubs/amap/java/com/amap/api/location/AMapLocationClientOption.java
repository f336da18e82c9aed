/*
 * Stand-in for the AMap location SDK's client options (see AMapLocationClient): only the members
 * this app sets. The mode is kept but the stand-in always asks every enabled provider.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    public long interval = 2000;

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /**
     * Milliseconds between updates.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * The SDK's enum also has Battery_Saving and Device_Sensors.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
