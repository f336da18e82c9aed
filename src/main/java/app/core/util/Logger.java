/*
 * Writes messages, page visits and events to the platform log under one tag. Messages and events
 * use info level, and page markers use debug level.
 */
package app.core.util;

import android.app.Activity;
import android.util.Log;

/**
 * The app's one log: messages, page visits and recorded events all go to android.util.Log.
 */
public class Logger {

    public static final String TAG = "PureWeather";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void pageStart(Activity activity) {
        // Only the simple class name is logged, so activities with the same name in different
        // packages look alike.
        Log.d(TAG, "page start: " + activity.getClass().getSimpleName());
    }

    public static void pageEnd(Activity activity) {
        Log.d(TAG, "page end: " + activity.getClass().getSimpleName());
    }

    public static void recordEvent(String event) {
        Log.i(TAG, "event: " + event);
    }
}
