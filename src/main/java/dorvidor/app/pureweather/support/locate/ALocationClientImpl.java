/*
 * Adapts the AMap location client to the app's LocationProvider. The constructor sets
 * high-accuracy mode with a 2000 ms interval and registers itself on the given lifecycle, so the
 * client is stopped and destroyed when that lifecycle is destroyed. Each AMap fix that passes a
 * filter is copied into the app's Location model and handed to the callback registered last. Fixes
 * that arrive while no callback is registered are dropped. Updates begin only when start() is
 * called.
 */
package dorvidor.app.pureweather.support.locate;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import app.location.LocationProvider;
import app.location.LocationCallback;

import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.model.locate.Location;

/**
 * LocationProvider 的高德地图实现
 */
public class ALocationClientImpl implements LocationProvider, DefaultLifecycleObserver {

    /**
     * Annotated nullable, but the constructor assigns it and this class never clears it. The null
     * checks in start and stop guard it anyway.
     */
    @Nullable
    public AMapLocationClient locationClient;
    /**
     * A single slot: registering again replaces the earlier callback.
     */
    public LocationCallback locationListener;

    public ALocationClientImpl(Context context, @NonNull LifecycleOwner lifecycleOwner) {
        locationClient = new AMapLocationClient(context);
        lifecycleOwner.getLifecycle().addObserver(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Milliseconds between location requests.
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(aMapLocation -> {
            if (aMapLocation != null && locationListener != null) {
                // A fix is forwarded only when the SDK reports error code 0 and accuracy below
                // 500. For example, an accuracy of 120 is delivered, while 650 is dropped without
                // notice.
                if (aMapLocation.getErrorCode() == 0 && aMapLocation.getAccuracy() < 500) {
                    Location location = new Location();
                    location.setLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    location.setAccuracy(aMapLocation.getAccuracy());
                    // AMap's bearing becomes the model's direction.
                    location.setDirection(aMapLocation.getBearing());
                    location.setDistrict(aMapLocation.getDistrict());
                    location.setCity(aMapLocation.getCity());
                    location.setProvince(aMapLocation.getProvince());
                    locationListener.onLocationChanged(location);
                }
            }
        });
    }

    @Override
    public void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            // Besides halting updates, stop also releases the client, so it acts as a teardown,
            // not a pause.
            locationClient.onDestroy();
        }
    }

    @Override
    public void start() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Ties the client's teardown to the owner's destroy event.
        stop();
    }

    @Override
    public void registerLocationListener(LocationCallback listener) {
        this.locationListener = listener;
    }

}
