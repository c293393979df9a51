/*
 * Four activity kinds; observeByType uses one to filter log rows.
 */
package com.ixlatix.nokepro.database.entities

enum class ActivityType {
    Lock,
    Account,
    Group,
    Unknown
}
