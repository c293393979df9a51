/*
 * Lists seven lock states; serverString folds them into four strings for the server.
 */
package com.ixlatix.nokepro.database.daos

/** Lock State Handling */
enum class LockState {
    Unknown,
    Unlocked,
    Unshackled,
    Locked,
    Unshackling,
    Unlocking,
    LockedNoMagnet
}
