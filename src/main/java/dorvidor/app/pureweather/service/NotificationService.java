/*
 * Foreground service that keeps a persistent weather notification for the selected city. On
 * Android O and later, onCreate creates the channel and shows a placeholder. It then shows the
 * real notification if a city is selected, and rebuilds it on each SelectedChangedEvent.
 * showNotification fills compact and expanded RemoteViews, picks the small icon and layout style
 * from AppSettings, and replaces the foreground notification under the same id. Static helpers
 * start, stop and restart the service from other components.
 */
package dorvidor.app.pureweather.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.core.util.DateUtil;
import app.core.util.NotificationUtil;

import weather.app.core.data.cache.CityWeatherCache;
import app.ui.weather.AppSettings;
import app.ui.weather.WeatherUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.main.MainActivity;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationService extends BaseService {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


    /**
     * Fills the compact fields first, then six forecast slots found by resource name: tv_week_1 to
     * tv_week_6 and the matching iv_weather_ and tv_temp_ ids. The forecast list needs at least
     * six entries.
     */
    public final void updateForecastViews(RemoteViews remoteViews, CityWeather cityWeather) {
        if (cityWeather == null) {
            return;
        }
        fillRemoteViews(remoteViews, cityWeather);

        String todayString = DateUtil.format(new Date(), DateUtil.dateFormat);
        for (int i = 0; i < 6; i++) {
            Forecast forecast = cityWeather.weather.forecasts.get(i);
            Date date = DateUtil.parse(forecast.date, DateUtil.dateFormat);
            String week = DateUtil.getWeekday(date);
            // Both strings use DateUtil.dateFormat, so the entry for the current day shows the
            // fixed today label instead of a weekday name.
            if (todayString.equals(forecast.date)) {
                week = "今天";
            }
            remoteViews.setTextViewText(getResources().getIdentifier("tv_week_" + (i + 1), "id", getPackageName()), week);
            remoteViews.setImageViewResource(getResources().getIdentifier("iv_weather_" + (i + 1), "id", getPackageName()), WeatherUtils.getIconResByCode(forecast.weatherCode));
            // A forecast with a minimum of 12 and a maximum of 20 shows as "12°/20°".
            remoteViews.setTextViewText(getResources().getIdentifier("tv_temp_" + (i + 1), "id", getPackageName()), forecast.tempMin + "°/" + forecast.tempMax + "°");
        }
        final boolean originalIconColor = AppSettings.isColorfulIcon();
        // Read once before the loop, since getNormalTextColor inflates a layout on every call.
        final int textColor = getNormalTextColor();
        for (int i = 0; i < 6; i++) {
            // Colorful icons get 0 in place of the text color, the same choice fillRemoteViews
            // makes for the main icon.
            remoteViews.setInt(getResources().getIdentifier("iv_weather_" + (i + 1), "id", getPackageName()), "setColorFilter", originalIconColor ? 0 : textColor);
        }
    }

    public void fillRemoteViews(RemoteViews remoteViews, CityWeather cityWeather) {
        if (cityWeather == null) {
            return;
        }
        Weather weather = cityWeather.weather;
        remoteViews.setTextViewText(R.id.tv_city, cityWeather.name);
        remoteViews.setTextViewText(R.id.tv_weather, weather.realtime.weather + " " + weather.realtime.temp + "°");
        remoteViews.setImageViewResource(R.id.iv_weather, WeatherUtils.getIconResByCode(weather.realtime.weatherCode));
        remoteViews.setTextViewText(R.id.tv_update_time, DateUtil.format(new Date(weather.updateTimeStamp), DateUtil.timeFormat));
        if (!AppSettings.isColorfulIcon()) {
            remoteViews.setInt(R.id.iv_weather, "setColorFilter", getNormalTextColor());
        } else {
            remoteViews.setInt(R.id.iv_weather, "setColorFilter", 0);
        }
    }

    public final void showNotification(@NonNull CityWeather cityWeather) {
        RemoteViews compactViews = new RemoteViews(getPackageName(), R.layout.item_notification_compact);
        RemoteViews expandViews = new RemoteViews(getPackageName(), R.layout.item_notification_expand);

        fillRemoteViews(compactViews, cityWeather);
        updateForecastViews(expandViews, cityWeather);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_info");

        // Value 1 uses the weather stat icon, 2 uses a temperature drawable, and any other value
        // keeps the default notification icon.
        int iconType = AppSettings.getNotificationIcon().getValue();
        int iconRes = R.drawable.ic_notification;
        if (iconType == 1) {
            iconRes = WeatherUtils.getWeatherIconRes(cityWeather.weather.realtime.weatherCode).statIconRes;
        } else if (iconType == 2) {
            int temp = cityWeather.weather.realtime.temp;
            if (temp >= 0) {
                // At 23 degrees the name is ic_stat_temp_23, and at -5 it is ic_stat_temp_bz5;
                // getIdentifier returns 0 when no drawable has that name.
                iconRes = getResources().getIdentifier("ic_stat_temp_" + temp, "drawable", getPackageName());
            } else {
                iconRes = getResources().getIdentifier("ic_stat_temp_bz" + Math.abs(temp), "drawable", getPackageName());
            }
        }

        builder.setSmallIcon(iconRes);
        builder.setVisibility(AppSettings.isLockScreenWeather() ?
                NotificationCompat.VISIBILITY_PUBLIC
                : NotificationCompat.VISIBILITY_SECRET
        );

        // Style 0 uses the standard title, text and large icon, style 1 the compact custom view,
        // and style 2 both custom views; any other value sets no content.
        int notificationStyle = AppSettings.getNotificationStyle().getValue();
        if (notificationStyle == 0) {
            builder.setContentTitle(cityWeather.name);
            builder.setContentText(cityWeather.weather.realtime.weather + " " + cityWeather.weather.realtime.temp + "°");
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), WeatherUtils.getIconResByCode(cityWeather.weather.realtime.weatherCode)));
        } else if (notificationStyle == 1) {
            builder.setCustomContentView(compactViews);
        } else if (notificationStyle == 2) {
            builder.setCustomContentView(compactViews);
            builder.setCustomBigContentView(expandViews);
        }

        // The uptime-based request code gives each build its own PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(
                this, (int) SystemClock.uptimeMillis(), new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT
        ));
        // Uses the same id, 827, as the placeholder, so this replaces it instead of adding a
        // second notification.
        startForeground(827, builder.build());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        showNotification(event.cityWeather);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later, a service started with startForegroundService must call
        // startForeground soon after, so the placeholder is shown even when no city exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationUtil.createChannel(this, "channel_info", "通知栏天气", "常驻通知栏显示天气信息", NotificationManager.IMPORTANCE_LOW);
            showSelectCityNotification();
        }
        CityWeather cityWeather = CityWeatherCache.getInstance().getSelectedCity();
        if (cityWeather != null) {
            showNotification(cityWeather);
        }
    }

    public final void showSelectCityNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_info");
        builder.setSmallIcon(R.drawable.ic_notification);
        // Tapping this notification opens the city list so the user can add a city.
        builder.setContentText("请先添加城市");
        builder.setContentIntent(PendingIntent.getActivity(
                this, (int) SystemClock.uptimeMillis(), new Intent(this, CityListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT
        ));
        startForeground(827, builder.build());
    }

    /**
     * 启动服务
     *
     * @param context 上下文
     */
    public static void startNotificationService(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, NotificationService.class));
    }

    public static void restartNotificationService(Context context) {
        // Stopping first makes onCreate run again, so changed settings are built into a fresh
        // notification.
        stopNotificationService(context);
        startNotificationService(context);
    }

    /**
     * 停止服务
     *
     * @param context 上下文
     */
    public static void stopNotificationService(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }

    /**
     * 获取通知栏非强调样式文字颜色
     */
    public int getNormalTextColor() {
        // Inflated from the compact layout so the color follows the same text appearance as the
        // notification's city label.
        View view = LayoutInflater.from(this).inflate(R.layout.item_notification_compact, null);
        TextView textView = view.findViewById(R.id.tv_city);
        return textView.getCurrentTextColor();
    }
}
