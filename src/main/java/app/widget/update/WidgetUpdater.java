/*
 * Base for all home-screen widget updaters. updateWidget builds a new RemoteViews from the
 * subclass layout, lets fillViews set the content, then applies the shared text colour, icon tint,
 * background and click intents using the id arrays each subclass declares. It finally pushes the
 * views to every widget of the subclass provider. createClickIntent turns a configured package
 * name, or a fallback intent, into an activity PendingIntent, and hasWidgets reports whether any
 * widget of the provider is placed.
 */
package app.widget.update;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.ui.weather.AppSettings;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

public abstract class WidgetUpdater {

    /**
     * Application context, so a long-lived singleton updater does not keep the caller's context
     * alive.
     */
    public Context context;

    public WidgetUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each call builds the whole widget from scratch, so anything fillViews leaves unset shows the
     * layout default. fillViews runs before colouring, so subclasses need not set colours
     * themselves.
     */
    public void updateWidget(CityWeather weather) {
        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(), getLayoutId());
        fillViews(remoteViews, weather);

        int textColor = AppSettings.getWidgetTextColor();
        for (int textColorViewId : getTextColorViewIds()) {
            remoteViews.setTextColor(textColorViewId, textColor);
        }
        for (int colorFilterViewId : getColorFilterViewIds()) {
            // Colour-filter views always get the text colour, whatever the colourful-icon setting.
            remoteViews.setInt(colorFilterViewId, "setColorFilter", textColor);
        }
        boolean noTintColor = AppSettings.isColorfulIcon();
        for (int tintViewId : getTintViewIds()) {
            // A transparent filter colour leaves the icon's own colours, so colourful mode keeps
            // the drawable as is; otherwise the icon takes the text colour.
            remoteViews.setInt(tintViewId, "setColorFilter", noTintColor ? Color.TRANSPARENT : textColor);
        }

        // An id of 0 means the subclass has no background image and skips this block.
        if (getImageViewId() != 0) {
            int imageColor = AppSettings.getWidgetBackgroundColor();
            // A transparent background swaps in the no-colour drawable with a clear filter. Any
            // other colour uses the white drawable tinted to that colour.
            if (imageColor == Color.TRANSPARENT) {
                remoteViews.setImageViewResource(getImageViewId(), R.drawable.weather_white_icon_nocolor);
                remoteViews.setInt(getImageViewId(), "setColorFilter", Color.TRANSPARENT);
            } else {
                remoteViews.setImageViewResource(getImageViewId(), R.drawable.weather_white_icon);
                remoteViews.setInt(getImageViewId(), "setColorFilter", imageColor);
            }
        }
        PendingIntent pendingIntent;
        if (getLaunchViewIds().length > 0) {
            // If the time app has no package set, this falls back to the system alarms screen. If
            // a package is set but cannot be launched, the result is null.
            pendingIntent = createClickIntent(AppSettings.getTimeApp().packageName, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
            for (int id : getLaunchViewIds()) {
                remoteViews.setOnClickPendingIntent(id, pendingIntent);
            }
        }
        if (getClickViewIds().length > 0) {
            // No fallback intent is given here, so without a launchable date app the click views
            // receive a null PendingIntent.
            pendingIntent = createClickIntent(AppSettings.getDateApp().packageName, null);
            for (int id : getClickViewIds()) {
                remoteViews.setOnClickPendingIntent(id, pendingIntent);
            }
        }
        // The root view always gets an intent set, which is null under the same conditions as
        // above; views with their own intents are wired separately.
        pendingIntent = createClickIntent(AppSettings.getOtherApp().packageName, null);
        remoteViews.setOnClickPendingIntent(getRootViewId(), pendingIntent);
        if(getBroadcastViewIds().length>0){
            Intent intent = new Intent();
            // The action is prefixed with the app's package name, and setPackage limits delivery
            // to receivers inside this app.
            intent.setAction(getContext().getPackageName() + ".SWITCH_CITY");
            intent.setPackage(getContext().getPackageName());
            // The request code comes from uptime milliseconds; one broadcast PendingIntent is
            // shared by every broadcast view of this widget.
            PendingIntent broadcast = PendingIntent.getBroadcast(getContext(), (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            for(int id: getBroadcastViewIds()){
                remoteViews.setOnClickPendingIntent(id, broadcast);
            }
        }
        // Addressed by provider component, so every placed instance of this widget type gets the
        // same views.
        AppWidgetManager.getInstance(getContext()).updateAppWidget(new ComponentName(getContext(), getProviderClass()), remoteViews);
    }

    public boolean hasWidgets() {
        int[] ids = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(new ComponentName(getContext(), getProviderClass()));
        // True only when at least one widget of this provider is on the home screen; a null id
        // array counts as none.
        return ids != null && ids.length > 0;
    }

    /**
     * Opens the given package's launcher activity, or the fallback intent when no package is set.
     */
    public final PendingIntent createClickIntent(String packageName, Intent defaultIntent) {
        PendingIntent pi = null;
        PackageManager pm = getContext().getPackageManager();
        // A non-empty package name always takes priority. If that package has no launch intent,
        // the method returns null and ignores defaultIntent, because the fallback is used only
        // when the name is empty or null.
        if (!TextUtils.isEmpty(packageName)) {
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // Uptime milliseconds serve as the request code, and FLAG_UPDATE_CURRENT means
                // that when an existing PendingIntent matches, its extras are replaced by the new
                // intent's.
                pi = PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } else if (defaultIntent != null) {
            pi = PendingIntent.getActivity(getContext(), (int) SystemClock.uptimeMillis(), defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pi;
    }

    public abstract int getLayoutId();

    public abstract int getImageViewId();

    public abstract int[] getLaunchViewIds();

    public abstract int[] getClickViewIds();

    public abstract int getRootViewId();

    public abstract int[] getTextColorViewIds();

    public abstract int[] getColorFilterViewIds();

    public abstract int[] getTintViewIds();

    public abstract int[] getBroadcastViewIds();

    public abstract void fillViews(RemoteViews remoteViews, CityWeather weather);

    public abstract Class getProviderClass();

}
