/*
 * Renders a clock widget showing the lunar date, city, temperature, humidity and AQI. fillViews
 * sets the content, and WidgetUpdater then applies colours and click intents from the id arrays.
 * The time view opens the time app, the date and lunar views open the date app, and the city and
 * temperature views send the city-switch broadcast. Here the weather icon sits in the
 * colour-filter list rather than the tint list, so it always takes the text colour whatever the
 * colourful-icon setting.
 */
package app.widget.update;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.util.LunarCalendar;
import app.theme.ThemeStyle;
import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.ClockKyWidgetProvider;

public class LunarWidgetUpdater extends WidgetUpdater {

    /**
     * Lazily built singleton: INSTANCE is created when this holder is first initialised.
     * App.instance must already be set, since the constructor dereferences it.
     */
    public static class LunarInstanceHolder {
        public static final LunarWidgetUpdater INSTANCE = new LunarWidgetUpdater(App.instance);

        public static LunarWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static LunarWidgetUpdater getInstance() {
        return LunarInstanceHolder.getInstance();
    }


    public LunarWidgetUpdater(Context context) {
        super(context);
    }

    @Override
    public int[] getLaunchViewIds() {
        return new int[]{R.id.tv_time};
    }

    @Override
    public int[] getClickViewIds() {
        return new int[]{R.id.tv_date, R.id.tv_lunar};
    }

    @Override
    public int[] getColorFilterViewIds() {
        // These three icons always get the widget text colour as a colour filter; the add and
        // location views get no other treatment in this class.
        return new int[]{R.id.iv_weather, R.id.iv_add, R.id.iv_location};
    }

    @Override
    public int[] getTintViewIds() {
        // Empty, so the colourful-icon setting has no effect on this widget.
        return new int[0];
    }

    @Override
    public int[] getBroadcastViewIds() {
        return new int[]{R.id.tv_city_name, R.id.tv_temp};
    }

    @Override
    public int[] getTextColorViewIds() {
        return new int[]{R.id.tv_time, R.id.tv_date, R.id.tv_lunar, R.id.tv_aqi, R.id.tv_aqi_status, R.id.tv_temp, R.id.tv_city_name, R.id.tv_hum, R.id.tv_hum_tag};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_ky;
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
        return ClockKyWidgetProvider.class;
    }

    @Override
    public void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        String lunarDate = LunarCalendar.getLunarDate();
        remoteViews.setTextViewText(R.id.tv_lunar, "农历" + lunarDate);
        // Uses the white variant of the icon, which the colour filter from getColorFilterViewIds
        // then recolours to the text colour.
        int iconResId = WeatherUtils.getWeatherIconRes(weather.realtime.weatherCode).whiteIconRes;
        remoteViews.setImageViewResource(R.id.iv_weather, iconResId); //获取天气图标
        // Unlike the widgets that read weather.name, the city label here comes from
        // cityWeather.name.
        remoteViews.setTextViewText(R.id.tv_city_name, cityWeather.name);

        //温度
        remoteViews.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");
        // Humidity is shown exactly as stored, with no unit or label added.
        remoteViews.setTextViewText(R.id.tv_hum, weather.realtime.hum);
        //设置空气质量
        int aqi = weather.realtime.aqi;
        // Both the raw AQI number and its level name are shown, in separate views.
        remoteViews.setTextViewText(R.id.tv_aqi, String.valueOf(aqi));
        ThemeStyle aqiStyle = WeatherUtils.getAqiLevel(aqi);
        remoteViews.setTextViewText(R.id.tv_aqi_status, getContext().getString(aqiStyle.getNameRes()));
    }

}
