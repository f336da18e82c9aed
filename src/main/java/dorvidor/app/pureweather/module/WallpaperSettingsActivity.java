/*
 * Live wallpaper settings: a "follow current weather" switch and a fixed weather type picker that
 * is shown only while following is off. Both handlers save to AppSettings and post
 * WallpaperTypeChangedEvent and SignToLiveWallpaperService so listeners can react to the new
 * wallpaper type. Another button opens the system live wallpaper picker for LiveWallpaperService.
 * A SignToLiveWallpaperSettings event arriving on the main thread shows a toast confirming that
 * the wallpaper has taken effect.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velrimex.app.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.app.widget.settings.SettingsSelectItem;
import com.velrimex.app.widget.settings.SettingsSwitchItem;

import app.core.util.IntentUtil;
import shared.kit.app.core.common.util.statusbar.StatusBarUtil;

import app.ui.weather.AppSettings;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.service.LiveWallpaperService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面的动态壁纸设置页
 */
public class WallpaperSettingsActivity extends BaseActivity {

    @Override
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_wallpaper_settings;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.apply(this);

        // The row states are loaded from AppSettings before anything can be clicked.
        SettingsSwitchItem switchFollowCurrent = findViewById(R.id.switchFollowCurrent);
        switchFollowCurrent.setChecked(AppSettings.isFollowCurrent());
        SettingsSelectItem selectSpecType = findViewById(R.id.selectSpecType);
        selectSpecType.setDescText(AppSettings.getSpecType().getName());
        // 必须关闭「跟随当前天气」才可指定天气类型
        if (AppSettings.isFollowCurrent()) {
            findViewById(R.id.selectSpecType).setVisibility(View.GONE);
        }
    }

    /**
     * Flips the row and the stored setting, shows or hides the type row to match, then posts both
     * events so the change is picked up.
     */
    public void switchFollowCurrent(View view) {
        SettingsSwitchItem switchFollowCurrent = (SettingsSwitchItem) view;
        boolean newChecked = !switchFollowCurrent.isChecked();
        switchFollowCurrent.setChecked(newChecked);
        AppSettings.setWallpaperFollowCurrent(newChecked);
        // 必须关闭「跟随当前天气」才可指定天气类型
        findViewById(R.id.selectSpecType).setVisibility(newChecked ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new WallpaperTypeChangedEvent());
        EventBus.getDefault().post(new SignToLiveWallpaperService());
    }

    /**
     * The chosen value is stored as it is, with no int cast as in the main settings screen, and
     * the same two events are posted as for the follow switch.
     */
    public void selectSpecType(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        PureSingleChoiceDialog dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitle("指定天气类型");
        dialog.setItems(AppSettings.specTypeOptions);
        dialog.setSelectedItem(AppSettings.getSpecType());
        dialog.setCancelable(true);
        dialog.setOnItemSelected((dialog1, item) -> {
            settingsSelectItem.setDescText(item.getName());
            AppSettings.setSpecType(item.getValue());
            EventBus.getDefault().post(new WallpaperTypeChangedEvent());
            EventBus.getDefault().post(new SignToLiveWallpaperService());
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens the system picker aimed at LiveWallpaperService so the user can set it as the live
     * wallpaper.
     */
    public void goToSystemWallpaperSettings(View view) {
        IntentUtil.openLiveWallpaperPicker(getContext(), LiveWallpaperService.class);
    }

    /**
     * Runs on the main thread because it shows a Toast in response to SignToLiveWallpaperSettings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SignToLiveWallpaperSettings event) {
        Toast.makeText(this, "设置的壁纸已生效，返回桌面可查看实际效果。", Toast.LENGTH_SHORT).show();
    }

    /**
     * Launches this screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WallpaperSettingsActivity.class));
    }

}
