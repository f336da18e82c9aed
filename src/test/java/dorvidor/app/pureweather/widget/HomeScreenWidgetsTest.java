/*
 * Places each widget type on a Robolectric widget host and checks what it shows, then drives
 * changes through settings and WidgetUpdater and reads the re-rendered views. It relies on
 * ComponentUpdatingAppWidgetManager, since updates sent by provider would otherwise not reach the
 * widgets. Two cities are saved with the first selected, so tapping a widget's city line has
 * another city to move to. The lunar worker runs last, to check that it succeeds and leaves its
 * unique work queued.
 */
package dorvidor.app.pureweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import app.core.util.LunarCalendar;
import app.ui.weather.AppSettings;
import app.ui.widget.WidgetUpdater;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.widget.provider.ClockKyWidgetProvider;
import dorvidor.app.pureweather.widget.provider.ClockMoreWidgetProvider;
import dorvidor.app.pureweather.widget.provider.ClockWeekWidgetProvider;
import dorvidor.app.pureweather.widget.provider.CmStyleWidgetProvider;
import dorvidor.app.pureweather.widget.provider.NoClickSimpleWidgetProvider;
import dorvidor.app.pureweather.widget.provider.NoClickTinyWidgetProvider;
import dorvidor.app.pureweather.widget.provider.ClockSimpleWidgetProvider;
import dorvidor.app.pureweather.worker.AppWidgetLunarUpdateWorker;

/**
 * One test: the widget updaters keep the application of the first test that uses them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ComponentUpdatingAppWidgetManager.class)
public class HomeScreenWidgetsTest {

    /**
     * Reads a TextView's current text from a rendered widget view; the id must name a TextView in
     * that layout.
     */
    public static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetsShowTheSelectedCityAndTheirCityLineSwitchesCity() throws Exception {
        TestSupport.reset();
        TestSupport.saveCity("101010100", true);
        TestSupport.saveCity("101020100", false);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the id later used to fetch that widget's rendered view.
        int simple = widgets.createWidget(ClockSimpleWidgetProvider.class, R.layout.widget_clock_simple);
        int lunar = widgets.createWidget(ClockKyWidgetProvider.class, R.layout.widget_clock_ky);
        View simpleView = widgets.getViewFor(simple);
        // The simple clock's city line starts with the city name, then two spaces, a bar and two
        // spaces, with more text after.
        assertTrue(text(simpleView, R.id.tv_city).startsWith("北京  |  "));
        assertEquals(LunarCalendar.getLunarDate(), text(simpleView, R.id.tv_lunar));
        assertEquals("北京", text(widgets.getViewFor(lunar), R.id.tv_city_name));
        // The ky clock prefixes the lunar date with 农历, while the simple clock shows it bare.
        assertEquals("农历" + LunarCalendar.getLunarDate(), text(widgets.getViewFor(lunar), R.id.tv_lunar));
        // Before any colour is set, the clock text is white.
        assertEquals(Color.WHITE, ((TextView) simpleView.findViewById(R.id.tv_time)).getCurrentTextColor());
        // For these layouts only the first two characters are compared, because the city name is
        // followed by more text.
        assertEquals("北京", text(widgets.getViewFor(widgets.createWidget(ClockMoreWidgetProvider.class, R.layout.widget_clock_more)), R.id.tv_city).substring(0, 2));
        assertEquals("北京", text(widgets.getViewFor(widgets.createWidget(ClockWeekWidgetProvider.class, R.layout.widget_clock_week)), R.id.tv_city).substring(0, 2));
        assertEquals("北京", text(widgets.getViewFor(widgets.createWidget(CmStyleWidgetProvider.class, R.layout.widget_clock_cm)), R.id.tv_area).substring(0, 2));
        assertEquals("北京", text(widgets.getViewFor(widgets.createWidget(NoClickSimpleWidgetProvider.class, R.layout.widget_no_click_simple)), R.id.tv_city_name).substring(0, 2));
        assertEquals("北京", text(widgets.getViewFor(widgets.createWidget(NoClickTinyWidgetProvider.class, R.layout.widget_no_click_tiny)), R.id.tv_city_name).substring(0, 2));

        // Tapping the time opens the system alarms screen.
        simpleView.findViewById(R.id.tv_time).performClick();
        Intent alarms = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, alarms.getAction());

        AppSettings.setWidgetTextColor(Color.RED);
        // updateAll pushes the new colour to every placed widget; the provider-wide shadow routes
        // each update to the widget ids.
        WidgetUpdater.getInstance().updateAll();
        assertEquals(Color.RED, ((TextView) widgets.getViewFor(simple).findViewById(R.id.tv_time)).getCurrentTextColor());

        AppSettings.setWidgetBackgroundColor(Color.BLUE);
        WidgetUpdater.getInstance().updateAll();
        ImageView background = widgets.getViewFor(simple).findViewById(R.id.iv_bg);
        // The background image is tinted with the chosen colour in SRC_ATOP mode; after the reset
        // the tint is transparent.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), background.getColorFilter());
        AppSettings.resetWidgetBackgroundColor();
        WidgetUpdater.getInstance().updateAll();
        assertEquals(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP), background.getColorFilter());

        // Tapping the city line changes the selected city asynchronously, after which the widgets
        // are redrawn for it.
        widgets.getViewFor(simple).findViewById(R.id.tv_city).performClick();
        TestSupport.waitFor("Shanghai selected", () -> "101020100".equals(TestSupport.selectedCityId()));
        TestSupport.waitFor("widgets follow", () -> text(widgets.getViewFor(simple), R.id.tv_city).startsWith("上海"));
        assertEquals("上海", text(widgets.getViewFor(lunar), R.id.tv_city_name));

        // Running the lunar worker succeeds and leaves the newest record of app_widget_lunar
        // enqueued, so a next run is scheduled.
        assertEquals(ListenableWorker.Result.success(), TestSupport.runWorker(AppWidgetLunarUpdateWorker.class));
        List<WorkInfo> lunarWork = WorkManager.getInstance(app).getWorkInfosForUniqueWork("app_widget_lunar").get();
        assertEquals(WorkInfo.State.ENQUEUED, lunarWork.get(lunarWork.size() - 1).getState());
    }
}
