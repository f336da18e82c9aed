/*
 * Renders a clock widget with the current weather line, the lunar date and a five-day strip of
 * weekday, icon and temperature range. fillViews sets all content and builds the ids for the five
 * strip slots from their resource names. WidgetUpdater then applies colours to the same ids listed
 * in the tint and text arrays, and wires clicks: time view to the time app, date and lunar views
 * to the date app, and city line to the city-switch broadcast.
 */
package app.widget.update;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import app.core.util.DateUtil;
import app.core.util.LunarCalendar;
import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.widget.provider.ClockWeekWidgetProvider;

import java.util.Date;

public class WeekWidgetUpdater extends WidgetUpdater{

    /**
     * Lazy holder singleton; created from App.instance when getInstance first runs.
     */
    public static class WeekInstanceHolder {
        public static final WeekWidgetUpdater INSTANCE = new WeekWidgetUpdater(App.instance);
        public static WeekWidgetUpdater getInstance() {
            return INSTANCE;
        }
    }

    public static WeekWidgetUpdater getInstance() {
        return WeekInstanceHolder.getInstance();
    }


    public WeekWidgetUpdater(Context context) {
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
        return new int[0];
    }

    @Override
    public int[] getBroadcastViewIds(){
        return new int[]{R.id.tv_city};
    }

    @Override
    public int[] getTintViewIds() {
        // Lists the main icon and all five strip icons so the colourful-icon setting covers each
        // of them; the names must match the ids looked up in fillViews.
        return new int[]{R.id.iv_weather,R.id.iv_weather_1,R.id.iv_weather_2,R.id.iv_weather_3,R.id.iv_weather_4,R.id.iv_weather_5};
    }

    @Override
    public int[] getTextColorViewIds() {
        // Includes every strip weekday and temperature view, numbered 1 to 5 like the identifiers
        // built in fillViews.
        return new int[]{R.id.tv_time, R.id.tv_date, R.id.tv_city, R.id.tv_lunar,R.id.tv_week_1,R.id.tv_week_2,R.id.tv_week_3,R.id.tv_week_4,R.id.tv_week_5,R.id.tv_temp_1,R.id.tv_temp_2,R.id.tv_temp_3,R.id.tv_temp_4,R.id.tv_temp_5};
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_clock_week;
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
        return ClockWeekWidgetProvider.class;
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
        //一周天气
        String today = DateUtil.format(new Date(), DateUtil.dateFormat);
        Resources resources = getContext().getResources();
        // Requires at least five entries in weather.forecasts; get(i) throws
        // IndexOutOfBoundsException on a shorter list. Slot i+1 always shows forecasts[i], whether
        // or not the first entry is today.
        for (int i = 0; i < 5; i++) {
            Forecast forecast = weather.forecasts.get(i);
            Date date = DateUtil.parse(forecast.date, DateUtil.dateFormat);
            String weekdayString = DateUtil.getWeekday(date);
            // String equality only matches when forecast.date is in exactly the dateFormat layout;
            // a match replaces the weekday name with the "today" label.
            if(today.equals(forecast.date)){
                weekdayString = "今天";
            }
            // getIdentifier resolves "tv_week_1" through "tv_week_5" at run time. A missing name
            // yields 0, which RemoteViews cannot find in the layout.
            remoteViews.setTextViewText(resources.getIdentifier("tv_week_" + (i + 1), "id", getContext().getPackageName()),weekdayString);
            // iconId is reused for each slot once the main icon has been set.
            iconId = WeatherUtils.getIconResByCode(forecast.weatherCode);
            remoteViews.setImageViewResource(resources.getIdentifier("iv_weather_" + (i + 1), "id", getContext().getPackageName()),iconId);
            // Min then max with no spaces: 18 and 27 give "18°/27°".
            remoteViews.setTextViewText(resources.getIdentifier("tv_temp_" + (i + 1), "id", getContext().getPackageName()), forecast.tempMin + "°/" + forecast.tempMax + "°");
        }

    }

}
