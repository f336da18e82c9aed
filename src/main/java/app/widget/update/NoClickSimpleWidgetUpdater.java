/*
 * Renders a small widget with the icon, city name, condition plus air quality, and temperature.
 * All launch, click and colour-filter lists are empty, so updateWidget skips those steps. A tap on
 * the root still opens the other-app intent, and the city name still sends the city-switch
 * broadcast. The weather icon follows the colourful-icon setting through the tint list.
 */
package app.widget.update;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.ThemeStyle;
import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.NoClickSimpleWidgetProvider;

public class NoClickSimpleWidgetUpdater extends WidgetUpdater {

    /**
     * Lazy holder singleton created on first getInstance; it needs App.instance to be set by then.
     */
    public static class NoClickSimpleInstanceHolder {
        public static final NoClickSimpleWidgetUpdater INSTANCE = new NoClickSimpleWidgetUpdater(App.instance);

        public static NoClickSimpleWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static NoClickSimpleWidgetUpdater getInstance() {
        return NoClickSimpleInstanceHolder.getInstance();
    }


    public NoClickSimpleWidgetUpdater(Context context) {
        super(context);
    }

    @Override
    public int[] getLaunchViewIds() {
        // Empty, so updateWidget never builds the time-app intent for this widget.
        return new int[0];
    }

    @Override
    public int[] getClickViewIds() {
        // Empty, so no date-app intent is created either; only the root and broadcast views react
        // to taps.
        return new int[0];
    }

    @Override
    public int[] getColorFilterViewIds() {
        return new int[0];
    }

    @Override
    public int[] getBroadcastViewIds(){
        return new int[]{R.id.tv_city_name};
    }

    @Override
    public int[] getTintViewIds() {
        return new int[]{R.id.iv_weather};
    }

    @Override
    public int[] getTextColorViewIds() {
        return new int[]{R.id.tv_city_name, R.id.tv_weather_desc, R.id.tv_temp};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_no_click_simple;
    }

    @Override
    public int getImageViewId() {
        return R.id.iv_bg;
    }

    @Override
    public int getRootViewId() {
        return R.id.root_view;
    }

    @Override
    public Class getProviderClass() {
        return NoClickSimpleWidgetProvider.class;
    }

    @Override
    public void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        //天气图标
        int iconId = WeatherUtils.getIconResByCode(weather.realtime.weatherCode);
        remoteViews.setImageViewResource(R.id.iv_weather, iconId);

        //城市名称
        remoteViews.setTextViewText(R.id.tv_city_name, cityWeather.name);
        //天气描述
        ThemeStyle aqiStyle = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // The condition text is followed by three spaces and the air-quality label with the AQI
        // level name, e.g. "Sunny   空气" plus the level name.
        String weatherDesc = weather.realtime.weather + "   空气" + getContext().getString(aqiStyle.getNameRes());
        remoteViews.setTextViewText(R.id.tv_weather_desc, weatherDesc);
        //温度
        remoteViews.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");
    }

}
