/*
 * Settings screen whose rows mirror persisted AppSettings values and whose click handlers change
 * them. When created, it initializes the version repository, the weather cache and an "app_config"
 * preference helper, then fills each switch and select row from AppSettings. Each handler takes
 * the clicked View, casts it to its row type and updates the row and the stored setting. It then
 * applies the side effect: rescheduling or cancelling workers, restarting the notification
 * service, posting EventBus events or refreshing widgets. The color pickers report back through
 * onColorSelected using the dialog ids 827 and 828. Image picks for the home wallpaper come back
 * through onActivityResult to the HomeImageDialog kept in a field.
 */
package dorvidor.app.pureweather.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrimex.app.widget.PureTopBar;
import com.velrimex.app.widget.dialog.PureAlertDialog;
import com.velrimex.app.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.app.widget.settings.SettingsSelectItem;
import com.velrimex.app.widget.settings.SettingsSwitchItem;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.core.util.PreferenceHelper;
import shared.kit.app.core.common.util.statusbar.StatusBarUtil;

import client.app.weather.repository.VersionRepository;
import app.ui.weather.AppSettings;
import app.ui.widget.WidgetUpdater;
import weather.app.core.data.cache.CityWeatherCache;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;
import dorvidor.app.pureweather.widget.view.HomeImageDialog;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;
import dorvidor.app.pureweather.worker.EveningReminderWorker;
import dorvidor.app.pureweather.worker.MorningReminderWorker;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class SettingsActivity extends BaseActivity implements ColorPickerDialogListener {

    /**
     * Top bar whose right button opens InfoActivity; it is assigned by
     * SettingsActivity_ViewBinding.
     */
    public PureTopBar mTopBar;

    /**
     * Kept so onActivityResult can forward image picks to the dialog that started them; it stays
     * null until selectHomeWallpaper runs.
     */
    public HomeImageDialog homeImageDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_settings;
    }

    @Override
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.apply(this);

        // The returned singletons are not used here; these calls only make sure the instances
        // exist before the rows read settings.
        VersionRepository.init();
        CityWeatherCache.getInstance();
        PreferenceHelper.getInstance(getContext(), "app_config");

        // Every row must be filled before the user can click, since each handler derives the new
        // state from what the row currently shows.
        initSettingsItems();

        // setup listeners
        mTopBar.setOnRightClickListener(view -> {
            InfoActivity.start(getContext());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, failed picks and results without data are dropped before reaching the
        // dialog.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        // Results are forwarded only if a HomeImageDialog was created by selectHomeWallpaper in
        // this activity instance.
        if (homeImageDialog != null) {
            homeImageDialog.handleActivityResult(requestCode, data);
        }
    }

    /**
     * Every row is populated from AppSettings. Each parent switch gets its dependent rows attached
     * with addLinkedItem before its checked state is set.
     */
    public final void initSettingsItems() {
        SettingsSwitchItem switchNotificationWeather = findViewById(R.id.switchNotificationWeather);
        SettingsSwitchItem switchLockScreenWeather = findViewById(R.id.switchLockScreenWeather);
        switchLockScreenWeather.setChecked(AppSettings.isLockScreenWeather());
        SettingsSelectItem selectNotificationSmallIcon = findViewById(R.id.selectNotificationSmallIcon);
        selectNotificationSmallIcon.setDescText(AppSettings.getNotificationIcon().getName());
        SettingsSelectItem selectNotificationWeatherContent = findViewById(R.id.selectNotificationWeatherContent);
        selectNotificationWeatherContent.setDescText(AppSettings.getNotificationStyle().getName());

        // The lock-screen, small-icon and content rows are linked to the notification switch; the
        // switches and pickers below link their interval and reminder-time rows the same way.
        switchNotificationWeather.addLinkedItem(switchLockScreenWeather);
        switchNotificationWeather.addLinkedItem(selectNotificationSmallIcon);
        switchNotificationWeather.addLinkedItem(selectNotificationWeatherContent);
        switchNotificationWeather.setChecked(AppSettings.isNotificationWeather());
        SettingsSwitchItem switchAutoUpdate = findViewById(R.id.switchAutoUpdate);
        SettingsSelectItem selectAutoUpdateInterval = findViewById(R.id.selectAutoUpdateInterval);
        selectAutoUpdateInterval.setDescText(AppSettings.getAutoUpdateInterval().getName());
        switchAutoUpdate.addLinkedItem(selectAutoUpdateInterval);
        switchAutoUpdate.setChecked(AppSettings.isAutoUpdate());
        SettingsSwitchItem switchWeatherAlarm = findViewById(R.id.switchWeatherAlarm);
        switchWeatherAlarm.setChecked(AppSettings.isWeatherAlarm());

        // 早间提醒
        SettingsSwitchItem switchMorningRemind = findViewById(R.id.switchMorningRemind);
        SettingsSelectItem selectMorningRemind = findViewById(R.id.selectMorningRemind);
        // The description embeds the stored "HH:mm" time so the row shows the current morning
        // reminder time.
        selectMorningRemind.setDescText("每天 " + AppSettings.getMorningRemindTime() + " 左右提醒当日天气");
        switchMorningRemind.addLinkedItem(selectMorningRemind);
        switchMorningRemind.setChecked(AppSettings.isMorningRemindEnabled());

        // 晚间提醒
        SettingsSwitchItem switchEveningRemind = findViewById(R.id.switchEveningRemind);
        SettingsSelectItem selectEveningRemind = findViewById(R.id.selectEveningRemind);
        selectEveningRemind.setDescText("每天 " + AppSettings.getEveningRemindTime() + " 左右提醒次日天气");
        switchEveningRemind.addLinkedItem(selectEveningRemind);
        switchEveningRemind.setChecked(AppSettings.isEveningRemind());

        SettingsSwitchItem switchAutoCheckAppUpdate = findViewById(R.id.switchAutoCheckAppUpdate);
        switchAutoCheckAppUpdate.setChecked(AppSettings.isAutoCheckAppUpdate());

        SettingsSwitchItem switchAutoLocate = findViewById(R.id.switchAutoLocate);
        switchAutoLocate.setChecked(AppSettings.isAutoLocate());

        SettingsSwitchItem switchColorfulIcon = findViewById(R.id.switchColorfulIcon);
        switchColorfulIcon.setChecked(AppSettings.isColorfulIcon());

        SettingsSelectItem selectWeatherLineType = findViewById(R.id.selectWeatherLineType);
        selectWeatherLineType.setDescText(AppSettings.getWeatherLineType().getName());
    }

    /**
     * Opens a single-choice dialog preselected with the stored line type. Choosing an option
     * updates the row, stores the option's value and posts WeatherLineTypeChangedEvent, which the
     * main presenter handles.
     */
    public void selectWeatherLineType(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        PureSingleChoiceDialog dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitle("趋势图");
        dialog.setItems(AppSettings.weatherLineTypeOptions);
        dialog.setSelectedItem(AppSettings.getWeatherLineType());
        dialog.setCancelable(true);
        dialog.setOnItemSelected((dialog1, item) -> {
            settingsSelectItem.setDescText(item.getName());
            AppSettings.setWeatherLineType((int) item.getValue());
            EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a single-choice dialog preselected with the stored interval and stores the chosen
     * option's value.
     */
    public void selectAutoUpdateInterval(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        PureSingleChoiceDialog dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitle("更新频率");
        dialog.setItems(AppSettings.autoUpdateIntervalOptions);
        dialog.setSelectedItem(AppSettings.getAutoUpdateInterval());
        dialog.setCancelable(true);
        dialog.setOnItemSelected((dialog1, item) -> {
            settingsSelectItem.setDescText(item.getName());
            AppSettings.setAutoUpdateInterval((int) item.getValue());
            // The periodic update worker is rescheduled with the new interval only while auto
            // update is on. When it is off, the value is just stored and used later by
            // switchAutoUpdate.
            if (AppSettings.isAutoUpdate()) {
                AutoUpdateWorker.schedulePeriodicUpdate(getContext(), (int) item.getValue());
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Opens a 24-hour time picker preset to the stored morning time.
     */
    @SuppressLint("DefaultLocale")
    public void selectMorningRemind(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        // The stored time must be "HH:mm": index 0 is parsed as the hour and index 1 as the
        // minute, so a value without a colon or with non-numeric parts would fail here.
        String[] morningRemindTime = AppSettings.getMorningRemindTime().split(":");
        TimePickerDialog dialog = TimePickerDialog.newInstance((view1, hourOfDay, minute, second) -> {
            // Zero-padding keeps the stored format: hour 7 and minute 5 become "07:05".
            String hour = String.format("%02d", hourOfDay);
            String sMinute = String.format("%02d", minute);
            String time = hour + ":" + sMinute;
            AppSettings.setMorningRemindTime(time);
            settingsSelectItem.setDescText("每天 " + time + " 左右提醒当日天气");
            // The reminder is rescheduled only if morning reminders are enabled, so a changed time
            // takes effect without toggling the switch.
            if (AppSettings.isMorningRemindEnabled()) {
                MorningReminderWorker.scheduleMorningReminder(getContext());
            }
        }, Integer.parseInt(morningRemindTime[0]), Integer.parseInt(morningRemindTime[1]), true);
        dialog.show(getSupportFragmentManager(), "MorningRemind");
        dialog.setTitle("早间提醒时间");
    }

    /**
     * Same flow as selectMorningRemind for the evening time, which is stored and used to
     * reschedule the evening reminder worker when that reminder is enabled.
     */
    @SuppressLint("DefaultLocale")
    public void selectEveningRemind(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        String[] remindTime = AppSettings.getEveningRemindTime().split(":");
        TimePickerDialog dialog = TimePickerDialog.newInstance((view1, hourOfDay, minute, second) -> {
            String hour = String.format("%02d", hourOfDay);
            String sMinute = String.format("%02d", minute);
            String time = hour + ":" + sMinute;
            AppSettings.setEveningRemindTime(time);
            settingsSelectItem.setDescText("每天 " + time + " 左右提醒次日天气");
            if (AppSettings.isEveningRemind()) {
                EveningReminderWorker.scheduleEveningReminder(getContext());
            }
        }, Integer.parseInt(remindTime[0]), Integer.parseInt(remindTime[1]), true);
        dialog.show(getSupportFragmentManager(), "EveningRemind");
        dialog.setTitle("晚间提醒时间");
    }

    /**
     * Every switch handler computes the new state as the opposite of what the row shows, then sets
     * both the row and the stored setting.
     */
    public void switchLockScreenWeather(View view) {
        SettingsSwitchItem switchLockScreenWeather = (SettingsSwitchItem) view;
        boolean newChecked = !switchLockScreenWeather.isChecked();
        switchLockScreenWeather.setChecked(newChecked);
        AppSettings.setLockScreenWeather(newChecked);
        // Restarting the notification service is needed only while notification weather is on, so
        // that it picks up the lock-screen change.
        if (AppSettings.isNotificationWeather()) {
            // 通知类更新下服务
            NotificationService.restartNotificationService(getContext());
        }
    }

    /**
     * Stores the chosen status bar icon and restarts the notification service if it is running, so
     * the new icon is applied.
     */
    public void selectNotificationSmallIcon(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        PureSingleChoiceDialog dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitle("状态栏图标");
        dialog.setItems(AppSettings.notificationIconOptions);
        dialog.setSelectedItem(AppSettings.getNotificationIcon());
        dialog.setCancelable(true);
        dialog.setOnItemSelected((dialog1, item) -> {
            settingsSelectItem.setDescText(item.getName());
            AppSettings.setNotificationIcon((int) item.getValue());
            if (AppSettings.isNotificationWeather()) {
                // 通知类更新下服务
                NotificationService.restartNotificationService(getContext());
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Stores the chosen notification style and, as with the icon, restarts the service only while
     * notification weather is on.
     */
    public void selectNotificationWeatherContent(View view) {
        SettingsSelectItem settingsSelectItem = (SettingsSelectItem) view;
        PureSingleChoiceDialog dialog = new PureSingleChoiceDialog<>(getContext());
        dialog.setTitle("通知栏样式");
        dialog.setItems(AppSettings.notificationStyleOptions);
        dialog.setSelectedItem(AppSettings.getNotificationStyle());
        dialog.setCancelable(true);
        dialog.setOnItemSelected((dialog1, item) -> {
            settingsSelectItem.setDescText(item.getName());
            AppSettings.setNotificationStyle((int) item.getValue());
            if (AppSettings.isNotificationWeather()) {
                // 通知类更新下服务
                NotificationService.restartNotificationService(getContext());
            }
            dialog1.dismiss();
        });
        dialog.show();
    }

    /**
     * Unlike the sub-options, which restart the service, this switch starts or stops the
     * notification service outright.
     */
    public void switchNotificationWeather(View view) {
        SettingsSwitchItem switchNotificationWeather = (SettingsSwitchItem) view;
        boolean newChecked = !switchNotificationWeather.isChecked();
        switchNotificationWeather.setChecked(newChecked);
        AppSettings.setNotificationWeather(newChecked);
        if (newChecked) {
            // 开启通知栏天气
            NotificationService.startNotificationService(getContext());
        } else {
            // 关闭通知栏天气
            NotificationService.stopNotificationService(getContext());
        }
    }

    /**
     * Turning auto update on schedules the worker with the currently stored interval; turning it
     * off cancels the periodic work.
     */
    public void switchAutoUpdate(View view) {
        SettingsSwitchItem switchAutoUpdate = (SettingsSwitchItem) view;
        boolean newChecked = !switchAutoUpdate.isChecked();
        switchAutoUpdate.setChecked(newChecked);
        AppSettings.setAutoUpdate(newChecked);
        if (newChecked) {
            // 开启定时更新
            AutoUpdateWorker.schedulePeriodicUpdate(getContext(), AppSettings.getAutoUpdateInterval().getValue());
        } else {
            // 关闭定时更新
            AutoUpdateWorker.cancelPeriodicUpdate(getContext());
        }
    }

    /**
     * Schedules or cancels the morning reminder worker to match the new state.
     */
    public void switchMorningRemind(View view) {
        SettingsSwitchItem switchMorningRemind = (SettingsSwitchItem) view;
        boolean newChecked = !switchMorningRemind.isChecked();
        switchMorningRemind.setChecked(newChecked);
        AppSettings.setMorningRemind(newChecked);
        if (newChecked) {
            MorningReminderWorker.scheduleMorningReminder(getContext());
        } else {
            MorningReminderWorker.cancelMorningReminder(getContext());
        }
    }

    /**
     * Schedules or cancels the evening reminder worker to match the new state.
     */
    public void switchEveningRemind(View view) {
        SettingsSwitchItem switchEveningRemind = (SettingsSwitchItem) view;
        boolean newChecked = !switchEveningRemind.isChecked();
        switchEveningRemind.setChecked(newChecked);
        AppSettings.setEveningRemind(newChecked);
        if (newChecked) {
            EveningReminderWorker.scheduleEveningReminder(getContext());
        } else {
            EveningReminderWorker.cancelEveningReminder(getContext());
        }
    }

    /**
     * Only the stored flag and the row change; no worker or service is touched here.
     */
    public void switchWeatherAlarm(View view) {
        SettingsSwitchItem settingsSwitchItem = (SettingsSwitchItem) view;
        boolean newChecked = !settingsSwitchItem.isChecked();
        settingsSwitchItem.setChecked(newChecked);
        AppSettings.setWeatherAlarm(newChecked);
    }

    /**
     * The new value is stored first. A dialog then asks the user to restart the app for it to take
     * effect.
     */
    public void switchColorfulIcon(View view) {
        SettingsSwitchItem switchColorfulIcon = (SettingsSwitchItem) view;
        boolean newChecked = !switchColorfulIcon.isChecked();
        switchColorfulIcon.setChecked(newChecked);
        AppSettings.setColorfulIcon(newChecked);

        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setContentText("设置成功，重新启动应用生效。");
        dialog.setPositiveText("退出");
        // The dialog cannot be cancelled, and its only button kills the process and exits.
        dialog.setOnPositiveClickListener(pureAlertDialog -> {
            Process.killProcess(Process.myPid());
            System.exit(1);
        });
        // A null negative text leaves the dialog with just the exit button.
        dialog.setNegativeText(null);
        dialog.show();
    }

    /**
     * Unlike the other switches, the row is not flipped before asking. Turning the switch on waits
     * for the location permission, and both paths end by posting AutoLocateSwitchChangedEvent and
     * closing the screen.
     */
    public void switchAutoLocate(View view) {
        SettingsSwitchItem switchAutoLocate = (SettingsSwitchItem) view;
        boolean isChecked = switchAutoLocate.isChecked();

        // When the switch is off, the row, setting and event change only inside the callback given
        // to LocationPermissionHelper. The callback sets everything to true and then finishes the
        // activity.
        if (!isChecked) {
            new LocationPermissionHelper(this, this, () -> {
                switchAutoLocate.setChecked(true);
                AppSettings.setAutoLocate(true);
                EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(true));
                finish();
            }).requestLocationPermission();
        } else {
            // 主动关闭
            switchAutoLocate.setChecked(false);
            // Turning off needs no permission, so the change is stored, announced and the screen
            // closed at once.
            AppSettings.setAutoLocate(false);
            EventBus.getDefault().post(new AutoLocateSwitchChangedEvent(false));
            finish();
        }
    }

    public void switchAutoCheckAppUpdate(View view) {
        SettingsSwitchItem switchAutoCheckAppUpdate = (SettingsSwitchItem) view;
        boolean newChecked = !switchAutoCheckAppUpdate.isChecked();
        switchAutoCheckAppUpdate.setChecked(newChecked);
        AppSettings.setAutoCheckAppUpdate(newChecked);
    }

    /**
     * Offers either a reset to the default text color or a color picker with an alpha slider,
     * preset to the current color.
     */
    public void selectWidgetTextColor(View view) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setTitle("提示");
        dialog.setContentText("在此之前，你可以选择恢复到默认的颜色。");
        dialog.setPositiveText("继续");
        dialog.setOnPositiveClickListener(pureAlertDialog -> {
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            // Id 827 is how onColorSelected tells this picker's result apart from the background
            // picker's.
            builder.setDialogId(827);
            builder.setColor(AppSettings.getWidgetTextColor());
            builder.setShowAlphaSlider(true);
            builder.show(SettingsActivity.this);
            pureAlertDialog.dismiss();
        });
        dialog.setNeutralText("恢复默认");
        // The reset path calls onColorSelected itself with the default value, so it stores the
        // color and refreshes widgets exactly like a picked color.
        dialog.setNeutralListener(pureAlertDialog -> {
            AppSettings.resetWidgetTextColor();
            onColorSelected(827, AppSettings.getWidgetTextColor());
            pureAlertDialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Same flow as the text color with dialog id 828; this picker is opened without a preset color
     * or alpha slider.
     */
    public void selectWidgetBackgroundColor(View view) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setTitle("提示");
        dialog.setContentText("在此之前，你可以选择恢复到默认的颜色。");
        dialog.setPositiveText("继续");
        dialog.setOnPositiveClickListener(pureAlertDialog -> {
            ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
            builder.setDialogId(828);
            builder.show(SettingsActivity.this);
            pureAlertDialog.dismiss();
        });
        dialog.setNeutralText("恢复默认");
        dialog.setNeutralListener(pureAlertDialog -> {
            AppSettings.resetWidgetBackgroundColor();
            onColorSelected(828, AppSettings.getWidgetBackgroundColor());
            pureAlertDialog.dismiss();
        });
        dialog.show();
    }

    @SuppressLint("CheckResult")
    public void selectHomeWallpaper(View view) {

        homeImageDialog = new HomeImageDialog(this);
        // The custom wallpaper is looked for as "home_wallpaper.png" in the app's external
        // pictures directory.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
        // The existing-wallpaper dialog is shown only when the setting is on and the file exists;
        // otherwise the dialog goes straight to picking a new image.
        if (AppSettings.isHomeWallpaper() && file.exists()) {
            homeImageDialog.show();
        } else {
            // 暂无自定义壁纸
            homeImageDialog.pick();
        }
    }

    /**
     * Receives results from both color pickers and from the reset buttons.
     */
    @Override
    public void onColorSelected(int which, int color) {
        // The id picks which stored color changes; after either change all widgets are redrawn,
        // and any other id is ignored.
        switch (which) {
            case 827:
                // widget text color
                AppSettings.setWidgetTextColor(color);
                WidgetUpdater.getInstance().updateAll();
                break;
            case 828:
                // widget background
                AppSettings.setWidgetBackgroundColor(color);
                WidgetUpdater.getInstance().updateAll();
                break;
            default:
                break;
        }
    }

    /**
     * Dismissing a color picker without a selection needs no action.
     */
    @Override
    public void onDialogDismissed(int which) {

    }

    public void entranceWidgetEvent(View view) {
        WidgetEventSettingsActivity.launch(getContext());
    }

    // 跳转到动态壁纸页
    public void entranceDynamicWallpaper(View view) {
        WallpaperSettingsActivity.start(getContext());
    }

    /**
     * Launches this settings screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

}
