/*
 * Formats today's date in the Chinese lunar calendar using the lunar library's Lunar type.
 */
package app.core.util;

import com.nlf.calendar.Lunar;

import java.util.Date;

public class LunarCalendar {

    /**
     * Today's lunar month and day, for example "冬月十七".
     */
    public static String getLunarDate() {
        Lunar lunar = Lunar.fromDate(new Date());
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }
}
