/*
 * Requests fine-location permission through RxPermissions. Once it is granted, the code checks
 * that GPS or network location is switched on before calling the success callback. A denial, or a
 * disabled switch, shows a non-cancelable dialog whose button opens app settings or location
 * settings. When that screen actually opens, a pending flag is set. On the next resume of the
 * observed lifecycle, onResume clears one pending flag and runs the whole request again, so
 * returning from settings rechecks both permission and switch from the start.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.widget.dialog.PureAlertDialog;

import app.core.util.IntentUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;


/**
 * 帮助类负责申请位置权限，检测定位开关等
 */
public class LocationPermissionHelper implements DefaultLifecycleObserver {

    public FragmentActivity activity;
    /**
     * May be null; it is invoked only after both permission and location switch pass.
     */
    public LocationPermissionCallback successCallback;

    /**
     * Set only when the location settings screen really opened. onResume reads and clears it.
     */
    public boolean gpsSettingsPending;
    /**
     * Set only when the app details settings screen really opened. onResume reads and clears it.
     */
    public boolean permissionSettingsPending;

    public LocationPermissionHelper(@NonNull FragmentActivity activity, LifecycleOwner lifecycleOwner, LocationPermissionCallback successCallback) {
        this.activity = activity;
        this.successCallback = successCallback;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    public final boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts; for example, GPS off with network on is treated as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("CheckResult")
    public void requestLocationPermission() {
        // The subscription is not kept, hence the suppressed CheckResult warning.
        new RxPermissions(activity)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户同意授权，检测 GPS 开关状态
                        if (!isLocationEnabled()) {
                            // 用户没有打开 GPS 开关
                            showGpsDisabledDialog();
                        } else {
                            if (successCallback != null) {
                                successCallback.onSuccess();
                            }
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showPermissionDeniedDialog();
                    } else {
                        showPermissionDeniedDialog();
                    }
                });
    }

    public final void showPermissionDeniedDialog() {
        PureAlertDialog dialog = new PureAlertDialog(activity);
        dialog.setTitle("定位权限");
        dialog.setContentText("检测到没有授予定位权限，将无法使用定位相关功能。");
        dialog.setCancelable(false);
        dialog.setPositiveText("设置");
        dialog.setOnPositiveClickListener(dialog1 -> {
            // The flag is set only if the settings screen opened, so a failed launch triggers no
            // re-request on resume.
            if (IntentUtil.openAppDetailsSettings(activity)) {
                permissionSettingsPending = true;
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    public final void showGpsDisabledDialog() {
        PureAlertDialog dialog = new PureAlertDialog(activity);
        dialog.setTitle("位置开关");
        dialog.setContentText("检测到设备没有打开 GPS 开关");
        dialog.setCancelable(false);
        dialog.setPositiveText("打开");
        dialog.setOnPositiveClickListener(dialog1 -> {
            // As above, resume re-requests only if the location settings screen actually opened.
            if (IntentUtil.openLocationSettings(activity)) {
                gpsSettingsPending = true;
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // The permission flag is checked first. If both flags are set, only this one is cleared on
        // this resume, and the GPS flag waits for a later resume.
        if (permissionSettingsPending) {
            permissionSettingsPending = false;
            requestLocationPermission();
        } else if (gpsSettingsPending) {
            gpsSettingsPending = false;
            requestLocationPermission();
        }
    }

    public interface LocationPermissionCallback {
        void onSuccess();
    }

}
