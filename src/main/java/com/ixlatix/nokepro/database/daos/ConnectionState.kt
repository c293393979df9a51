/*
 * Lists seven connection states; updateConnectionStateByMac writes one onto device rows.
 */
package com.ixlatix.nokepro.database.daos

enum class ConnectionState {
    Disconnected,
    Discovered,
    Connecting,
    Connected,
    Syncing,
    Unlocked,
    GattError
}
