/*
 * Renders the largest clock widget: the icon, a city and condition line, the lunar date, humidity
 * and wind, AQI, today's temperature range and the time of the last refresh. fillViews builds the
 * strings, and WidgetUpdater then applies colours and clicks from the id arrays. The city line
 * sends the city-switch broadcast, the refresh icon always takes the text colour, and the weather
 * icon follows the colourful-icon setting. The temperature range depends on finding today's entry
 * in the forecast list.
 */
package app.widget.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RemoteViews;

import app.core.util.DateUtil;
import app.core.util.LunarCalendar;
import app.theme.ThemeStyle;
import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.ClockMoreWidgetProvider;

import java.util.Date;

public class MoreWidgetUpdater extends WidgetUpdater {

    /**
     * Lazy holder singleton; the first getInstance call creates INSTANCE from App.instance, which
     * must be non-null then.
     */
    public static class MoreInstanceHolder {
        public static final MoreWidgetUpdater INSTANCE = new MoreWidgetUpdater(App.instance);

        public static MoreWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static MoreWidgetUpdater getInstance() {
        return MoreInstanceHolder.getInstance();
    }

    public MoreWidgetUpdater(Context context) {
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
        // The refresh icon gets no click intent in this class; it is only recoloured to the text
        // colour.
        return new int[]{R.id.iv_refresh};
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
        return new int[]{R.id.tv_time, R.id.tv_date, R.id.tv_lunar, R.id.tv_city, R.id.tv_hum_info, R.id.tv_aqi, R.id.tv_day_temp, R.id.tv_update_time};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_more;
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
        return ClockMoreWidgetProvider.class;
    }

    /**
     * String.format is called without a Locale below, so digits follow the device's default
     * locale; the annotation silences that warning.
     */
    @SuppressLint("DefaultLocale")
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
        //风向 湿度
        String humInfo = String.format("湿度 %s / %s", weather.realtime.hum,
                weather.realtime.wd + weather.realtime.wf);
        remoteViews.setTextViewText(R.id.tv_hum_info, humInfo);
        //空气质量
        ThemeStyle aqiStyle = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        // The %d needs an integer AQI; a value of 42 gives "AQI:  42  |  " followed by the level
        // name.
        String aqi = String.format("AQI:  %d  |  %s", weather.realtime.aqi,
                getContext().getString(aqiStyle.getNameRes()));
        remoteViews.setTextViewText(R.id.tv_aqi, aqi);  //AQI
        int todayIndex = WeatherUtils.indexOfToday(weather);
        // When today's forecast is missing (index -1), tv_day_temp keeps whatever the layout
        // defines, because the RemoteViews is built fresh on every update.
        if (todayIndex != -1) {
            Forecast forecast = weather.forecasts.get(todayIndex);  //最低气温  最高气温
            // Min then max: 18 and 27 give "18°  ~  27°".
            remoteViews.setTextViewText(R.id.tv_day_temp, String.format("%d°  ~  %d°", forecast.tempMin, forecast.tempMax));
        }
        // updateTimeStamp is read as epoch milliseconds and formatted with DateUtil.timeFormat,
        // then followed by the refresh label.
        remoteViews.setTextViewText(R.id.tv_update_time, DateUtil.format(new Date(weather.updateTimeStamp), DateUtil.timeFormat) + " 刷新");
    }

}
