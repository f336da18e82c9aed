/*
 * Requests READ_EXTERNAL_STORAGE the same way as the location helper, without a switch check. A
 * grant calls the success callback, and any denial shows a dialog that leads to app settings. A
 * resume after that screen opened re-requests the permission. There is no constructor, so the
 * caller must assign activity and successCallback, and must add the helper as a lifecycle observer
 * for onResume to fire.
 */
package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.widget.dialog.PureAlertDialog;

import app.core.util.IntentUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;


public class StoragePermissionHelper implements DefaultLifecycleObserver {

    /**
     * Must be assigned before requestStoragePermission, which builds RxPermissions from it.
     */
    public FragmentActivity activity;
    public StoragePermissionCallback successCallback;

    /**
     * Set only when the app details settings screen opened; onResume clears it and requests again.
     */
    public boolean permissionSettingsPending;

    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        // The subscription is not kept, hence the suppressed CheckResult warning.
        new RxPermissions(activity)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (successCallback != null) {
                            successCallback.onSuccess();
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
        dialog.setTitle("存储权限");
        dialog.setContentText("检测到没有授予存储权限，将无法使用图片选取裁剪相关功能。");
        dialog.setCancelable(false);
        dialog.setPositiveText("设置");
        dialog.setOnPositiveClickListener(dialog1 -> {
            // The flag is set only if the settings screen opened, so a failed launch causes no
            // re-request on resume.
            if (IntentUtil.openAppDetailsSettings(activity)) {
                permissionSettingsPending = true;
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (permissionSettingsPending) {
            permissionSettingsPending = false;
            requestStoragePermission();
        }
    }

    public interface StoragePermissionCallback {
        void onSuccess();
    }

}
