/*
 * On each process start, publishes itself through static fields and then does the start-up work in
 * order. It counts the launch, schedules the next run of AppWidgetLunarUpdateWorker, and starts
 * the notification service if that setting is on.
 */
package dorvidor.app.pureweather;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import app.core.AppContext;
import app.ui.weather.AppSettings;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.worker.AppWidgetLunarUpdateWorker;

/**
 * The application: counts launches, keeps the widgets' lunar date moving day by day, and brings
 * back the weather notification when it is on. WorkManager starts on first use with the default
 * configuration.
 */
public class App extends Application implements Configuration.Provider {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so code they reach can use the application through these
        // fields.
        instance = this;
        AppContext.context = this;
        AppSettings.increaseLaunchCount();
        AppWidgetLunarUpdateWorker.scheduleNextUpdate(this);
        if (AppSettings.isNotificationWeather()) {
            NotificationService.startNotificationService(this);
        }
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
