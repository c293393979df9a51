/*
 * Observes the whole process lifecycle. When the app goes to the background, each device still
 * awaiting locked confirmation gets a lock-needs-verification notification.
 */
package com.ixlatix.nokepro.lifecycle

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixlatix.nokepro.controllers.LocalNotificationHelper
import com.ixlatix.nokepro.database.DatabaseHelper

class LifecycleListener(val context: Context) :
    DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
    }

    /**
     * The device list arrives through a callback, and one notification is posted per device in it.
     */
    override fun onStop(owner: LifecycleOwner) {
        DatabaseHelper(context).lockedConfirmationDevices {
            it.forEach { device ->
                LocalNotificationHelper(context).lockNeedsVerifiedNotification(device)
            }
        }
    }


}
