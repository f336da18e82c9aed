/*
 * A static list that activities join through register and leave through unregister, so other code
 * can walk the ones still alive.
 */
package shared.kit.app.core.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's created activities, oldest first, from onCreate to onDestroy.
 */
public class LifecycleHelper {

    public static final List<Activity> activities = new ArrayList<>();

    public static void register(Activity activity) {
        activities.add(activity);
    }

    public static void unregister(Activity activity) {
        // Removes the first equal entry; an activity that was never registered leaves the list
        // unchanged.
        activities.remove(activity);
    }
}
