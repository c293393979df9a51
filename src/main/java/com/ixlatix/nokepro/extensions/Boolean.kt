/*
 * Maps true to 1 and false to 0 with an exhaustive when.
 */
package com.ixlatix.nokepro.extensions

public fun Boolean.toInt(): Int {
    return when (this) {
        true -> 1
        false -> 0
    }
}
