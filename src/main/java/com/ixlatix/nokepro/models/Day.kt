/*
 * Days of the week, Sunday first, with extensions giving a localized name from string resources, a
 * zero-based index and the matching java.util.Calendar constant.
 */
package com.ixlatix.nokepro.models

import android.content.Context
import com.ixlatix.nokepro.R
import java.util.Calendar

enum class Day {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}

fun Day.displayValue(context: Context): String {
    return when (this) {
        Day.Sunday -> context.getString(R.string.sunday)
        Day.Monday -> context.getString(R.string.monday)
        Day.Tuesday -> context.getString(R.string.tuesday)
        Day.Wednesday -> context.getString(R.string.wednesday)
        Day.Thursday -> context.getString(R.string.thursday)
        Day.Friday -> context.getString(R.string.friday)
        Day.Saturday -> context.getString(R.string.saturday)
    }
}

/**
 * Zero-based, with Sunday as 0 and Saturday as 6, matching the declaration order.
 */
fun Day.toInt(): Int {
    return when (this) {
        Day.Sunday -> 0
        Day.Monday -> 1
        Day.Tuesday -> 2
        Day.Wednesday -> 3
        Day.Thursday -> 4
        Day.Friday -> 5
        Day.Saturday -> 6
    }
}

/**
 * Calendar constants run from SUNDAY = 1 to SATURDAY = 7, so this is always toInt() plus one:
 * Wednesday gives 3 there and 4 here.
 */
fun Day.toCalendarValue(): Int {
    return when (this) {
        Day.Sunday -> Calendar.SUNDAY
        Day.Monday -> Calendar.MONDAY
        Day.Tuesday -> Calendar.TUESDAY
        Day.Wednesday -> Calendar.WEDNESDAY
        Day.Thursday -> Calendar.THURSDAY
        Day.Friday -> Calendar.FRIDAY
        Day.Saturday -> Calendar.SATURDAY
    }
}
