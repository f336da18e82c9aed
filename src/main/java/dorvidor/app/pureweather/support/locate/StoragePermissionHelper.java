package dorvidor.app.pureweather.support.locate;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.widget.dialog.PureAlertDialog;

import app.core.util.IntentUtil;
import d.g.a.b_2;

import f.a.a0.d_2;

/**
 * Requests read access to external storage and sends the user to app settings when refused. There
 * is no constructor. The caller sets the public fields and must add this as a lifecycle observer,
 * or else onResume never runs.
 */
public class StoragePermissionHelper implements DefaultLifecycleObserver {

    public FragmentActivity activity;
    public StoragePermissionCallback successCallback;

    public boolean permissionSettingsPending;

    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        new b_2(activity)
                .c(Manifest.permission.READ_EXTERNAL_STORAGE)
                .b((d_2<d.g.a.a_2>) permission -> {
                    // successCallback may be null, and then a grant has no effect.
                    if (permission.b) {
                        if (successCallback != null) {
                            successCallback.onSuccess();
                        }
                    } else if (permission.c) {
                        showPermissionDeniedDialog();
                    } else {
                        showPermissionDeniedDialog();
                    }
                });
    }

    public final void showPermissionDeniedDialog() {
        PureAlertDialog dialog = new PureAlertDialog(activity);
        dialog.setTitleText("存储权限");
        dialog.setMessageText("检测到没有授予存储权限，将无法使用图片选取裁剪相关功能。");
        dialog.setDismissible(false);
        dialog.setPositiveText("设置");
        dialog.setOnPositiveClickListener(dialog1 -> {
            // Set only if app settings actually opened. The dialog closes either way.
            if (IntentUtil.openAppDetailsSettings(activity)) {
                permissionSettingsPending = true;
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Cleared before re-requesting so that returning from settings triggers exactly one new
        // request.
        if (permissionSettingsPending) {
            permissionSettingsPending = false;
            requestStoragePermission();
        }
    }

    public interface StoragePermissionCallback {
        void onSuccess();
    }

}
