/*
 * Registers a notification channel with the system, callable only on Android O and later where
 * channels exist.
 */
package app.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationUtil {

    /**
     * Creating a channel that already exists only updates its name and description.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context, String id, String name, String description, int importance) {
        // Notifications posted with this id take this channel's importance, which the platform
        // keeps from the first creation.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
