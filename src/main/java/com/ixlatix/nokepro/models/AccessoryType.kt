/*
 * Kinds of row accessory: an info accessory, or none.
 */
package com.ixlatix.nokepro.models

enum class AccessoryType {
    Info,
    None
}
