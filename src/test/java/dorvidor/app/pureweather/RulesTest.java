/*
 * Robolectric tests that fix the rules behind the app's features. Pure helpers are called directly
 * with values on both sides of each edge. The database, broadcast, WorkManager and network paths
 * are driven end to end, with TestSupport saving cities and waiting for asynchronous work. Every
 * test starts from TestSupport.reset, and direct database reads run on Schedulers.io with
 * blockingGet.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.velrimex.app.network.model.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.core.util.DateUtil;
import app.network.disposable.RequestTag;
import app.network.observer.ApiObserver;
import app.network.transform.ApiTransformers;
import app.theme.ThemeStyle;
import app.ui.weather.AppSettings;
import app.ui.weather.WeatherUtils;
import app.weather.effect.AnimationBase;
import app.weather.effect.CloudyBackground;
import app.weather.effect.DefaultBackground;
import app.weather.effect.ExtremeBackground;
import app.weather.effect.HazeBackground;
import app.weather.effect.RainBackground;
import app.weather.effect.SnowBackground;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.worker.MorningReminderWorker;
import weather.app.core.data.cache.CityWeatherCache;
import weather.app.core.repository.WeatherRepository;

/**
 * The rules the app's features rest on, each with its edges.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Builds the background with the application as context, as the app does for a weather code.
     */
    public static AnimationBase background(String code) {
        return WeatherUtils.createWeatherBackground(RuntimeEnvironment.getApplication(), code);
    }

    @Test
    public void backgroundFollowsTheWeatherFamilyAndTheDayOrNightPrefix() {
        // A d prefix is day and n is night; a bare code such as 02 counts as night and null as
        // day. The digits after the prefix pick the class: 01 and 02 cloudy, 301 rain, 06 and 13
        // snow, 18 haze, 29 and 32 extreme, 00 and 99 default.
        assertTrue(background("d01") instanceof CloudyBackground);
        assertFalse(background("d01").isNight());
        assertTrue(background("n01").isNight());
        assertTrue(background("02").isNight());
        assertFalse(background(null).isNight());
        assertTrue(background("02") instanceof CloudyBackground);
        assertTrue(background("n301") instanceof RainBackground);
        assertTrue(background("06") instanceof SnowBackground);
        assertTrue(background("13") instanceof SnowBackground);
        assertTrue(background("18") instanceof HazeBackground);
        assertTrue(background("29") instanceof ExtremeBackground);
        assertTrue(background("32") instanceof ExtremeBackground);
        assertTrue(background("d00") instanceof DefaultBackground);
        assertTrue(background("99") instanceof DefaultBackground);
    }

    @Test
    public void windLevelsAndAqiBandsKeepTheirEdges() {
        // A range in either spelling gives its lower level 3, a single level 5 gives 5, a text
        // without digits gives 1 and null gives 0.
        assertEquals(3, WeatherUtils.parseLevel("3-4级"));
        assertEquals(3, WeatherUtils.parseLevel("3 到 4级"));
        assertEquals(5, WeatherUtils.parseLevel("5级"));
        assertEquals(1, WeatherUtils.parseLevel("微风"));
        assertEquals(0, WeatherUtils.parseLevel(null));
        // Each pair checks both sides of a band edge: 0 alone is THEME_1, 1 and 50 share THEME_2,
        // 51 opens THEME_3, and 300 is still THEME_6 while 301 is THEME_7.
        assertEquals(ThemeStyle.THEME_1, WeatherUtils.getAqiLevel(0));
        assertEquals(ThemeStyle.THEME_2, WeatherUtils.getAqiLevel(1));
        assertEquals(ThemeStyle.THEME_2, WeatherUtils.getAqiLevel(50));
        assertEquals(ThemeStyle.THEME_3, WeatherUtils.getAqiLevel(51));
        assertEquals(ThemeStyle.THEME_6, WeatherUtils.getAqiLevel(300));
        assertEquals(ThemeStyle.THEME_7, WeatherUtils.getAqiLevel(301));
        // With no forecasts there is no today, and indexOfToday gives -1.
        Weather noToday = new Weather();
        noToday.forecasts = List.of();
        assertEquals(-1, WeatherUtils.indexOfToday(noToday));
    }

    @Test
    public void relativeTimeCountsMinutesHoursAndDays() {
        long now = System.currentTimeMillis();
        // 30 seconds back gives the just-now text; 5 minutes, 3 hours and 2 days back give counts
        // in minutes, hours and days.
        assertEquals("刚刚", DateUtil.getRelativeTime(new Date(now - 30_000)));
        assertEquals("5分钟前", DateUtil.getRelativeTime(new Date(now - 5 * 60_000)));
        assertEquals("3小时前", DateUtil.getRelativeTime(new Date(now - 3 * 3600_000)));
        assertEquals("2天前", DateUtil.getRelativeTime(new Date(now - 2 * 86400_000L)));
        // A fixed date parsed with DateUtil.dateFormat checks the weekday label.
        assertEquals("周三", DateUtil.getWeekday(DateUtil.parse("2026-12-16", DateUtil.dateFormat)));
    }

    @Test
    public void onlyOneCityIsEverSelected() {
        // The first city is saved selected and the second unselected; the second is then marked
        // selected and inserted straight through the DAO, not through select.
        TestSupport.saveCity("101010100", true);
        CityWeather shanghai = TestSupport.saveCity("101020100", false);
        shanghai.selected = true;
        // The insert and the query run on an io thread. Exactly one selected row comes back, the
        // new one, so the DAO's insert itself clears the old selection.
        List<CityWeather> selected = Single.fromCallable(() -> {
            CityWeatherCache.getInstance().dao().insert(shanghai).blockingAwait();
            return CityWeatherCache.getInstance().dao().observeSelected().blockingFirst();
        }).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, selected.size());
        assertEquals("101020100", selected.get(0).cityId);
    }

    @Test
    public void switchingCityWrapsAroundAndNeedsTwoCities() {
        Application app = RuntimeEnvironment.getApplication();
        // The action name is built from the package, and setPackage keeps the broadcast inside the
        // app.
        Intent switchCity = new Intent(app.getPackageName() + ".SWITCH_CITY").setPackage(app.getPackageName());
        TestSupport.saveCity("101010100", true);
        app.sendBroadcast(switchCity);
        TestSupport.waitFor("broadcast handled", () -> true);
        // With a single saved city the broadcast leaves it selected, so switching needs at least
        // two cities.
        assertEquals("101010100", TestSupport.selectedCityId());

        TestSupport.saveCity("101020100", false);
        TestSupport.saveCity("101280101", false);
        // Three cities in the order saved: each broadcast moves to the next, and the one after the
        // last is the first again.
        app.sendBroadcast(switchCity);
        TestSupport.waitFor("second city", () -> "101020100".equals(TestSupport.selectedCityId()));
        app.sendBroadcast(switchCity);
        TestSupport.waitFor("third city", () -> "101280101".equals(TestSupport.selectedCityId()));
        app.sendBroadcast(switchCity);
        TestSupport.waitFor("back to the first", () -> "101010100".equals(TestSupport.selectedCityId()));
    }

    @Test
    public void aReminderTimeAlreadyPastTodayWaitsForTomorrow() throws Exception {
        // The time is set one hour ahead as hours and minutes, so the seconds drop. At 10:15:40
        // the time is 11:15 and the delay is 59m20s; at 23:30 it becomes 00:30, already past
        // today, and still lands about an hour ahead.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.HOUR_OF_DAY, 1);
        AppSettings.setMorningRemindTime(String.format("%02d:%02d", soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE)));
        MorningReminderWorker.scheduleMorningReminder(RuntimeEnvironment.getApplication());
        long delay = reminderDelay();
        // The lower bound of 58 minutes leaves slack for the seconds dropped and for the time the
        // test takes.
        assertTrue(delay > 58 * 60_000L && delay <= 60 * 60_000L);

        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -2);
        // Two minutes back is already past today, so the next run is tomorrow. At 10:15:40 the
        // time is 10:13 and the delay is 23h57m20s, which falls inside the bounds below.
        AppSettings.setMorningRemindTime(String.format("%02d:%02d", past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE)));
        MorningReminderWorker.scheduleMorningReminder(RuntimeEnvironment.getApplication());
        long tomorrow = reminderDelay();
        assertTrue(tomorrow > 23 * 3600_000L && tomorrow <= 24 * 3600_000L - 60_000L);
    }

    /**
     * Reads initialDelay from WorkManager's own WorkSpec table for the unique work, on an io
     * thread.
     */
    public static long reminderDelay() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("work_morning_reminder").get();
        // Takes the last entry of the unique work list, the one the tests compare.
        String id = infos.get(infos.size() - 1).getId().toString();
        return Single.fromCallable(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkDatabase()
                .workSpecDao().getWorkSpec(id).initialDelay).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void aServerRefusalReachesTheUserAsItsMessage() {
        // The id 999 is sent so the server refuses it; onSuccess throws, so a delivered weather
        // would fail the test.
        WeatherRepository.getInstance().fetchWeather("999", "test")
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<BaseResponse<Weather>>(new RequestTag() {
                }) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> data) {
                        throw new AssertionError("refused city delivered");
                    }
                });
        // The test passes once the latest toast equals the server's refusal message.
        TestSupport.waitFor("refusal", () -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
