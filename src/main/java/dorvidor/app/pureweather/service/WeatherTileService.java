/*
 * Quick Settings tile that shows the selected city's weather icon and temperature, refreshed each
 * time the tile starts listening. Tapping it collapses the status bar panel and opens the main
 * screen. The cache reference is taken in onCreate, which runs before the listening callbacks use
 * it.
 */
package dorvidor.app.pureweather.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.TileService;

import androidx.annotation.RequiresApi;

import app.network.transform.ApiTransformers;

import weather.app.core.data.cache.CityWeatherCache;
import app.ui.weather.WeatherUtils;

import dorvidor.app.pureweather.module.main.MainActivity;

import java.lang.reflect.Method;

@RequiresApi(api = Build.VERSION_CODES.N)
public class WeatherTileService extends TileService {

    public CityWeatherCache cityWeatherCache;

    @Override
    public void onCreate() {
        super.onCreate();
        cityWeatherCache = CityWeatherCache.getInstance();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onStartListening() {
        super.onStartListening();
        // Loaded on an IO thread and applied on the main thread; if loading fails, the tile is
        // left as it was.
        cityWeatherCache.getSelectedWeather().compose(ApiTransformers.ioMainSingle())
                .subscribe(cityWeather -> {
                    Icon icon = Icon.createWithResource(this, WeatherUtils.getIconResByCode(cityWeather.weather.realtime.weatherCode));
                    getQsTile().setIcon(icon);
                    // At 18 degrees the label is the city name followed by " 18°".
                    getQsTile().setLabel(cityWeather.name + " " + cityWeather.weather.realtime.temp + "°");
                    getQsTile().updateTile();
                }, t -> {

                });

    }

    @Override
    public void onStopListening() {
        super.onStopListening();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick() {
        super.onClick();
        try {
            // The status bar manager is reached by its service name, and collapsePanels is called
            // by reflection. Any failure is ignored so the activity still opens.
            Object statusBarManager = getSystemService("statusbar");
            if (statusBarManager != null) {
                Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
                collapse.invoke(statusBarManager);
            }
        } catch (Exception ignore) {

        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from a service context. CLEAR_TOP reuses an
        // existing MainActivity in the task by removing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
