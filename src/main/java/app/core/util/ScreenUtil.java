/*
 * Reads display size and the installed version code from a Context.
 */
package app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /**
     * Width and height of the display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap when the device
        // rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The installed versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for no extra package data. Only versionCode is read from the returned
            // info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
