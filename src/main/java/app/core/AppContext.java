/*
 * A single static field shares one Context with code that is handed none.
 */
package app.core;

import android.content.Context;

/**
 * Application context for code that has no context of its own, such as toasts from network
 * observers. Set once by the application at start.
 */
public class AppContext {

    public static Context context;
}
