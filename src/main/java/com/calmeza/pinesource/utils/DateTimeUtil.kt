package com.calmeza.pinesource.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateTimeUtil {
    fun getCurrentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    /**
     * The time in ms that text gives in pattern; 0 when text does not fit it.
     */
    fun dateTimeStamp(text: String, pattern: String): Long =
        runCatching { SimpleDateFormat(pattern, Locale.CHINA).parse(text)!!.time }.getOrDefault(0L)
}
