/*
 * Robolectric tests of the background workers, each starting from TestSupport.reset() and city
 * 101010100 saved through TestSupport.saveCity. A test prepares state, runs one worker with
 * TestSupport.runWorker, and checks its effect: for AutoUpdateWorker, the stored update timestamp;
 * for the reminder workers, the posted notification and the state of their unique work.
 * setUpdateTime has to finish its blocking write before a worker runs, or the worker could read
 * the old timestamp.
 */
package dorvidor.app.pureweather.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import weather.app.core.data.cache.CityWeatherCache;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Changes the timestamp on the in-memory object, then writes that weather back through
     * CityWeatherCache. blockingAwait holds the caller until the io-scheduler write completes.
     */
    public static void setUpdateTime(CityWeather cityWeather, long timestamp) {
        cityWeather.weather.updateTimeStamp = timestamp;
        CityWeatherCache.getInstance().updateWeather(cityWeather.cityId, cityWeather.weather)
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Blocks on the WorkManager future and reports the state of the last entry for that unique
     * name. An empty list makes get(-1) throw IndexOutOfBoundsException.
     */
    public static WorkInfo.State state(String uniqueName) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(uniqueName).get();
        return infos.get(infos.size() - 1).getState();
    }

    /**
     * Searches the shadow's posted notifications for the first one whose EXTRA_TITLE equals the
     * title. If none matches, it fails with an AssertionError naming that title.
     */
    public static Notification titled(NotificationManager notifications, String title) {
        return shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()))
                .findFirst().orElseThrow(() -> new AssertionError("no notification " + title));
    }

    @Test
    public void autoUpdateRefetchesOnlyWeatherOlderThanTwentyMinutes() throws Exception {
        CityWeather beijing = TestSupport.saveCity("101010100", true);
        // 19 minutes is 1,140,000 ms, below the 20-minute mark of 1,200,000 ms, so the worker must
        // leave the stored timestamp exactly as set.
        long recent = System.currentTimeMillis() - 19 * 60 * 1000;
        setUpdateTime(beijing, recent);
        assertEquals(ListenableWorker.Result.success(), TestSupport.runWorker(AutoUpdateWorker.class));
        assertEquals(recent, TestSupport.selectedCityWeather().weather.updateTimeStamp);

        // 21 minutes is 1,260,000 ms, past the mark, so a refetch is expected. The check only
        // requires the stored timestamp to be later than old.
        long old = System.currentTimeMillis() - 21 * 60 * 1000;
        setUpdateTime(beijing, old);
        assertEquals(ListenableWorker.Result.success(), TestSupport.runWorker(AutoUpdateWorker.class));
        assertTrue(TestSupport.selectedCityWeather().weather.updateTimeStamp > old);
    }

    @Test
    public void remindersPostTodayAndTomorrowAndReschedule() throws Exception {
        CityWeather beijing = TestSupport.saveCity("101010100", true);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int today = WeatherUtils.indexOfToday(beijing.weather);

        TestSupport.runWorker(MorningReminderWorker.class);
        Notification morning = titled(notifications, "北京 今日天气");
        Forecast todayForecast = beijing.weather.forecasts.get(today);
        // %1s, %2d and %3d are minimum widths, not argument indexes. For example, "Sunny", 5 and
        // 12 give "Sunny   5°C~ 12°C".
        assertEquals(String.format("%1s  %2d°C~%3d°C", todayForecast.weather, todayForecast.tempMin, todayForecast.tempMax),
                morning.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // ENQUEUED after the run shows that work under "work_morning_reminder" is waiting for its
        // next run.
        assertEquals(WorkInfo.State.ENQUEUED, state("work_morning_reminder"));

        TestSupport.runWorker(EveningReminderWorker.class);
        Notification evening = titled(notifications, "北京 明日天气");
        // This assumes the forecast list has an entry after today's index. Only the start of the
        // evening text is compared with tomorrow's weather; the temperatures are not checked.
        Forecast tomorrow = beijing.weather.forecasts.get(today + 1);
        assertTrue(evening.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(tomorrow.weather));
        assertEquals(WorkInfo.State.ENQUEUED, state("work_evening_reminder"));
    }
}
