/*
 * Reads and writes each user setting in one private preference file, using the default when the
 * key is missing. Boolean, int and string settings map straight to keys. Choice settings store an
 * option's value and are read back through find, which turns the stored value into its option item
 * or falls back to the first option. Widget tap targets are stored as AppInfo JSON and decoded by
 * getApp. Every call opens the file through prefs, so nothing is cached here and a write is
 * visible to the next read.
 */
package app.ui.weather;

import android.graphics.Color;

import com.velrimex.app.widget.model.AppInfo;
import com.velrimex.app.widget.model.ChoiceMenuItem;

import java.util.Arrays;
import java.util.List;

import app.core.util.JsonUtil;
import app.core.util.PreferenceHelper;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;

/**
 * Every user setting, stored in the "app_config" preferences with its default. A choice setting
 * stores the value of one of its option items.
 */
public class AppSettings {

    /**
     * The stored int is the option's value, not its position in the list.
     */
    public static final List<ChoiceMenuItem<Integer>> weatherLineTypeOptions = Arrays.asList(
            new ChoiceMenuItem<>("折线图", 0),
            new ChoiceMenuItem<>("曲线图", 1));

    /**
     * Values in minutes.
     */
    public static final List<ChoiceMenuItem<Integer>> autoUpdateIntervalOptions = Arrays.asList(
            new ChoiceMenuItem<>("30 分钟", 30),
            new ChoiceMenuItem<>("1 小时", 60),
            new ChoiceMenuItem<>("2 小时", 120),
            new ChoiceMenuItem<>("4 小时", 240));

    /**
     * setNotificationIcon stores one of these values, and getNotificationIcon maps it back to its
     * option.
     */
    public static final List<ChoiceMenuItem<Integer>> notificationIconOptions = Arrays.asList(
            new ChoiceMenuItem<>("应用图标", 0),
            new ChoiceMenuItem<>("天气图标", 1),
            new ChoiceMenuItem<>("实时温度", 2));

    public static final List<ChoiceMenuItem<Integer>> notificationStyleOptions = Arrays.asList(
            new ChoiceMenuItem<>("系统样式", 0),
            new ChoiceMenuItem<>("简洁样式", 1),
            new ChoiceMenuItem<>("展开样式", 2));

    /**
     * Weather codes the live wallpaper can show when it does not follow the current weather.
     */
    public static final List<ChoiceMenuItem<String>> specTypeOptions = Arrays.asList(
            new ChoiceMenuItem<>("晴", "d00"),
            new ChoiceMenuItem<>("多云", "d01"),
            new ChoiceMenuItem<>("阴", "02"),
            new ChoiceMenuItem<>("雨", "07"),
            new ChoiceMenuItem<>("雨夹雪", "06"),
            new ChoiceMenuItem<>("雪", "13"),
            new ChoiceMenuItem<>("雾", "18"),
            new ChoiceMenuItem<>("霾", "32"));

    /**
     * A new helper is built on App.instance each time, so the application object must exist before
     * any setting is read.
     */
    public static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(App.instance, "app_config");
    }

    /**
     * The option holding the stored value, or the first option when none does.
     */
    public static <T> ChoiceMenuItem<T> find(List<ChoiceMenuItem<T>> options, T value) {
        for (ChoiceMenuItem<T> option : options) {
            // Values in these lists must be non-null because getValue() is dereferenced. A null
            // stored value matches nothing and falls through to the first option.
            if (option.getValue().equals(value)) {
                return option;
            }
        }
        // An empty list would throw here, so every option list needs at least one item.
        return options.get(0);
    }

    public static boolean isNotificationWeather() {
        return prefs().getBoolean("notification_weather", false);
    }

    public static void setNotificationWeather(boolean enabled) {
        prefs().putBoolean("notification_weather", enabled);
    }

    /**
     * Whether the weather notification shows on the lock screen.
     */
    public static boolean isLockScreenWeather() {
        return prefs().getBoolean("lock_screen_weather", true);
    }

    public static void setLockScreenWeather(boolean enabled) {
        prefs().putBoolean("lock_screen_weather", enabled);
    }

    public static ChoiceMenuItem<Integer> getNotificationIcon() {
        // Unset, the icon reads as value 0, the first option.
        return find(notificationIconOptions, prefs().getInt("notification_icon", 0));
    }

    public static void setNotificationIcon(int type) {
        prefs().putInt("notification_icon", type);
    }

    public static ChoiceMenuItem<Integer> getNotificationStyle() {
        // Unset, the style reads as value 1, the second option.
        return find(notificationStyleOptions, prefs().getInt("notification_style", 1));
    }

    public static void setNotificationStyle(int style) {
        // Any int is stored as given, and an unknown one later reads back as the first option.
        prefs().putInt("notification_style", style);
    }

    public static boolean isAutoUpdate() {
        return prefs().getBoolean("auto_update", false);
    }

    public static void setAutoUpdate(boolean enabled) {
        prefs().putBoolean("auto_update", enabled);
    }

    public static ChoiceMenuItem<Integer> getAutoUpdateInterval() {
        // Unset, the interval reads as 60, the second option.
        return find(autoUpdateIntervalOptions, prefs().getInt("auto_update_interval", 60));
    }

    public static void setAutoUpdateInterval(int minutes) {
        // Stores minutes, which must be one of the option values to read back unchanged.
        prefs().putInt("auto_update_interval", minutes);
    }

    /**
     * Whether the weather page lists the city's alarms.
     */
    public static boolean isWeatherAlarm() {
        return prefs().getBoolean("weather_alarm", true);
    }

    public static void setWeatherAlarm(boolean enabled) {
        prefs().putBoolean("weather_alarm", enabled);
    }

    public static boolean isMorningRemindEnabled() {
        return prefs().getBoolean("morning_remind", false);
    }

    public static void setMorningRemind(boolean enabled) {
        prefs().putBoolean("morning_remind", enabled);
    }

    /**
     * "HH:mm".
     */
    public static String getMorningRemindTime() {
        // Kept as plain text and not checked here. DateUtil.timeFormat has the same shape for
        // parsing it.
        return prefs().getString("morning_remind_time", "07:00");
    }

    public static void setMorningRemindTime(String time) {
        prefs().putString("morning_remind_time", time);
    }

    public static boolean isEveningRemind() {
        return prefs().getBoolean("evening_remind", false);
    }

    public static void setEveningRemind(boolean enabled) {
        prefs().putBoolean("evening_remind", enabled);
    }

    /**
     * "HH:mm".
     */
    public static String getEveningRemindTime() {
        // Unset, this reads as 21:00, the same HH:mm shape as the morning time.
        return prefs().getString("evening_remind_time", "21:00");
    }

    public static void setEveningRemindTime(String time) {
        prefs().putString("evening_remind_time", time);
    }

    public static boolean isAutoCheckAppUpdate() {
        return prefs().getBoolean("auto_check_app_update", true);
    }

    public static void setAutoCheckAppUpdate(boolean enabled) {
        prefs().putBoolean("auto_check_app_update", enabled);
    }

    public static boolean isAutoLocate() {
        return prefs().getBoolean("auto_locate", true);
    }

    public static void setAutoLocate(boolean enabled) {
        prefs().putBoolean("auto_locate", enabled);
    }

    /**
     * Colourful weather icons keep their own colours instead of taking the text colour.
     */
    public static boolean isColorfulIcon() {
        return prefs().getBoolean("colorful_icon", false);
    }

    public static void setColorfulIcon(boolean enabled) {
        prefs().putBoolean("colorful_icon", enabled);
    }

    /**
     * The light theme uses coloured weather icons, the default the white ones.
     */
    public static boolean isLightTheme() {
        return prefs().getBoolean("light_theme", false);
    }

    public static ChoiceMenuItem<Integer> getWeatherLineType() {
        // Unset, this reads as value 0, the first option.
        return find(weatherLineTypeOptions, prefs().getInt("weather_line_type", 0));
    }

    public static void setWeatherLineType(int type) {
        prefs().putInt("weather_line_type", type);
    }

    /**
     * Whether the live wallpaper follows the selected city's weather.
     */
    public static boolean isFollowCurrent() {
        return prefs().getBoolean("wallpaper_follow_current", true);
    }

    public static void setWallpaperFollowCurrent(boolean enabled) {
        prefs().putBoolean("wallpaper_follow_current", enabled);
    }

    public static ChoiceMenuItem<String> getSpecType() {
        // Unset, the default equals the first option's code, so it reads as that option.
        return find(specTypeOptions, prefs().getString("wallpaper_spec_type", "d00"));
    }

    /**
     * Takes the value of a specTypeOptions item, a weather code.
     */
    public static void setSpecType(Object weatherCode) {
        // The cast throws ClassCastException for anything but a String, so only values from
        // specTypeOptions fit.
        prefs().putString("wallpaper_spec_type", (String) weatherCode);
    }

    public static boolean isHomeWallpaper() {
        return prefs().getBoolean("home_wallpaper", false);
    }

    public static void setHomeWallpaperEnabled(boolean enabled) {
        prefs().putBoolean("home_wallpaper", enabled);
    }

    /**
     * Alpha of the cover over the home wallpaper, 0 to 100.
     */
    public static int getHomeWallpaperAlpha() {
        // Unset, the alpha reads as 30. The setter stores any int, so keeping it within 0 to 100
        // is left to callers.
        return prefs().getInt("home_wallpaper_alpha", 30);
    }

    public static void setHomeWallpaperAlpha(int alpha) {
        prefs().putInt("home_wallpaper_alpha", alpha);
    }

    /**
     * Blur radius of the home wallpaper; 0 is no blur.
     */
    public static int getHomeWallpaperBlur() {
        return prefs().getInt("home_wallpaper_blur", 0);
    }

    public static void setHomeWallpaperBlur(int blur) {
        prefs().putInt("home_wallpaper_blur", blur);
    }

    public static int getWidgetTextColor() {
        // Colours are packed ARGB ints, and unset reads as opaque white.
        return prefs().getInt("widget_text_color", Color.WHITE);
    }

    public static void setWidgetTextColor(int color) {
        prefs().putInt("widget_text_color", color);
    }

    public static void resetWidgetTextColor() {
        // Removing the key instead of storing white makes the getter fall back to its default,
        // which stays in one place.
        prefs().remove("widget_text_color");
    }

    public static int getWidgetBackgroundColor() {
        // Unset reads as fully transparent, so the widget shows no background.
        return prefs().getInt("widget_background_color", Color.TRANSPARENT);
    }

    public static void setWidgetBackgroundColor(int color) {
        prefs().putInt("widget_background_color", color);
    }

    public static void resetWidgetBackgroundColor() {
        prefs().remove("widget_background_color");
    }

    /**
     * This app, opened by a widget's date and other taps until another app is chosen.
     */
    public static AppInfo getDefaultApp() {
        // Built anew on each call from the app-name resource and the package name.
        return new AppInfo(App.instance.getString(R.string.app_name), App.instance.getPackageName());
    }

    /**
     * No package: a widget's time tap then shows the system alarms.
     */
    public static AppInfo getDefaultTimeApp() {
        return new AppInfo("系统闹钟", "");
    }

    public static AppInfo getTimeApp() {
        // When nothing is stored, the time tap gets getDefaultTimeApp, unlike the date and other
        // taps.
        return getApp("widget_time_app", getDefaultTimeApp());
    }

    public static void setTimeApp(AppInfo appInfo) {
        // Stored as Gson JSON of AppInfo's fields. Renaming a field makes JSON stored earlier read
        // back without that field's value.
        prefs().putString("widget_time_app", JsonUtil.toJson(appInfo));
    }

    public static AppInfo getDateApp() {
        return getApp("widget_date_app", getDefaultApp());
    }

    public static void setDateApp(AppInfo appInfo) {
        prefs().putString("widget_date_app", JsonUtil.toJson(appInfo));
    }

    public static AppInfo getOtherApp() {
        return getApp("widget_other_app", getDefaultApp());
    }

    public static void setOtherApp(AppInfo appInfo) {
        prefs().putString("widget_other_app", JsonUtil.toJson(appInfo));
    }

    public static AppInfo getApp(String key, AppInfo defaultApp) {
        // A null default tells an unset key apart. Malformed stored text makes Gson throw from
        // fromJson rather than fall back to the default.
        String json = prefs().getString(key, null);
        return json == null ? defaultApp : JsonUtil.fromJson(json, AppInfo.class);
    }

    public static long getLaunchCount() {
        return prefs().getLong("launch_count", 0);
    }

    public static void increaseLaunchCount() {
        // Reads and then writes as separate calls, so a stored 4 becomes 5 and an unset count
        // becomes 1.
        prefs().putLong("launch_count", getLaunchCount() + 1);
    }

    public static boolean isWelcomeShown() {
        // Unset reads as false, so the welcome shows until setWelcomeShown(true) is called.
        return prefs().getBoolean("welcome_shown", false);
    }

    public static void setWelcomeShown(boolean shown) {
        prefs().putBoolean("welcome_shown", shown);
    }

    public static boolean isImportantNoticeAcknowledged() {
        // Unset reads as false, so the notice counts as unacknowledged until it is set.
        return prefs().getBoolean("important_notice_acknowledged", false);
    }

    public static void setImportantNoticeAcknowledged(boolean acknowledged) {
        prefs().putBoolean("important_notice_acknowledged", acknowledged);
    }
}
