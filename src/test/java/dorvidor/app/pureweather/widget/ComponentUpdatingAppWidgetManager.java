/*
 * Registered as a shadow through @Config, it replaces only the provider-wide update call and
 * forwards it to the per-id update of ShadowAppWidgetManager.
 */
package dorvidor.app.pureweather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget host only takes updates by widget id; like a launcher, this one also
 * takes an update for every widget of a provider.
 */
@Implements(AppWidgetManager.class)
public class ComponentUpdatingAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Ids are looked up on every call, so widgets placed later also receive the views.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
