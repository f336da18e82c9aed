/*
 * Pushes one city's weather to seven kinds of home-screen widget and skips any kind with no placed
 * widgets. updateAll reads the selected city from CityWeatherCache, while update can be given any
 * city directly.
 */
package app.ui.widget;

import app.widget.update.CmStyleWidgetUpdater;
import app.widget.update.LunarWidgetUpdater;
import app.widget.update.MoreWidgetUpdater;
import app.widget.update.NoClickSimpleWidgetUpdater;
import app.widget.update.NoClickTinyWidgetUpdater;
import app.widget.update.SimpleWidgetUpdater;
import app.widget.update.WeekWidgetUpdater;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

import weather.app.core.data.cache.CityWeatherCache;

/**
 * Refreshes every placed home-screen widget with the selected city.
 */
public class WidgetUpdater {

    /**
     * Created eagerly when the class loads. getInstance always returns this one object.
     */
    public static final WidgetUpdater instance = new WidgetUpdater();

    public static WidgetUpdater getInstance() {
        return instance;
    }

    /**
     * Does nothing while no city is selected.
     */
    public void updateAll() {
        CityWeather cityWeather = CityWeatherCache.getInstance().getSelectedCity();
        if (cityWeather != null) {
            update(cityWeather);
        }
    }

    public void update(CityWeather cityWeather) {
        // The array is rebuilt on each call from each updater's own singleton. The fully qualified
        // type is needed because this class has the same simple name.
        app.widget.update.WidgetUpdater[] updaters = {
                SimpleWidgetUpdater.getInstance(), MoreWidgetUpdater.getInstance(), LunarWidgetUpdater.getInstance(),
                WeekWidgetUpdater.getInstance(), CmStyleWidgetUpdater.getInstance(),
                NoClickSimpleWidgetUpdater.getInstance(), NoClickTinyWidgetUpdater.getInstance()};
        for (app.widget.update.WidgetUpdater updater : updaters) {
            // Checking for placed widgets first avoids building views for kinds the user never
            // added.
            if (updater.hasWidgets()) {
                updater.updateWidget(cityWeather);
            }
        }
    }
}
