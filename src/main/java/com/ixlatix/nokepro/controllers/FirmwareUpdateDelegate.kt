/*
 * Callbacks for when a firmware file and a lock are ready.
 */
package com.ixlatix.nokepro.controllers

import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import java.io.File

interface FirmwareUpdateDelegate {
    fun firmwareUpdateReady(file: File)
    fun nokeReadyForFirmwareUpdate(noke: NokeDevice)
}
