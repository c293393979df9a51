package com.ixlatix.nokepro.extensions

import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice

/**
 * From the advertised hardware version; a missing or unknown version counts as a Padlock.
 */
fun NokeDevice.getHardwareType(): HardwareType = PersistedNokeDevice.hardwareType(hardwareVersion ?: "")

/**
 * The library's connection state as the app's ConnectionState; an unknown value reads as
 * Disconnected.
 */
fun NokeDevice.getConnectionStateEnum(): ConnectionState = when (connectionState) {
    // Any state not matched below, including one the library adds later, reads as Disconnected.
    NokeDevice.DISCOVERED -> ConnectionState.Discovered
    NokeDevice.CONNECTING -> ConnectionState.Connecting
    NokeDevice.CONNECTED -> ConnectionState.Connected
    NokeDevice.SYNCING -> ConnectionState.Syncing
    NokeDevice.UNLOCKED -> ConnectionState.Unlocked
    else -> ConnectionState.Disconnected
}

// Same JVM signature as the function above.
val NokeDevice.connectionStateEnum: ConnectionState
    /**
     * Java sees this getter as connectionStateEnumProperty(), not as getConnectionStateEnum().
     */
    @JvmName("connectionStateEnumProperty")
    get() = getConnectionStateEnum()
