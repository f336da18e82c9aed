/*
 * Lets the user choose which app each of the three widget hotspots (time, date, other) opens.
 * onCreate reads the stored choice for each hotspot from AppSettings and shows its name on the
 * matching SettingsSelectItem without refreshing any widget. Each select method opens an app list
 * dialog. Picking an app, or using the reset action, writes the new choice to AppSettings and
 * calls updateItemDesc with deliverUpdate true, so all widgets are redrawn with the new target.
 * The time hotspot resets to its own default app, while the date and other hotspots reset to the
 * shared default.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.velrimex.app.widget.dialog.PureAppListDialog;
import com.velrimex.app.widget.model.AppInfo;
import com.velrimex.app.widget.settings.SettingsSelectItem;

import dorvidor.app.pureweather.R;

import shared.kit.app.core.common.util.statusbar.StatusBarUtil;

import app.ui.weather.AppSettings;
import app.ui.widget.WidgetUpdater;

/**
 * 小部件事件设置
 */
public class WidgetEventSettingsActivity extends BaseActivity {

    public static void launch(Context from) {
        from.startActivity(new Intent(from, WidgetEventSettingsActivity.class));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_event_settings;
    }

    @Override
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this);
        // Passes false because the stored values are only being displayed and nothing has changed,
        // so opening the screen never triggers a widget refresh.
        updateItemDesc(R.id.setting_hotspot_time, AppSettings.getTimeApp().name, false);
        updateItemDesc(R.id.setting_hotspot_date, AppSettings.getDateApp().name, false);
        updateItemDesc(R.id.setting_hotspot_other, AppSettings.getOtherApp().name, false);
    }

    public void selectHotspotDate(View view) {
        PureAppListDialog dialog = new PureAppListDialog(getContext());
        dialog.setActionText("恢复默认");
        // The action button restores the shared default app for the date hotspot, refreshes the
        // widgets and then closes the dialog itself.
        dialog.setOnActionClickListener(dialog1 -> {
            AppInfo defaultApp = AppSettings.getDefaultApp();
            AppSettings.setDateApp(defaultApp);
            updateItemDesc(R.id.setting_hotspot_date, defaultApp.name, true);
            dialog1.dismiss();
        });
        // Picking an app saves it and refreshes the widgets; this listener does not dismiss the
        // dialog itself, unlike the reset action above.
        dialog.setOnAppSelectedListener((dialog12, appInfo) -> {
            AppSettings.setDateApp(appInfo);
            updateItemDesc(R.id.setting_hotspot_date, appInfo.name, true);
        });
        dialog.show();
    }

    public void selectHotspotOther(View view) {
        PureAppListDialog dialog = new PureAppListDialog(getContext());
        dialog.setActionText("恢复默认");
        dialog.setOnActionClickListener(dialog1 -> {
            AppInfo defaultApp = AppSettings.getDefaultApp();
            AppSettings.setOtherApp(defaultApp);
            updateItemDesc(R.id.setting_hotspot_other, defaultApp.name, true);
            dialog1.dismiss();
        });
        dialog.setOnAppSelectedListener((dialog12, appInfo) -> {
            AppSettings.setOtherApp(appInfo);
            updateItemDesc(R.id.setting_hotspot_other, appInfo.name, true);
        });
        dialog.show();
    }

    public void selectHotspotTime(View view) {
        PureAppListDialog dialog = new PureAppListDialog(getContext());
        dialog.setActionText("恢复默认");
        dialog.setOnActionClickListener(dialog1 -> {
            // Unlike the date and other hotspots, the time hotspot falls back to its own default
            // from getDefaultTimeApp rather than getDefaultApp.
            AppInfo defaultTimeApp = AppSettings.getDefaultTimeApp();
            AppSettings.setTimeApp(defaultTimeApp);
            updateItemDesc(R.id.setting_hotspot_time, defaultTimeApp.name, true);
            dialog1.dismiss();
        });
        dialog.setOnAppSelectedListener((dialog12, appInfo) -> {
            AppSettings.setTimeApp(appInfo);
            updateItemDesc(R.id.setting_hotspot_time, appInfo.name, true);
        });
        dialog.show();
    }

    /**
     * Looks up the item by id and fills the hotspot_for_event_desc format string with the app
     * name. The id must belong to a SettingsSelectItem in this layout, or the assignment from
     * findViewById fails with a ClassCastException.
     */
    public void updateItemDesc(@IdRes int id, String desc, boolean deliverUpdate) {
        SettingsSelectItem selectItem = findViewById(id);
        selectItem.setDescText(getString(R.string.hotspot_for_event_desc, desc));
        // Only changes made by the user pass true, so widgets are rebuilt after a real change and
        // not when the screen is first shown.
        if (deliverUpdate) {
            // 数据变化，更新小部件
            WidgetUpdater.getInstance().updateAll();
        }
    }
}
