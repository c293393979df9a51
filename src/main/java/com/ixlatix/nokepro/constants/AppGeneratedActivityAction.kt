/*
 * The lock and unlock actions, each carrying its raw string value.
 */
package com.ixlatix.nokepro.constants

enum class AppGeneratedActivityAction(val rawValue: String) {
    Lock("user_locked_lock"),
    Unlock("user_unlocked_lock")
}
