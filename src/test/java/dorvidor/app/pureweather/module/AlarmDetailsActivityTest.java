/*
 * Checks the alarm details screen for a saved city: its title, one row per alarm with text and a
 * dot coloured by level, and that sharing hands out an image through the app's file provider.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void listsTheCityAlarmsWithLevelColoursAndSharesThem() {
        // The city must be stored before the activity is built, since the screen is opened by its
        // id.
        TestSupport.saveCity("101280101", true);
        Intent intent = AlarmDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "101280101");
        AlarmDetailsActivity activity = Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup().get();
        // Rows are bound asynchronously, so the test polls until both alarms from the server's
        // weather are on screen.
        TestSupport.waitFor("two alarms", () -> activity.mAlarmRv.getChildCount() == 2);
        assertEquals("广州天气预警", ((TextView) activity.mTopBar.findViewById(R.id.tv_title)).getText().toString());

        TextView title = activity.mAlarmRv.getChildAt(0).findViewById(R.id.tv_title);
        // The expected text is built from the same alarm object the row shows (type, then level,
        // then the suffix), so it does not depend on the server's wording.
        assertEquals(activity.mAlarms.get(0).type + activity.mAlarms.get(0).level + "预警", title.getText().toString());
        GradientDrawable point = (GradientDrawable) activity.mAlarmRv.getChildAt(0).findViewById(R.id.idv_point).getBackground();
        // The dot colour must match the resource WeatherUtils picks for that alarm's level.
        int expected = ContextCompat.getColor(activity, app.ui.weather.WeatherUtils.getColorRes(activity.mAlarms.get(0).level));
        assertEquals(expected, point.getColor().getDefaultColor());
        TextView published = activity.mAlarmRv.getChildAt(0).findViewById(R.id.tv_public);
        assertEquals(true, published.getText().toString().endsWith("前发布"));

        activity.mTopBar.findViewById(R.id.iv_right).performClick();
        // The share click starts a chooser whose wrapped intent carries the image Uri as its
        // stream extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("dorvidor.app.pureweather.fileProvider", image.getAuthority());
    }
}
