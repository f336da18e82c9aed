/*
 * Holds seven preset theme constants, each pairing a color resource for text and one for the
 * accent with string resources for the theme's name and summary. Callers read the values through
 * the getters or the public fields. The constants are shared static instances with public
 * non-final fields, so assigning to a field of, say, THEME_3 changes it for every user of that
 * constant.
 */
package app.theme;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import dorvidor.app.pureweather.R;

public class ThemeStyle {

    public static final ThemeStyle THEME_1
            = new ThemeStyle(R.color.theme_color_1, R.color.theme_color_1_accent, R.string.theme1, R.string.theme1_summary);
    public static final ThemeStyle THEME_2
            = new ThemeStyle(R.color.theme_color_2, R.color.theme_color_2_accent, R.string.theme2, R.string.theme2_summary);
    public static final ThemeStyle THEME_3
            = new ThemeStyle(R.color.theme_color_3, R.color.theme_color_3_accent, R.string.theme3, R.string.theme3_summary);
    public static final ThemeStyle THEME_4
            = new ThemeStyle(R.color.theme_color_4, R.color.theme_color_4_accent, R.string.theme4, R.string.theme4_summary);
    public static final ThemeStyle THEME_5
            = new ThemeStyle(R.color.theme_color_5, R.color.theme_color_5_accent, R.string.theme5, R.string.theme5_summary);
    public static final ThemeStyle THEME_6
            = new ThemeStyle(R.color.theme_color_6, R.color.theme_color_6_accent, R.string.theme6, R.string.theme6_summary);
    public static final ThemeStyle THEME_7
            = new ThemeStyle(R.color.theme_color_7, R.color.theme_color_7_accent, R.string.theme7, R.string.theme7_summary);

    @ColorInt
    public int textColor;
    @ColorInt
    public int accentColor;
    @StringRes
    public int nameRes;
    @StringRes
    public int summaryRes;

    /**
     * Arguments come in the order text color, accent color, name, summary, matching the constants
     * above; the fourth one is stored in summaryRes.
     */
    public ThemeStyle(int textColor, int accentColor, int nameRes, int summary) {
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.nameRes = nameRes;
        this.summaryRes = summary;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    @StringRes
    public int getSummaryRes() {
        return summaryRes;
    }
}
