/*
 * Handles the system's widget update broadcast by letting the base provider run, then asking the
 * shared WidgetUpdater to refresh every widget, whatever appWidgetIds holds.
 */
package dorvidor.app.pureweather.widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.ui.widget.WidgetUpdater;

public class BaseWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        WidgetUpdater.getInstance().updateAll();
    }
}
