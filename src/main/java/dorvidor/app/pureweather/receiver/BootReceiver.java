package dorvidor.app.pureweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.weather.AppSettings;

import dorvidor.app.pureweather.service.NotificationService;

/**
 * Rebuilds the weather notification service, while notification weather is on, on any broadcast;
 * the intent's action is never checked.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppSettings.isNotificationWeather()) {
            NotificationService.restartNotificationService(context);
        }
    }
}
