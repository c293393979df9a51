/*
 * Selects whether DateFormatHelper.string formats the date or the time.
 */
package com.ixlatix.nokepro.helpers

enum class DateType {
    DATE, TIME
}
