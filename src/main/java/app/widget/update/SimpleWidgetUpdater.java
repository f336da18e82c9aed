/*
 * Renders a clock widget with the weather icon, a combined city, condition and temperature line,
 * and the lunar date. After fillViews, WidgetUpdater recolours the text and tints the icon. It
 * also wires the time view to the time app, the date and lunar views to the date app, and the city
 * line to the city-switch broadcast.
 */
package app.widget.update;

import android.content.Context;
import android.widget.RemoteViews;

import app.core.util.LunarCalendar;
import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.ClockSimpleWidgetProvider;

public class SimpleWidgetUpdater extends WidgetUpdater {

    /**
     * Lazy holder singleton; INSTANCE is built from App.instance on the first getInstance call, so
     * App.instance must be non-null then.
     */
    public static class SimpleInstanceHolder {
        public static final SimpleWidgetUpdater INSTANCE = new SimpleWidgetUpdater(App.instance);

        public static SimpleWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static SimpleWidgetUpdater getInstance() {
        return SimpleInstanceHolder.getInstance();
    }


    public SimpleWidgetUpdater(Context context) {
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
        // Empty; the icon is recoloured only through the tint list.
        return new int[0];
    }

    @Override
    public int[] getBroadcastViewIds(){
        return new int[]{R.id.tv_city};
    }

    @Override
    public int[] getTintViewIds() {
        return new int[]{R.id.iv_weather};
    }

    @Override
    public int[] getTextColorViewIds() {
        // The time and date views are recoloured and made clickable, but fillViews never sets
        // their text.
        return new int[]{R.id.tv_time, R.id.tv_date, R.id.tv_city, R.id.tv_lunar};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_simple;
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
        return ClockSimpleWidgetProvider.class;
    }

    @Override
    public void fillViews(RemoteViews remoteViews, CityWeather cityWeather) {
        Weather weather = cityWeather.weather;
        int iconId = WeatherUtils.getIconResByCode(weather.realtime.weatherCode);
        //天气图标
        remoteViews.setImageViewResource(R.id.iv_weather, iconId);

        //城市名称
        String cityLine = weather.name + "  |  " +
                weather.realtime.weather +
                "  " +
                weather.realtime.temp +
                '°';

        remoteViews.setTextViewText(R.id.tv_city, cityLine);

        //农历日期
        remoteViews.setTextViewText(R.id.tv_lunar, LunarCalendar.getLunarDate());
    }

}
