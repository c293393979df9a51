/*
 * Starts an unlock by asking the shared NokeDeviceController instance to connect to the given
 * persisted device with RequestType.Unlock, passing the caller's context along.
 */
package com.ixlatix.nokepro.helpers

import android.content.Context
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice

class UnlockHelper() {
    fun handleUnlock(device: PersistedNokeDevice, context: Context) {
        NokeDeviceController.getInstance(context).connectToDevice(
            device,
            RequestType.Unlock,
            context
        )
    }
}
