/*
 * Sets or clears MIUI's dark status-bar content flag through reflection. It reads the flag value
 * from MiuiWindowManager$LayoutParams and calls the window's setExtraFlags method with it. Any
 * failure, such as the class missing on other systems, is printed and ignored, so the call then
 * has no effect.
 */
package app.ui.statusbar;

import android.app.Activity;

import java.lang.reflect.Method;

/**
 * <p>
 * MIUI 状态栏内容颜色
 */
public class MiuiStatusBar {

    public static void setDarkStatusBar(boolean darkMode, Activity activity) {
        Class clazz = activity.getWindow().getClass();

        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);

            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            
            // The flag is always passed as the second argument; the first argument is the flag to
            // turn dark mode on, or 0 to turn it off.
            extraFlagField.invoke(activity.getWindow(), darkMode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
