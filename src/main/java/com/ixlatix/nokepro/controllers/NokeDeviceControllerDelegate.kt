package com.ixlatix.nokepro.controllers

import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice

/**
 * Only showLockLockedConfirmation has a default body; every other method must be implemented.
 */
interface NokeDeviceControllerDelegate {
    /**
     * Used to show locking confirmations for a lock.
     * Does nothing by default.
     *
     * @param mac The mac address of the lock to locked.
     */
    fun showLockLockedConfirmation(mac: String){}

    /**
     * Tells the delegate whenever the NokeDeviceController has received
     * an updated connection state. The delegate my then perform any necessary
     * actions depending on the new device state.
     *
     * @param state The new connection state of the device.
     * @param noke A device currently connected to the phone.
     */
    fun didUpdateState(state: ConnectionState, noke: NokeDevice)

    /**
     * Allows the delegate to view the available hardware type for a device.
     *
     * @param noke A device currently connected to the phone.
     * @param type A value from the available hardware type enum.
     */
    fun didDiscover(noke: NokeDevice, type: HardwareType)

    /**
     * Allows the delegate to view the available hardware type for a device
     * that has not been seen before.
     *
     * @param noke A device currently connected to the phone.
     * @param type A value from the available hardware type enum.
     */
    fun didDiscoverNew(noke: NokeDevice, type: HardwareType)

    /**
     * Tells the delegate when a user device has disconnected with its lock.
     * The delegate my then perform any operations required once the device
     * has been disconnected.
     *
     * @param noke A device that has just disconnected.
     */
    fun didDisconnect(noke: NokeDevice)

    /**
     * Tells the delegate when a user device has unlocked.
     * The delegate my then perform any necessary operations that required once
     * the device has unlocked.
     */
    fun didUnlock(noke: NokeDevice)

    /**
     * Tells the delegate when a user device has encountered an error.
     * The delegate may then perform any necessary operations to handle
     * the error.
     *
     * @param error The error that was encountered.
     */
    fun didError(noke: NokeDevice, error: NokeError)
}
