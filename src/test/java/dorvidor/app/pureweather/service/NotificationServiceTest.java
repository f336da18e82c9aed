/*
 * Builds NotificationService under Robolectric and inspects the foreground notification it posts:
 * the no-city placeholder, each style and icon setting, and switching city through EventBus. It
 * also sends the boot broadcast to check that the service is started again only while notification
 * weather is on. startAndGetNotification creates and destroys a fresh service each time, so every
 * call reflects the settings as they stand at that moment.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.ui.weather.AppSettings;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.module.CityListActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    public static Notification startAndGetNotification() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // The last foreground notification is read before destroy, while the service still holds
        // it.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // Destroying here lets the next call create a new service that reads the changed settings.
        controller.destroy();
        return notification;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutACityThePlaceholderOpensTheCityList() {
        Notification notification = startAndGetNotification();
        // With no city saved, the text asks for a city to be added, and tapping the notification
        // opens the city list.
        assertEquals("请先添加城市", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CityListActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void styleAndIconFollowTheSettings() {
        TestSupport.saveCity("101010100", true);
        Application app = RuntimeEnvironment.getApplication();
        Notification compact = startAndGetNotification();
        // The compact style uses custom RemoteViews, so they are inflated to read the city name;
        // its small icon is the plain notification icon.
        View content = compact.contentView.apply(app, null);
        assertEquals("北京", text(content, R.id.tv_city));
        assertEquals(R.drawable.ic_notification, compact.getSmallIcon().getResId());

        // Style 0 is the standard notification with the city as title; icon 2 picks a temperature
        // icon.
        AppSettings.setNotificationStyle(0);
        AppSettings.setNotificationIcon(2);
        Notification standard = startAndGetNotification();
        assertEquals("北京", standard.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        CityWeather beijing = TestSupport.selectedCityWeather();
        int temp = beijing.weather.realtime.temp;
        // Non-negative temperatures map to ic_stat_temp_<temp>, so 21 gives ic_stat_temp_21;
        // negatives put the absolute value after bz, so -5 gives ic_stat_temp_bz5.
        String icon = temp >= 0 ? "ic_stat_temp_" + temp : "ic_stat_temp_bz" + Math.abs(temp);
        assertEquals(app.getResources().getIdentifier(icon, "drawable", app.getPackageName()), standard.getSmallIcon().getResId());

        // Style 2 adds an expanded view with six forecast days; icon 1 chooses between a moon and
        // a sun.
        AppSettings.setNotificationStyle(2);
        AppSettings.setNotificationIcon(1);
        Notification expanded = startAndGetNotification();
        View big = expanded.bigContentView.apply(app, null);
        assertEquals("今天", text(big, R.id.tv_week_1));
        // The sixth forecast day, index 5, is shown as min°/max°, so 3 and 12 give "3°/12°".
        assertEquals(beijing.weather.forecasts.get(5).tempMin + "°/" + beijing.weather.forecasts.get(5).tempMax + "°", text(big, R.id.tv_temp_6));
        // A weather code starting with n selects the moon icon; any other code selects the sun.
        assertEquals(app.getResources().getIdentifier(beijing.weather.realtime.weatherCode.startsWith("n") ? "notification_moon" : "notification_sun",
                "drawable", app.getPackageName()), expanded.getSmallIcon().getResId());
    }

    @Test
    public void followsTheSelectedCityAndComesBackAfterBootWhileOn() {
        TestSupport.saveCity("101010100", true);
        CityWeather harbin = TestSupport.saveCity("101050101", false);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        // Posting SelectedChangedEvent to the running service reposts the notification for that
        // city.
        EventBus.getDefault().post(new SelectedChangedEvent(harbin));
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("哈尔滨", text(notification.contentView.apply(RuntimeEnvironment.getApplication(), null), R.id.tv_city));
        controller.destroy();

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Notification weather is off at this point, so the boot broadcast starts nothing.
        assertNull(shadowOf(app).getNextStartedService());

        AppSettings.setNotificationWeather(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Each getNextStartedService call removes one queued start, so the poll keeps taking
        // entries until the notification service appears.
        TestSupport.waitFor("service restarted", () -> {
            Intent started = shadowOf(app).getNextStartedService();
            return started != null && NotificationService.class.getName().equals(started.getComponent().getClassName());
        });
    }
}
