/*
 * Sets the status bar color and icon shade of an activity's window. apply paints the bar in the
 * page background, and setupImmersive lets content run under a transparent bar. Both finish in
 * setStatusBarLightMode, which switches the standard light-bar flag and the MIUI setting together.
 */
package shared.kit.app.core.common.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import app.ui.statusbar.MiuiStatusBar;
import dorvidor.app.pureweather.R;

/**
 * Status bar styles of the app's screens.
 */
public class StatusBarUtil {

    /**
     * Page style: the status bar takes the page background, with dark icons.
     */
    public static void apply(Activity activity) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.background_color_100));
        setStatusBarLightMode(activity, true);
    }

    /**
     * The content is drawn behind a transparent status bar.
     */
    public static void setupImmersive(Activity activity, boolean lightMode) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar. This call
        // replaces all visibility flags, so it must come before setStatusBarLightMode; in the
        // other order it would clear the light-bar bit again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        setStatusBarLightMode(activity, lightMode);
    }

    /**
     * Light mode gives dark status bar icons, for light backgrounds.
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        View decorView = activity.getWindow().getDecorView();
        // Read, change one bit, write back: the other flags, such as the immersive ones, are kept.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        MiuiStatusBar.setDarkStatusBar(lightMode, activity);
    }
}
