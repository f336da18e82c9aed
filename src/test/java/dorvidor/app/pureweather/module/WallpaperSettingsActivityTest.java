/*
 * Checks that the wallpaper settings screen and the live wallpaper service agree: the spec type
 * chosen on screen changes which background the running engine draws, and a toast confirms the
 * change. The service and its engine are created by hand before any setting moves, so the engine
 * is live when the change arrives, and it is destroyed at the end. saveCity runs before the
 * activity is built.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.widget.dialog.PureSingleChoiceDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.weather.AppSettings;
import app.weather.effect.DefaultBackground;
import app.weather.effect.SnowBackground;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.service.LiveWallpaperService;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void chosenTypeDrawsOnTheLiveWallpaperWhichConfirmsToTheSettings() {
        TestSupport.saveCity("101010100", true);
        WallpaperSettingsActivity activity = Robolectric.buildActivity(WallpaperSettingsActivity.class).setup().get();
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        LiveWallpaperService.LiveWallpaperEngine engine = (LiveWallpaperService.LiveWallpaperEngine) service.onCreateEngine();
        // The engine needs onCreate with its surface holder before the service has a renderer;
        // while follow-current is on, that renderer is DefaultBackground and the spec-type row is
        // hidden.
        engine.onCreate(engine.getSurfaceHolder());
        assertTrue(service.renderer instanceof DefaultBackground);
        assertEquals(View.GONE, activity.findViewById(R.id.selectSpecType).getVisibility());

        // Turning follow-current off stores false and reveals the spec-type row.
        activity.findViewById(R.id.switchFollowCurrent).performClick();
        assertFalse(AppSettings.isFollowCurrent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectSpecType).getVisibility());
        activity.findViewById(R.id.selectSpecType).performClick();
        RecyclerView options = ((PureSingleChoiceDialog<?>) ShadowDialog.getLatestDialog()).mMenuRv;
        // Position 5 is the sixth row, so at least six rows must be bound; its stored value is
        // "13".
        TestSupport.waitFor("options", () -> options.getChildCount() > 5);
        options.getChildAt(5).performClick();
        assertEquals("13", AppSettings.getSpecType().getValue());
        // The toast appears asynchronously, and only after it does is the renderer checked for
        // SnowBackground.
        TestSupport.waitFor("confirmation", () -> "设置的壁纸已生效，返回桌面可查看实际效果。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(service.renderer instanceof SnowBackground);

        activity.findViewById(R.id.goToSystemWallpaperSettings).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker intent names this app's LiveWallpaperService as the live wallpaper to
        // preview.
        assertEquals(new ComponentName(activity, LiveWallpaperService.class), picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        engine.onDestroy();
    }
}
