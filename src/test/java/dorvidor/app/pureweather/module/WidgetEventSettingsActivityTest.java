/*
 * Exercises the screen that picks which app the widget's time area opens: the row description
 * shows the current choice, the app list dialog stores a new one, and its neutral button restores
 * the default. The desc helper reads the row text after each step.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.velrimex.app.widget.dialog.PureAppListDialog;
import com.velrimex.app.widget.settings.SettingsSelectItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.weather.AppSettings;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WidgetEventSettingsActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    public static String desc(WidgetEventSettingsActivity activity, int id) {
        // The view must be a SettingsSelectItem; its description is read after each change to
        // check that it was refreshed.
        return ((SettingsSelectItem) activity.findViewById(id)).descView.getText().toString();
    }

    @Test
    public void timeTapOpensTheChosenAppUntilRestored() {
        WidgetEventSettingsActivity activity = Robolectric.buildActivity(WidgetEventSettingsActivity.class).setup().get();
        assertEquals("点击打开：系统闹钟", desc(activity, R.id.setting_hotspot_time));

        activity.findViewById(R.id.setting_hotspot_time).performClick();
        PureAppListDialog dialog = (PureAppListDialog) ShadowDialog.getLatestDialog();
        // Exactly one launchable app is listed under Robolectric, and it is this app, as the
        // stored package name confirms.
        TestSupport.waitFor("launchable apps", () -> dialog.mAppsRv.getChildCount() == 1);
        assertEquals("纯净天气", ((TextView) dialog.mAppsRv.getChildAt(0)).getText().toString());
        dialog.mAppsRv.getChildAt(0).performClick();
        // Choosing an app both closes the dialog and stores the app's package.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getPackageName(), AppSettings.getTimeApp().packageName);
        assertEquals("点击打开：纯净天气", desc(activity, R.id.setting_hotspot_time));

        activity.findViewById(R.id.setting_hotspot_time).performClick();
        ((PureAppListDialog) ShadowDialog.getLatestDialog()).mNeutralBtn.performClick();
        // Restoring stores an empty package name, and the row falls back to its default text.
        assertEquals("", AppSettings.getTimeApp().packageName);
        assertEquals("点击打开：系统闹钟", desc(activity, R.id.setting_hotspot_time));
    }
}
