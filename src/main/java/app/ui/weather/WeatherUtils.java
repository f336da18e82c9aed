/*
 * Turns raw weather data into display choices: an AQI value into a theme style, a warning colour
 * name into a colour resource, a weather code into an icon set or an animated background, a
 * wind-level string into a number, and a forecast list into today's position. Weather codes carry
 * a "d" (day) or "n" (night) prefix that the icon and background helpers strip before matching
 * shared cases. getIconResByCode builds on getWeatherIconRes and picks a variant from the theme
 * flag in AppSettings. The helpers are static, and the methods shown keep no fields of their own.
 */
package app.ui.weather;

import android.content.Context;

import app.weather.effect.AnimationBase;
import app.weather.effect.CloudyBackground;
import app.weather.effect.DefaultBackground;
import app.weather.effect.ExtremeBackground;
import app.weather.effect.HazeBackground;
import app.weather.effect.RainBackground;
import app.weather.effect.SnowBackground;
import app.theme.ThemeStyle;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.WeatherIconRes;

import app.core.util.DateUtil;
import app.core.util.Logger;

import java.util.Date;

public class WeatherUtils {

    /**
     * Bands are closed at the top, so 50 gives THEME_2 and 51 gives THEME_3. An AQI of 75 falls
     * through the first two checks and returns THEME_3. Zero or negative values give THEME_1, and
     * anything above 300 gives THEME_7.
     */
    public static ThemeStyle getAqiLevel(int aqi) {
        if (aqi <= 0) {
            return ThemeStyle.THEME_1;
        } else if (aqi <= 50) {
            return ThemeStyle.THEME_2;
        } else if (aqi <= 100) {
            return ThemeStyle.THEME_3;
        } else if (aqi <= 150) {
            return ThemeStyle.THEME_4;
        } else if (aqi <= 200) {
            return ThemeStyle.THEME_5;
        } else if (aqi <= 300) {
            return ThemeStyle.THEME_6;
        }
        return ThemeStyle.THEME_7;
    }

    /**
     * Matches the Chinese names for blue, yellow, orange and red. Any other string keeps the
     * weatherBlue default. A null argument throws NullPointerException, because Java's switch on a
     * String dereferences it.
     */
    public static int getColorRes(String colorStr) {
        int colorRes = R.color.weatherBlue;
        switch (colorStr) {
            case "蓝色":
                colorRes = R.color.weatherBlue;
                break;
            case "黄色":
                colorRes = R.color.weatherYellow;
                break;
            case "橙色":
                colorRes = R.color.weatherOrange;
                break;
            case "红色":
                colorRes = R.color.weatherRed;
                break;
        }
        return colorRes;
    }

    /**
     * Works in two passes. The first switch matches full codes whose day and night forms need
     * different drawables. Only if it finds nothing does the second switch match the stripped
     * number. Each WeatherIconRes takes three drawables in the same order: the normal icon, the
     * white icon, then a third drawable.
     */
    public static WeatherIconRes getWeatherIconRes(String code) {
        WeatherIconRes res = null;
        // Codes with separate day and night icons
        switch (code) {
            case "d00": {
                res = new WeatherIconRes(R.drawable.icon_sun, R.drawable.icon_sun_white, R.drawable.notification_sun);
                break;
            }
            case "n00": {
                res = new WeatherIconRes(R.drawable.icon_moon, R.drawable.icon_moon_white, R.drawable.notification_moon);
                break;
            }
            case "d01": {
                res = new WeatherIconRes(R.drawable.icon_sun_cloud, R.drawable.icon_sun_cloud_white, R.drawable.notification_sun_cloud);
                break;
            }
            case "n01": {
                res = new WeatherIconRes(R.drawable.icon_moon_cloud, R.drawable.icon_moon_cloud_white, R.drawable.notification_moon_cloud);
                break;
            }
            case "d03": {
                res = new WeatherIconRes(R.drawable.icon_sun_weather, R.drawable.icon_shower_white, R.drawable.notification_sun_weather);
                break;
            }
            case "n03": {
                res = new WeatherIconRes(R.drawable.icon_moon_weather, R.drawable.icon_shower_white, R.drawable.notification_moon_weather);
                break;
            }
        }
        // A first-pass hit must return here; otherwise the second switch would overwrite it.
        if (res != null) {
            return res;
        }

        // Other codes share one icon for day and night
        String str = code.replace("d", "").replace("n", "");
        switch (str) {
            case "02": {
                res = new WeatherIconRes(R.drawable.icon_overcast, R.drawable.icon_overcast_white, R.drawable.notification_overcast);
                break;
            }
            case "04":
            case "05": {
                res = new WeatherIconRes(R.drawable.icon_thunder_shower, R.drawable.icon_thunder_shower_white, R.drawable.notification_thunder_shower);
                break;
            }
            case "06": {
                res = new WeatherIconRes(R.drawable.icon_sleet, R.drawable.icon_sleet_white, R.drawable.notification_sleet);
                break;
            }
            case "07":
            case "21":
            case "301": {
                res = new WeatherIconRes(R.drawable.icon_light_rain, R.drawable.icon_light_rain_white, R.drawable.notification_light_rain);
                break;
            }
            case "08":
            case "22": {
                res = new WeatherIconRes(R.drawable.icon_moderate_rain, R.drawable.icon_moderate_rain_white, R.drawable.notification_moderate_rain);
                break;
            }
            case "09":
            case "23": {
                res = new WeatherIconRes(R.drawable.icon_heavy_rain, R.drawable.icon_heavy_rain_white, R.drawable.notification_heavy_rain);
                break;
            }
            case "10":
            case "11":
            case "12":
            case "24":
            case "25": {
                res = new WeatherIconRes(R.drawable.icon_rainstorm, R.drawable.icon_rainstorm_white, R.drawable.notification_rainstorm);
                break;
            }
            case "13":
            case "14":
            case "26": {
                res = new WeatherIconRes(R.drawable.icon_light_snow, R.drawable.icon_light_snow_white, R.drawable.notification_light_snow);
                break;
            }
            case "15":
            case "27": {
                res = new WeatherIconRes(R.drawable.icon_moderate_snow, R.drawable.icon_moderate_snow_white, R.drawable.notification_moderate_snow);
                break;
            }
            case "16":
            case "28": {
                res = new WeatherIconRes(R.drawable.icon_heavy_snow, R.drawable.icon_heavy_snow_white, R.drawable.notification_heavy_snow);
                break;
            }
            case "17": {
                res = new WeatherIconRes(R.drawable.icon_snowstorm, R.drawable.icon_snowstorm_white, R.drawable.notification_snowstorm);
                break;
            }
            case "18": {
                res = new WeatherIconRes(R.drawable.icon_fog, R.drawable.icon_fog_white, R.drawable.notification_fog);
                break;
            }
            case "19": {
                res = new WeatherIconRes(R.drawable.icon_ice_rain, R.drawable.icon_light_rain_white, R.drawable.notification_ice_rain);
                break;
            }
            case "20":
            case "31": {
                res = new WeatherIconRes(R.drawable.icon_sandstorm, R.drawable.icon_sandstorm_white, R.drawable.notification_sandstorm);
                break;
            }
            case "29":
            case "30": {
                res = new WeatherIconRes(R.drawable.icon_dust, R.drawable.icon_dust_white, R.drawable.notification_dust);
                break;
            }
            case "32": {
                res = new WeatherIconRes(R.drawable.icon_haze, R.drawable.icon_haze_white, R.drawable.notification_haze);
                break;
            }
            // Any code not listed, including a stripped "00", "01" or "03" that missed the first
            // pass, is logged and mapped to the haze icons. So the second switch always leaves res
            // non-null.
            default: {
                Logger.log("code_" + str);
                res = new WeatherIconRes(R.drawable.icon_haze, R.drawable.icon_haze_white, R.drawable.notification_haze);
                break;
            }
        }
        return res;
    }

    public static int getIconResByCode(String code) {
        WeatherIconRes res = getWeatherIconRes(code);
        // Safe to dereference only because getWeatherIconRes ends in a default that never returns
        // null. The light theme uses the normal icon; otherwise the white variant is returned.
        return AppSettings.isLightTheme() ? res.iconRes : res.whiteIconRes;
    }

    /**
     * Returns 1 for any input that does not end in 级 after spaces are removed. It returns 0 when
     * parsing fails, which covers a null input and a non-numeric value. For a range, only the
     * lower bound is kept.
     */
    public static int parseLevel(String level) {
        try {
            level = level.trim().replace(" ", "");
            if (level.endsWith("级")) {
                String value = level.replace("级", "");
                if (value.contains("-")) {
                    // "3-4级" becomes "3-4" and then "3", so the method returns 3; the 到 form such
                    // as "3到4级" follows the same path.
                    value = value.split("-")[0];
                } else if (value.contains("到")) {
                    value = value.split("到")[0];
                }
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
            // Catches the NullPointerException from a null level as well as the
            // NumberFormatException from text such as "微风级".
            return 0;
        }
        return 1;
    }


    public static AnimationBase createWeatherBackground(Context context, String weatherCode) {
        // With no code, the screen falls back to a daytime cloudy background.
        if (weatherCode == null) {
            weatherCode = "d01";
        }

        // Only a leading "d" counts as day; "n" or any other start is treated as night.
        boolean isDay = weatherCode.startsWith("d");
        // Strips the prefix in the same way as getWeatherIconRes, so "n08" becomes "08" and
        // selects RainBackground with isDay false.
        String code = weatherCode.replace("d", "").replace("n", "");
        AnimationBase animation;

        switch (code) {
            case "01": {
                animation = new CloudyBackground(context, isDay);
                break;
            }
            case "02": {
                animation = new CloudyBackground(context, isDay);
                break;
            }
            case "03":
            case "04":
            case "05":
            case "07":
            case "08":
            case "09":
            case "10":
            case "11":
            case "12":
            case "19":
            case "21":
            case "22":
            case "23":
            case "24":
            case "25":
            case "301": {
                animation = new RainBackground(context, isDay);
                break;
            }
            case "06": {
                animation = new SnowBackground(context, isDay);
                break;
            }
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "26":
            case "27":
            case "28": {
                animation = new SnowBackground(context, isDay);
                break;
            }
            case "18": {
                animation = new HazeBackground(context, isDay);
                break;
            }
            case "20":
            case "29":
            case "30":
            case "31":
            case "32": {
                animation = new ExtremeBackground(context, isDay);
                break;
            }
            // Codes with no case, such as "00", get DefaultBackground. A d00 input therefore
            // yields a daytime default background.
            default: {
                animation = new DefaultBackground(context, isDay);
            }
        }
        return animation;
    }

    /**
     * Formats the current date with DateUtil.dateFormat and compares it by string equality with
     * each forecast's date. It returns the first matching index, or -1 when no forecast matches.
     * It works only if the forecast dates use exactly that same format.
     */
    public static int indexOfToday(Weather weather) {
        String today = DateUtil.format(new Date(), DateUtil.dateFormat);
        for (int i = 0; i < weather.forecasts.size(); i++) {
            if (today.equals(weather.forecasts.get(i).date)) {
                return i;
            }
        }
        return -1;
    }
}
