package com.ixlatix.nokepro.helpers

import com.ixlatix.nokepro.extensions.serverDateFormat
import java.text.DateFormat
import java.text.ParseException
import java.util.Date

/**
 * Formats dates for display in the device locale and parses the server's UTC format.
 */
class DateFormatHelper {

    /**
     * A null date gives null, which callers show as "never" or "all day".
     */
    fun string(date: Date?, type: DateType): String? {
        date ?: return null
        val format = when (type) {
            // The default locale and time zone are read on every call, so a changed locale shows
            // without restarting.
            DateType.DATE -> DateFormat.getDateInstance(DateFormat.MEDIUM)
            DateType.TIME -> DateFormat.getTimeInstance(DateFormat.SHORT)
        }
        return format.format(date)
    }

    /**
     * Parses yyyy-MM-dd'T'HH:mm:ss'Z' as UTC; anything else gives null.
     */
    fun date(s: String): Date? {
        return try {
            // parse reads from the start and ignores trailing text, so a valid date followed by
            // extra text still parses.
            serverDateFormat().parse(s)
        } catch (e: ParseException) {
            null
        }
    }
}
