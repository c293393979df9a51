package com.ixlatix.nokepro.controllers

import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice

/**
 * Separate from NokeDeviceControllerDelegate so a class can receive errors without handling
 * connection events.
 */
interface NokeDeviceControllerErrorDelegate {
    /**
     * Tells the delegate when a user device has encountered an error.
     * The delegate may then perform any necessary operations to handle
     * the error.
     *
     * @param error The error that was encountered.
     */
    fun errorDidOccur(error: NokeError, noke: NokeDevice?)
}
