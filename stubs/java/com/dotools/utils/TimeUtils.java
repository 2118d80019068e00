// Stand-in for the maker's utility library (not served by any registry): date helpers, times in seconds.
package com.dotools.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** Date of a time in seconds, e.g. "2024-05-01". */
    public static String getYearTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Whether two times in seconds fall on the same local day. */
    public static boolean checkSameDay(long seconds1, long seconds2) {
        return getYearTime(seconds1).equals(getYearTime(seconds2));
    }
}
