package com.ixlatix.nokepro.models

/**
 * Days of the week, starting with Sunday, in declaration order.
 */
enum class Day {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}
