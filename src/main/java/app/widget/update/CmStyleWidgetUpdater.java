/*
 * Renders a clock widget whose weather line pairs the city with the current condition.
 * WidgetUpdater calls fillViews for the text and icon, then applies its shared colouring and click
 * wiring using the id arrays declared here. The time view opens the time app, the date and lunar
 * views open the date app, and the area and weather views send the city-switch broadcast. The
 * weather icon is in the tint list, so the colourful-icon setting can leave its own colours in
 * place.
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
import dorvidor.app.pureweather.widget.provider.CmStyleWidgetProvider;

public class CmStyleWidgetUpdater extends WidgetUpdater {

    /**
     * Holder idiom: INSTANCE is built only when this nested class is first initialised, at the
     * first getInstance call. App.instance must be non-null by then, because the constructor calls
     * getApplicationContext on it.
     */
    public static class CmStyleInstanceHolder {
        public static final CmStyleWidgetUpdater INSTANCE = new CmStyleWidgetUpdater(App.instance);

        public static CmStyleWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static CmStyleWidgetUpdater getInstance() {
        return CmStyleInstanceHolder.getInstance();
    }


    public CmStyleWidgetUpdater(Context context) {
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
        // No view here is always recoloured; the icon goes through the tint list instead.
        return new int[0];
    }

    @Override
    public int[] getBroadcastViewIds(){
        return new int[]{R.id.tv_area,R.id.tv_weather};
    }

    @Override
    public int[] getTintViewIds() {
        return new int[]{R.id.iv_weather};
    }

    @Override
    public int[] getTextColorViewIds() {
        return new int[]{R.id.tv_time, R.id.tv_date, R.id.tv_lunar, R.id.tv_area,R.id.tv_weather, R.id.tv_temp, R.id.tv_aqi_status};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_cm;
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
        return CmStyleWidgetProvider.class;
    }

    @Override
    public void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        // Only text and the weather icon are set here; text colours and click intents are applied
        // by updateWidget after this returns.
        Weather weather = cityWeather.weather;
        //农历日期
        remoteViews.setTextViewText(R.id.tv_lunar, "农历" +LunarCalendar.getLunarDate() );
        // The name comes from weather.name, not from cityWeather.name.
        //城市名称
        remoteViews.setTextViewText(R.id.tv_area,weather.name);
        //天气描述
        remoteViews.setTextViewText(R.id.tv_weather,weather.realtime.weather);
        //温度
        remoteViews.setTextViewText(R.id.tv_temp, weather.realtime.temp + "°");

        //设置空气质量
        int aqi = weather.realtime.aqi;
        // The AQI number is turned into a level whose name resource becomes the status text; the
        // number itself is not shown by this widget.
        ThemeStyle aqiStyle = WeatherUtils.getAqiLevel(aqi);
        remoteViews.setTextViewText(R.id.tv_aqi_status, getContext().getString(aqiStyle.getNameRes()));

        // The icon comes from the realtime weather code and is later tinted or left in colour
        // according to the settings.
        int iconId = WeatherUtils.getIconResByCode(weather.realtime.weatherCode);
        //天气图标
        remoteViews.setImageViewResource(R.id.iv_weather, iconId);
    }
}
