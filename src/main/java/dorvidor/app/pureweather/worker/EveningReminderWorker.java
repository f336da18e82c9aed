/*
 * Posts tomorrow's forecast for the selected city at an evening time set in AppSettings.
 * scheduleEveningReminder queues a one-shot run under "work_evening_reminder". doWork passes the
 * selected city from CityWeatherCache to showEveningNotification and then schedules the next run,
 * so the reminder repeats daily until cancelEveningReminder removes the pending run.
 */
package dorvidor.app.pureweather.worker;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.util.DateUtil;
import app.core.util.Logger;
import app.core.util.NotificationUtil;

import app.ui.weather.AppSettings;
import app.ui.weather.WeatherUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.main.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import weather.app.core.data.cache.CityWeatherCache;

public class EveningReminderWorker extends Worker {

    public CityWeatherCache cityWeatherCache = CityWeatherCache.getInstance();

    public EveningReminderWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Result doWork() {
        Logger.log("doWork()~");
        // A failed lookup is dropped by the empty handler and shows nothing; the rescheduling
        // below runs whatever the lookup result.
        cityWeatherCache.getSelectedWeather().subscribe(this::showEveningNotification, e -> {
        });
        scheduleEveningReminder(getApplicationContext());
        return Result.success();
    }

    @SuppressLint("DefaultLocale")
    public final void showEveningNotification(CityWeather cityWeather) {
        // Notification channels exist only from Android O onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtil.createChannel(getApplicationContext(), "channel_reminder",
                    "天气提醒", "每日天气提醒通知", NotificationManagerCompat.IMPORTANCE_HIGH);
        }
        Weather weather = cityWeather.weather;
        int todayIdx = WeatherUtils.indexOfToday(weather);
        // The entry after today is needed, so nothing is shown when today is missing or last. With
        // 7 forecasts and today at index 6 it returns; with today at index 2 it shows index 3.
        if (todayIdx == -1 || todayIdx == weather.forecasts.size() - 1) return;
        Forecast forecast = weather.forecasts.get(todayIdx + 1);
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "channel_reminder")
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_stat_weather)
                .setContentTitle(cityWeather.name + " 明日天气")
                .setContentText(String.format("%1s  %2d°C~%3d°C", forecast.weather, forecast.tempMin, forecast.tempMax))
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), WeatherUtils.getIconResByCode(forecast.weatherCode)))
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), (int) SystemClock.uptimeMillis(),
                        new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        // The id is the current time cut to an int, so each reminder gets a new id instead of
        // replacing the last one. The request code above is varied the same way from uptime.
        NotificationManagerCompat.from(getApplicationContext()).notify((int) System.currentTimeMillis(), notification);
    }

    public static void scheduleEveningReminder(@NonNull Context context) {
        Date now = new Date();
        // The setting is split on ':' into hour and minute. A value with no colon or with
        // non-numeric parts throws here.
        String[] timeStrings = AppSettings.getEveningRemindTime().split(":");
        Calendar remindTime = DateUtil.getDayStart();
        remindTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStrings[0]));
        remindTime.set(Calendar.MINUTE, Integer.parseInt(timeStrings[1]));
        // For "21:30" at 22:00 the target becomes tomorrow, a delay of 1410 minutes; at 20:00 the
        // delay is 90 minutes.
        if (now.getTime() > remindTime.getTimeInMillis()) {
            // 今天的提醒时间已过，改为明天同一时间
            remindTime.add(Calendar.DAY_OF_YEAR, 1);
        }
        Logger.log("interval: " + ((remindTime.getTimeInMillis() - now.getTime()) / 1000 / 60) + " min");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EveningReminderWorker.class)
                .setInitialDelay(remindTime.getTimeInMillis() - now.getTime(), TimeUnit.MILLISECONDS)
                .build();
        // REPLACE keeps a single pending reminder, so rescheduling after the time setting changes
        // drops the old one.
        WorkManager.getInstance(context).enqueueUniqueWork("work_evening_reminder", ExistingWorkPolicy.REPLACE, request);
    }

    public static void cancelEveningReminder(@NonNull Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("work_evening_reminder");
    }
}
