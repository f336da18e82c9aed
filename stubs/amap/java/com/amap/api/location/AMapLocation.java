/*
 * Stand-in for the AMap location SDK's result (see AMapLocationClient): a position, its accuracy
 * and bearing, the names of its place where known, and an error code that is 0 on success.
 */
package com.amap.api.location;

/**
 * A plain class here; the SDK's AMapLocation extends android.location.Location, whose members are
 * absent here.
 */
public class AMapLocation {

    public final int errorCode;
    public double latitude;
    public double longitude;
    public float accuracy;
    public float bearing;
    public String province;
    public String city;
    public String district;

    public AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
