/*
 * Stand-in for the AMap location SDK's client, written for this app: the real SDK needs its
 * maker's servers and a key held in a native library that this build does not have. It reports
 * the device position from Android's LocationManager, names it through android.location.Geocoder
 * where that answers, and reports a non-zero error code when there is no fix.
 */
package com.amap.api.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    /**
     * Error code of a start without any position, as with no permission or no enabled provider.
     */
    public static final int ERROR_NO_FIX = 12;

    public final Context context;
    public final LocationManager locationManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AMapLocationClientOption option = new AMapLocationClientOption();
    public AMapLocationListener listener;
    public final LocationListener updates = this::deliver;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Delivers the last known position on the main thread, then every update of the enabled
     * providers at the option's interval.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        Location last = null;
        boolean listening = false;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location known = locationManager.getLastKnownLocation(provider);
                if (last == null || (known != null && known.getTime() > last.getTime())) {
                    last = known;
                }
                locationManager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                listening = true;
            }
        } catch (SecurityException e) {
            listening = false;
        }
        if (last != null) {
            Location fix = last;
            handler.post(() -> deliver(fix));
        } else if (!listening) {
            handler.post(() -> notifyListener(new AMapLocation(ERROR_NO_FIX)));
        }
    }

    public final void deliver(Location location) {
        AMapLocation aMapLocation = new AMapLocation(0);
        aMapLocation.latitude = location.getLatitude();
        aMapLocation.longitude = location.getLongitude();
        aMapLocation.accuracy = location.getAccuracy();
        aMapLocation.bearing = location.getBearing();
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                aMapLocation.province = address.getAdminArea();
                aMapLocation.city = address.getLocality();
                aMapLocation.district = address.getSubLocality();
            }
        } catch (Exception e) {
            // Without an address the position alone is reported.
        }
        notifyListener(aMapLocation);
    }

    public final void notifyListener(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
