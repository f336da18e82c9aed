package dorvidor.app.pureweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorvidor.app.pureweather.service.NotificationService;

/**
 * Rebuilds the weather notification service on any broadcast; the intent's action is never
 * checked.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.restartNotificationService(context);
    }
}
