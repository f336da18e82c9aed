/*
 * Converts density-independent pixels to pixels by the display's scale factor.
 */
package app.core.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Uses the system display density, so no context is needed.
     */
    public static float dpToPx(float dp) {
        // At density 2.0, 16dp gives 32px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
