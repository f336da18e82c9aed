/*
 * Holds three drawable resource ids for one weather type: the normal, white and status-bar icons.
 * The constructor takes the white icon before the status icon.
 */
package dorvidor.app.pureweather.model;

import androidx.annotation.DrawableRes;

public class WeatherIconRes {
    @DrawableRes
    public int iconRes;
    @DrawableRes
    public int statIconRes;
    @DrawableRes
    public int whiteIconRes;

    public WeatherIconRes() {
    }

    public WeatherIconRes(@DrawableRes int iconRes, @DrawableRes int whiteIconRes, @DrawableRes int statIconRes) {
        this.iconRes = iconRes;
        this.whiteIconRes = whiteIconRes;
        this.statIconRes = statIconRes;
    }
}
