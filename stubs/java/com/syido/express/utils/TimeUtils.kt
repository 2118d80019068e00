// Stand-in for the maker's time-format library (not served by any registry): durations and dates, in seconds.
package com.syido.express.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** Seconds as "HH:mm:ss", e.g. 3725 -> "01:02:05". */
    fun getHHmmssStrs(seconds: Long): String =
        String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** A time in seconds as "yyyy-MM-dd". */
    fun getYYMMDD(seconds: Int): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000L))
}
