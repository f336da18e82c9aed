/*
 * Reads the installed versionName from PackageManager and the version code from ScreenUtil, and
 * shows both in one line.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.util.ScreenUtil;
import dorvidor.app.pureweather.R;
import shared.kit.app.core.common.util.statusbar.StatusBarUtil;

/**
 * About page: the app's name and installed version.
 */
public class InfoActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoActivity.class));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_info;
    }

    @Override
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this);
        String versionName;
        try {
            // Looks up the app's own package; if the lookup fails, the name is left empty rather
            // than the page failing.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        TextView versionTv = findViewById(R.id.tv_version);
        // E.g. versionName 2.1 and code 15 give "版本 2.1 (15)"; with the empty fallback, "版本
        // (15)".
        versionTv.setText("版本 " + versionName + " (" + ScreenUtil.getVersionCode(this) + ")");
    }
}
