/*
 * Renders the smallest widget: the city name, a single line with the condition and temperature,
 * and the weather icon. No launch, click or colour-filter views are declared, so apart from the
 * root view's other-app intent, the only tap action is the city-switch broadcast on the city name.
 * The icon follows the colourful-icon setting through the tint list.
 */
package app.widget.update;

import android.content.Context;
import android.widget.RemoteViews;

import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.NoClickTinyWidgetProvider;

public class NoClickTinyWidgetUpdater extends WidgetUpdater {

    public static class NoClickTinyInstanceHolder {
        /**
         * Lazy holder singleton; INSTANCE is created from App.instance the first time getInstance
         * runs.
         */
        public static final NoClickTinyWidgetUpdater INSTANCE = new NoClickTinyWidgetUpdater(App.instance);

        public static NoClickTinyWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static NoClickTinyWidgetUpdater getInstance() {
        return NoClickTinyInstanceHolder.getInstance();
    }


    public NoClickTinyWidgetUpdater(Context context) {
        super(context);
    }

    @Override
    public int[] getLaunchViewIds() {
        // Empty, so updateWidget skips the time-app intent.
        return new int[0];
    }

    @Override
    public int[] getClickViewIds() {
        // Empty, so the date-app intent is not created.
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
        // Only these two text views get the configured text colour.
        return new int[]{R.id.tv_city_name, R.id.tv_weather_desc};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_no_click_tiny;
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
        return NoClickTinyWidgetProvider.class;
    }

    @Override
    public void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;

        //城市名称
        remoteViews.setTextViewText(R.id.tv_city_name, cityWeather.name);
        //天气描述
        String weatherDesc = weather.realtime.weather + "   " + weather.realtime.temp + "°";
        remoteViews.setTextViewText(R.id.tv_weather_desc, weatherDesc);

        //天气图标
        int iconId = WeatherUtils.getIconResByCode(weather.realtime.weatherCode);
        remoteViews.setImageViewResource(R.id.iv_weather, iconId);
    }

}
