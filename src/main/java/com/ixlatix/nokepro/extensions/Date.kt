package com.ixlatix.nokepro.extensions

import android.widget.DatePicker
import android.widget.TimePicker
import com.ixlatix.nokepro.models.Day
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 'Z' is a quoted literal, not a zone pattern, so it is only correct because the format's zone is
 * set to UTC.
 */
private const val SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
private const val LOCAL_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

/**
 * A new format is made on every call because SimpleDateFormat keeps mutable state and is not
 * thread-safe.
 */
private fun format(pattern: String, timeZone: TimeZone): SimpleDateFormat {
    // Locale.US keeps the digits ASCII whatever the device's language is.
    val format = SimpleDateFormat(pattern, Locale.US)
    format.timeZone = timeZone
    return format
}

/**
 * The server's format, read and written as UTC.
 */
internal fun serverDateFormat(): SimpleDateFormat = format(SERVER_FORMAT, TimeZone.getTimeZone("UTC"))

/**
 * Reads yyyy-MM-ddTHH:mm:ss in [zone], skipping fractional seconds and anything after the seconds;
 * text that cannot be parsed gives [fallback].
 */
private fun parseLeading(s: String, zone: TimeZone, fallback: Date): Date {
    return try {
        // Every ".digits" run is removed, so 2020-03-01T09:00:00.123Z becomes
        // 2020-03-01T09:00:00Z. Parsing stops after the seconds, so the trailing Z is ignored.
        format(LOCAL_FORMAT, zone).parse(s.replace(Regex("\\.\\d+"), "")) ?: fallback
    } catch (e: ParseException) {
        fallback
    }
}

/**
 * UTC, e.g. 2020-03-01T09:00:00Z.
 */
fun Date.toServerDateString(): String = serverDateFormat().format(this)

/**
 * Parses the server's UTC format; fractional seconds are ignored. Text that cannot be parsed gives
 * the receiver back.
 */
fun Date.fromServerDateString(s: String): Date = parseLeading(s, TimeZone.getTimeZone("UTC"), this)

// Same JVM signature as the extension above.
@JvmName("fromServerDateStringWithFallback")
fun fromServerDateString(fallback: Date, s: String): Date = fallback.fromServerDateString(s)

/**
 * Reads schedule dates: text ending in Z is UTC, as toServerDateString writes it, and text without
 * a zone is wall-clock time in the device's zone. Fractional seconds are ignored, and text that
 * cannot be parsed gives the receiver back.
 */
fun Date.fromTimeZoneDateString(s: String): Date {
    // Only a trailing Z selects UTC. An offset such as +02:00 is not read, and the time is taken
    // as the device's zone.
    val zone = if (s.endsWith("Z")) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
    return parseLeading(s, zone, this)
}

/**
 * The wall-clock time of this instant in the given zone, without an offset, e.g.
 * 2020-03-01T09:00:00 for America/New_York; the zone is sent alongside.
 */
fun Date.toTimeZoneFormat(timeZoneId: String): String = format(LOCAL_FORMAT, TimeZone.getTimeZone(timeZoneId)).format(this)

/**
 * 00:00:00.000 of the same day.
 */
fun Date.start(): Date {
    // Uses the device's default zone, so "the same day" is the local day.
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

/**
 * 23:59:59 of the same day.
 */
fun Date.end(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    // Milliseconds are 0, so a time such as 23:59:59.500 falls after end().
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

/**
 * A new date on the receiver's day at the time of day of the argument; neither date is changed.
 */
fun Date.setTime(time: Date): Date {
    val timeCalendar = Calendar.getInstance()
    timeCalendar.time = time
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY))
    calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE))
    calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND))
    calendar.set(Calendar.MILLISECOND, timeCalendar.get(Calendar.MILLISECOND))
    return calendar.time
}

/**
 * Calendar clamps the day, so Feb 29 plus one year gives Feb 28.
 */
fun addingYears(date: Date, years: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.YEAR, years)
    return calendar.time
}

/**
 * The weekday of the date in the device's zone.
 */
fun day(date: Date): Day {
    val calendar = Calendar.getInstance()
    calendar.time = date
    // Calendar.SUNDAY is 1 and Day starts with Sunday.
    return Day.values()[calendar.get(Calendar.DAY_OF_WEEK) - 1]
}

/**
 * Midnight of the picked day.
 */
fun getDate(datePicker: DatePicker): Date {
    val calendar = Calendar.getInstance()
    // clear() zeroes the time fields; without it the current time of day would be kept. DatePicker
    // months are 0-based, like Calendar's.
    calendar.clear()
    calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
    return calendar.time
}

/**
 * Today at the picked hour and minute.
 */
fun getTime(timePicker: TimePicker): Date {
    // Keeps today's date in the device's zone and replaces only the hour and minute.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
    calendar.set(Calendar.MINUTE, timePicker.minute)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}
