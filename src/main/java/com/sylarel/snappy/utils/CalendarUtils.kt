/*
 * Date and time helpers that turn coursework due-date and due-time parts into Calendar objects or
 * display strings. They also format the current moment or a given Calendar in several patterns,
 * and parse or produce millisecond timestamps in UTC that end in a literal Z. Formatters are
 * created inside each call, so no state is kept between calls. Results follow the device's default
 * time zone and locale. Parse or format failures come back as an empty string or null rather than
 * an exception.
 */
package com.sylarel.snappy.utils

import android.text.TextUtils
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DueDate
import com.sylarel.snappy.classroom.home.fragment.coursework.model.DueTime
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CalendarUtils {
    /**
     * Starts from the current instant and overwrites only the parts that are present, so missing
     * fields keep today's values. For example, month 3 and day 15 with no time give March 15 of
     * the current year at 23:59, with seconds and milliseconds taken from now.
     */
    fun getDueDateNTime(dueDate: DueDate?, dueTime: DueTime?): Calendar {
        val calendar = Calendar.getInstance()
        if (dueDate != null) {
            if (dueDate.month != null) {
                // Calendar months are zero-based
                calendar[Calendar.MONTH] = dueDate.month - 1
                // The end-of-day default applies only when a month is given, and a dueTime hour or
                // minute set below replaces it.
                calendar[Calendar.HOUR_OF_DAY] = 23
                calendar[Calendar.MINUTE] = 59
            }
            if (dueDate.day != null) {
                calendar[Calendar.DAY_OF_MONTH] = dueDate.day
            }
            if (dueDate.year != null) {
                calendar[Calendar.YEAR] = dueDate.year
            }
        }
        if (dueTime != null) {
            if (dueTime.hours != null) {
                calendar[Calendar.HOUR_OF_DAY] = dueTime.hours
            }
            if (dueTime.minutes != null) {
                calendar[Calendar.MINUTE] = dueTime.minutes
            }
        }
        return calendar
    }

    /**
     * Twelve digits at minute resolution in the default zone, so two reads within the same minute
     * return the same string.
     */
    val timeStampName: String
        get() {
            return SimpleDateFormat("yyyyMMddHHmm").format(Date())
        }
    /**
     * Renames the JVM getter so it does not clash with the explicit getFileNameTimeStampName()
     * below, which would otherwise share its signature.
     */
    @get:JvmName("fileNameTimeStampNameValue")
    val fileNameTimeStampName: String
        get() {
            return DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT
            ).format(Date())
        }
    fun getFileNameTimeStampName(): String = fileNameTimeStampName

    /**
     * Parses the server pattern as UTC and shows a short time if the instant falls on today's
     * local date, or a medium date otherwise. Unparsable input yields an empty string.
     */
    fun getStreamDateTime(time: String): String {
        val sdf = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.getDefault()
        )
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        return try {
            val calendar = Calendar.getInstance()
            calendar.time = sdf.parse(time)
            val date = Date(calendar.timeInMillis)
            if (isCurrentDay(date)) {
                DateFormat.getTimeInstance(DateFormat.SHORT)
                    .format(date)
            } else {
                DateFormat.getDateInstance(DateFormat.MEDIUM)
                    .format(date)
            }
        } catch (ignored: ParseException) {
            ""
        }
    }

    /**
     * Both dates are rendered as LONG date strings in the default locale and zone, so "today"
     * means the same calendar day on the device clock.
     */
    private fun isCurrentDay(dateValue: Date): Boolean {
        val date1 = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
            .format(dateValue)
        val date2 = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
            .format(Date(Calendar.getInstance().timeInMillis))
        return date1 == date2
    }

    fun getCourseWorkTime(c: Calendar): String {
        return DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.SHORT
        ).format(Date(c.timeInMillis))
    }

    /**
     * Builds "month day,time". For month 3, day 5, hours 14 and minutes 7, this gives "Mar 5" and
     * "2:07 pm", so the result is "Mar 5,2:07 pm". Any non-null dueTime yields a non-empty suffix,
     * so the comma is added even when both of its fields are null.
     */
    fun getDueByDateNTime(dueDate: DueDate?, dueTime: DueTime?): String {
        var dueTimeStamp = ""
        var dateString = ""
        var timeString = ""
        if (dueDate != null) {
            if (dueDate.month != null) {
                dateString = getMonthName(dueDate.month)
            }
            if (dueDate.day != null) {
                dateString += " " + dueDate.day
            }
        }
        if (dueTime != null) {
            if (dueTime.hours != null) {
                val hours = dueTime.hours
                // Hours 12 to 23 count as pm, and 0 to 11 as am.
                if (hours >= 12) {
                    dueTimeStamp = "pm"
                } else {
                    dueTimeStamp = "am"
                }
                // 12-hour clock shows 12 rather than 0
                val displayHour = if (hours % 12 == 0) 12 else hours % 12
                timeString = displayHour.toString() + " "
            }
            if (dueTime.minutes != null) {
                // Minutes are zero-padded to two digits, so 7 becomes "07".
                timeString = timeString.trim() + ":" + dueTime.minutes.toString().padStart(2, '0')
            }
            dueTimeStamp = timeString.trim() + " " + dueTimeStamp
        }
        return if (TextUtils.isEmpty(dueTimeStamp)) {
            dateString
        } else dateString + "," + dueTimeStamp
    }

    fun getConvertedTime(c: Calendar): String {
        return try {
            val sdf = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            )
            sdf.format(c.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The hh:mm:a pattern puts a colon before the marker, giving for example "02:07:PM" in an
     * English locale.
     */
    fun getConvertedTimeWithAmPm(c: Calendar): String {
        return try {
            val sdf = SimpleDateFormat(
                "yyyy-MM-dd hh:mm:a",
                Locale.getDefault()
            )
            sdf.format(c.time)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Uses the same UTC pattern as getStreamDateTime and returns null when the text does not
     * match.
     */
    fun getDateWithServerTimeStamp(time: String): Date? {
        val sdf = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.getDefault()
        )
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        try {
            return sdf.parse(time)
        } catch (e: ParseException) {
        }
        return null
    }

    /**
     * Produces text in the exact pattern that getDateWithServerTimeStamp parses, keeping
     * millisecond precision.
     */
    fun Date.getStringTimeStampWithDate(): String {
        val sdf = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.getDefault()
        )
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        return sdf.format(this)
    }

    /**
     * Shifts the epoch millis by the difference between the two zones' offsets, both measured at
     * the input date. Converting from UTC to a UTC+5:30 zone adds 19,800,000 ms.
     */
    fun convertTimeZone(
        date: Date,
        fromTimeZone: TimeZone,
        toTimeZone: TimeZone
    ): Date {
        val fromTimeZoneOffset = getTimeZoneUTCAndDSTOffset(date, fromTimeZone)
        val toTimeZoneOffset = getTimeZoneUTCAndDSTOffset(date, toTimeZone)

        return Date(date.time + (toTimeZoneOffset - fromTimeZoneOffset))
    }

    fun convertUTCtoLocalTimeZone(
        date: Date,
        fromTimeZone: TimeZone,
        toTimeZone: TimeZone
    ): Date {
        val fromTimeZoneOffset = getTimeZoneUTCAndDSTOffset(date, fromTimeZone)
        val toTimeZoneOffset = getTimeZoneUTCAndDSTOffset(date, toTimeZone)

        return Date(date.time + (toTimeZoneOffset - fromTimeZoneOffset))
    }

    /**
     * Gets the utc and DST offset for the given time zone.
     *
     * @param date     the date for which to calculate the offset
     * @param timeZone the time zone
     * @return the UTC and DST offset, in milliseconds
     * @see TimeZone.getOffset
     */
    private fun getTimeZoneUTCAndDSTOffset(
        date: Date,
        timeZone: TimeZone
    ): Long {
        // The result is the raw offset plus the DST savings when the date falls in daylight time.
        // A raw +1 h zone in summer with a 1 h saving gives 7,200,000 ms.
        var timeZoneoffset = 0L
        if (timeZone.inDaylightTime(date)) {
            timeZoneoffset = timeZone.dstSavings.toLong()
        }
        timeZoneoffset += timeZone.rawOffset.toLong()
        return timeZoneoffset
    }

    /**
     * Returns a new Calendar in the default zone and leaves the input Calendar unchanged.
     */
    fun convertGMTToLocaleTime(inputTime: Calendar): Calendar {
        val localeTimeZone = Calendar.getInstance().timeZone
        val defaultOffset = getTimeZoneUTCAndDSTOffset(inputTime.time, localeTimeZone)
        val userRawOffset: Long = 0
        val timeZonesOffsetDifference = userRawOffset - defaultOffset
        // Subtracting (0 - offset) adds the device zone's offset at that time, daylight saving
        // included, so a UTC+5:30 device moves the instant forward 19,800,000 ms.
        val timeLong = inputTime.timeInMillis - timeZonesOffsetDifference
        val localeCalendar = Calendar.getInstance()
        localeCalendar.timeInMillis = timeLong
        return localeCalendar
    }

    /**
     * Any value outside 1 to 12 gives an empty name, so getDueByDateNTime then starts with " day".
     */
    private fun getMonthName(month: Int): String {
        return when (month) {
            1 -> "Jan"
            2 -> "Feb"
            3 -> "Mar"
            4 -> "Apr"
            5 -> "May"
            6 -> "Jun"
            7 -> "Jul"
            8 -> "Aug"
            9 -> "Sep"
            10 -> "Oct"
            11 -> "Nov"
            12 -> "Dec"
            else -> ""
        }
    }
}
