/*
 * Drives MainActivity against saved cities and the local weather server. It covers one
 * WeatherFragment page per stored city, selection kept in sync with the pager, stale weather
 * refetched, pull to refresh, sharing, background previews, a located city page, launch dialogs
 * and the update check. Each test seeds the database through TestSupport and starts the activity
 * with start, which keeps the controller for tearDown. It then polls with waitFor until
 * asynchronous loading settles. The static helpers find pages by city id, alert dialogs by title
 * and top bar menu items by position.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.velrimex.app.widget.dialog.PureAlertDialog;
import com.velrimex.app.widget.dialog.PureListMenuDialog;
import com.velrimex.app.widget.dialog.PureSingleChoiceDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.Schedulers;

import java.io.File;

import app.ui.weather.AppSettings;
import app.ui.weather.WeatherUtils;
import app.weather.effect.AnimationBase;
import app.weather.effect.ClearBackground;
import app.weather.effect.DefaultBackground;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.module.main.MainActivity;
import dorvidor.app.pureweather.module.main.WeatherFragment;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.MyMainNestedScrollView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;
import org.greenrobot.eventbus.EventBus;
import weather.app.core.data.cache.CityWeatherCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by start; tearDown uses it to end the last activity a test started.
     */
    public ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pausing, stopping and destroying lets the activity run its own end-of-life code
            // before the next test resets shared statics.
            controller.pause().stop().destroy();
        }
    }

    public MainActivity start() {
        // setup runs create, start and resume and makes the window visible before the activity is
        // returned.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    public static String title(MainActivity activity) {
        return ((TextView) activity.mTopBar.findViewById(R.id.tv_title)).getText().toString();
    }

    public static WeatherFragment page(MainActivity activity, String cityId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages are matched by the city each fragment holds; null means that page is not
            // attached yet, which callers treat as a reason to keep waiting.
            if (fragment instanceof WeatherFragment && ((WeatherFragment) fragment).cityWeather.cityId.equals(cityId)) {
                return (WeatherFragment) fragment;
            }
        }
        return null;
    }

    public static Dialog dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only PureAlertDialogs with an exactly equal title match, so other dialogs shown at
            // the same time are ignored.
            if (dialog instanceof PureAlertDialog && ((PureAlertDialog) dialog).mTitleTv.getText().toString().equals(title)) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Opens the top bar menu and taps its item at the position.
     */
    public static void tapMenu(MainActivity activity, int position) {
        activity.mTopBar.findViewById(R.id.iv_right).performClick();
        PureListMenuDialog menu = (PureListMenuDialog) ShadowDialog.getLatestDialog();
        // The menu binds its three items asynchronously, and tapping earlier would find no child
        // at the position. The tests below use position 0 to share and 1 to open the background
        // preview.
        TestSupport.waitFor("menu items", () -> menu.mMenuRv.getChildCount() == 3);
        menu.mMenuRv.getChildAt(position).performClick();
    }

    @Test
    public void savedCitiesBecomePagesAndTheShownPageIsSelected() {
        TestSupport.saveCity("101010100", false);
        TestSupport.saveCity("101020100", true);
        MainActivity activity = start();
        TestSupport.waitFor("two pages", () -> activity.pagerAdapter.getItemCount() == 2);
        // The second saved city is the selected one, so the pager opens on index 1, and the
        // indicator shows because there are two pages.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals("上海", title(activity));
        assertEquals(View.VISIBLE, activity.mIndicatorView.getVisibility());

        activity.mViewPager.setCurrentItem(0, false);
        // Changing the page in code writes the new selection back to the cache, which is read here
        // from the test thread.
        TestSupport.waitFor("Beijing selected", () -> "101010100".equals(TestSupport.selectedCityId()));
        assertEquals("北京", title(activity));
    }

    @Test
    public void aCityPickedFromTheListIsDrawnAtFullAlpha() {
        TestSupport.saveCity("101010100", false);
        TestSupport.saveCity("101020100", true);
        TestSupport.saveCity("101280101", false);
        MainActivity activity = start();
        TestSupport.waitFor("three pages", () -> page(activity, "101280101") != null);

        // Selecting through the cache on an io thread must move the pager to page 0 and update the
        // title.
        CityWeatherCache.getInstance().select("101010100").subscribeOn(Schedulers.io()).subscribe();
        TestSupport.waitFor("Beijing shown", () -> activity.mViewPager.getCurrentItem() == 0 && "北京".equals(title(activity)));
        // The page's parent view must reach alpha 1 once the jump settles.
        TestSupport.waitFor("full alpha", () -> ((View) page(activity, "101010100").getView().getParent()).getAlpha() == 1f);
    }

    @Test
    public void weatherPageShowsItsCityAndRefetchesStaleWeather() {
        CityWeather saved = TestSupport.saveCity("101280101", true);
        // 30 * 60 * 1000 = 1,800,000 ms, so the stored weather looks half an hour old and the page
        // should fetch newer weather.
        long stale = System.currentTimeMillis() - 30 * 60 * 1000;
        CityWeatherCache.getInstance().updateWeather(saved.cityId, withTimestamp(saved, stale))
                .subscribeOn(Schedulers.io()).blockingAwait();
        MainActivity activity = start();
        TestSupport.waitFor("page", () -> page(activity, "101280101") != null);
        WeatherFragment page = page(activity, "101280101");
        // Before the refetch, the page shows the stored temperature as the value followed by a
        // degree sign.
        assertEquals(saved.weather.realtime.temp + "°", page.tempTv.getText().toString());

        // The fresh timestamp must reach both the shown weather and the cache, and the update
        // label then switches to its just-refreshed text.
        TestSupport.waitFor("fresh weather", () -> page.shownWeather.updateTimeStamp > stale);
        assertTrue(CityWeatherCache.getInstance().getSelectedCity().weather.updateTimeStamp > stale);
        assertEquals("刚刚更新", page.updateTimeTv.getText().toString());
        assertEquals(View.VISIBLE, page.tempLineView.getVisibility());

        // Line type 1 swaps the line chart for the curve once the change event is posted.
        AppSettings.setWeatherLineType(1);
        EventBus.getDefault().post(new WeatherLineTypeChangedEvent());
        TestSupport.waitFor("curve shown", () -> page.tempCurveView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.tempLineView.getVisibility());

        // The saved weather carries alarms, so the alarm label is shown and opens
        // AlarmDetailsActivity.
        assertEquals(View.VISIBLE, page.alarmTv.getVisibility());
        page.alarmTv.performClick();
        Intent alarms = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), alarms.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weatherViewsMadeInCodeDrawTheirData() {
        Context context = RuntimeEnvironment.getApplication();
        Weather weather = TestSupport.saveCity("101280101", true).weather;
        HourWeatherView hours = new HourWeatherView(context);
        hours.setHourDataList(weather.hours);
        TempLineView line = new TempLineView(context);
        line.setForecastDataList(weather.forecasts);
        TempCurveView curve = new TempCurveView(context);
        curve.setForecastDataList(weather.forecasts);
        SunView sun = new SunView(context);
        sun.setTimes(weather.sunrise, weather.sunset);
        WindmillView windmill = new WindmillView(context);
        windmill.setWindLevel(WeatherUtils.parseLevel(weather.realtime.wf));
        HalfCircleProgressView aqi = new HalfCircleProgressView(context);
        aqi.setMaxValue(500);
        aqi.setValue(weather.realtime.aqi);
        // Each view is built outside any layout, measured exactly at 1080 by 600, laid out and
        // drawn into a bitmap of that size. The test fails only if a view throws while drawing or
        // the curve's label paint has no size.
        for (View view : new View[]{hours, line, curve, sun, windmill, aqi, new MyMainNestedScrollView(context, null)}) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 600);
            view.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(curve.labelPaint.getTextSize() > 0);
    }

    @Test
    public void eachPullRefetchesAndEndsTheRefresh() {
        // With the choreographer paused, frames advance only through waitForFrames, which keeps
        // the refresh animation in step with the polling.
        ShadowChoreographer.setPaused(true);
        TestSupport.saveCity("101280101", true);
        MainActivity activity = start();
        TestSupport.waitForFrames("weather shown", () -> page(activity, "101280101") != null && page(activity, "101280101").shownWeather != null);
        WeatherFragment page = page(activity, "101280101");
        // Two pulls check that the refresh layout returns to its idle state each time, so a second
        // pull still refetches.
        for (int pull = 0; pull < 2; pull++) {
            long before = page.shownWeather.updateTimeStamp;
            page.refreshLayout.autoRefresh();
            TestSupport.waitForFrames("refetched and ended", () -> page.shownWeather.updateTimeStamp > before
                    && page.refreshLayout.getState() == RefreshState.None);
        }
    }

    @Test
    public void aRefusedRefreshKeepsTheStoredWeather() {
        ShadowChoreographer.setPaused(true);
        // The city is saved under its real id, then copied under id 999 with the weather id
        // changed too and marked selected, so the refresh asks the server for a city it refuses.
        CityWeather gone = TestSupport.saveCity("101280101", false);
        gone.cityId = "999";
        gone.weather.id = "999";
        gone.selected = true;
        TestSupport.store(gone);
        MainActivity activity = start();
        TestSupport.waitForFrames("weather shown", () -> page(activity, "999") != null && page(activity, "999").shownWeather != null);
        page(activity, "999").refreshLayout.autoRefresh();
        // After the refusal toast, the selected city must still carry its stored weather.
        TestSupport.waitForFrames("refusal", () -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(TestSupport.selectedCityWeather().weather);
    }

    /**
     * Changes the timestamp on the passed city's own weather object and returns that object, so
     * the caller's CityWeather sees the change too.
     */
    public static dorvidor.app.pureweather.model.Weather withTimestamp(CityWeather cityWeather, long timestamp) {
        cityWeather.weather.updateTimeStamp = timestamp;
        return cityWeather.weather;
    }

    @Test
    public void shareSendsTheCityCardThroughTheFileProvider() {
        TestSupport.saveCity("101010100", true);
        MainActivity activity = start();
        TestSupport.waitFor("page", () -> activity.pagerAdapter.getItemCount() == 1);
        // Menu item 0 renders the city card to pure_image/weather.png in the cache directory and
        // shares it through a chooser.
        tapMenu(activity, 0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("dorvidor.app.pureweather.fileProvider", image.getAuthority());
        assertTrue(new File(activity.getCacheDir(), "pure_image/weather.png").length() > 0);
    }

    @Test
    public void backgroundPreviewShowsTheChosenEffectAndRestoreGoesBack() {
        TestSupport.saveCity("101010100", true);
        MainActivity activity = start();
        TestSupport.waitFor("page", () -> activity.pagerAdapter.getItemCount() == 1);
        assertTrue(activity.mDynamicWeatherView.renderer instanceof DefaultBackground);
        tapMenu(activity, 1);

        PureSingleChoiceDialog preview = (PureSingleChoiceDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = preview.mMenuRv;
        // The preview list holds 16 effects, and item 3 is expected to be a clear sky at night.
        TestSupport.waitFor("preview items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16);
        TestSupport.waitFor("laid out", () -> list.getChildCount() > 3);
        list.getChildAt(3).performClick();
        AnimationBase shown = (AnimationBase) activity.mDynamicWeatherView.renderer;
        assertTrue(shown instanceof ClearBackground);
        assertTrue(shown.isNight());

        // Reopening the preview and pressing its positive button restores the default background.
        tapMenu(activity, 1);
        ((PureSingleChoiceDialog) ShadowDialog.getLatestDialog()).mPositiveBtn.performClick();
        assertTrue(activity.mDynamicWeatherView.renderer instanceof DefaultBackground);
    }

    @Test
    public void locatedCityBecomesTheGpsPage() {
        TestSupport.saveCity("101010100", true);
        // The server resolves these coordinates to 101020100, which is added as a located page in
        // front of the saved city.
        TestSupport.locateDeviceAt(31.2, 121.5);

        MainActivity activity = start();
        TestSupport.waitFor("located page", () -> activity.pagerAdapter.getItemCount() == 2);
        TestSupport.waitFor("Shanghai shown", () -> "上海".equals(title(activity)));
        // The located city comes first in the presenter's list and is flagged locate; the title
        // then gets a start drawable.
        CityWeather located = activity.presenter.getCityWeathers().get(0);
        assertEquals("101020100", located.cityId);
        assertTrue(located.locate);
        assertNotNull(((TextView) activity.mTopBar.findViewById(R.id.tv_title)).getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void importantNoticeUntilAcknowledgedThenDonationOpensTheAboutPage() {
        TestSupport.saveCity("101010100", true);
        start();
        PureAlertDialog notice = (PureAlertDialog) dialogTitled("重要提醒");
        // The acknowledgement persists, so the notice must not come back on the next start.
        notice.mPositiveBtn.performClick();
        assertTrue(AppSettings.isImportantNoticeAcknowledged());
        controller.pause().stop().destroy();

        // A launch count of 30 makes the next start offer the donation dialog; ShadowDialog.reset
        // forgets the first activity's dialogs so the lookups see only new ones.
        AppSettings.prefs().putLong("launch_count", 30);
        ShadowDialog.reset();
        MainActivity activity = start();
        assertNull(dialogTitled("重要提醒"));
        ((PureAlertDialog) dialogTitled("打赏")).mPositiveBtn.performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void onlyANewerPublishedVersionShowsTheUpdateDialog() {
        TestSupport.saveCity("101010100", true);
        // The server reports version code 1, which the app must not treat as newer.
        TestSupport.server.setLatestVersionCode(1);
        MainActivity activity = start();
        TestSupport.waitFor("page", () -> page(activity, "101010100") != null);
        TestSupport.waitFor("weather shown", () -> page(activity, "101010100").shownWeather != null);
        // Nothing signals that the version check has answered, so the test waits 1.5 s of wall
        // time before asserting that no dialog appeared.
        long quiet = System.currentTimeMillis() + 1500;
        TestSupport.waitFor("the version answer", () -> System.currentTimeMillis() > quiet);
        assertNull(dialogTitled("发现新版本: 1.0"));
        controller.pause().stop().destroy();

        // Version code 2 is newer, so a fresh start shows the update dialog.
        TestSupport.server.setLatestVersionCode(2);
        MainActivity second = start();
        TestSupport.waitFor("update dialog", () -> dialogTitled("发现新版本: 1.0") != null);
    }
}
