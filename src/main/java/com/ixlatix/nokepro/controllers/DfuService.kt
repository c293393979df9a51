package com.ixlatix.nokepro.controllers

import android.app.Activity
import com.ixlatix.nokepro.ui.firmware.NotificationActivity
import no.nordicsemi.android.dfu.DfuBaseService

/**
 * Runs the firmware update started by UpdateFirmwareActivity; tapping its notification opens
 * NotificationActivity.
 */
class DfuService : DfuBaseService() {

    /**
     * Must name an Activity class, because DfuBaseService builds the notification's tap intent
     * from it.
     */
    override fun getNotificationTarget(): Class<out Activity> = NotificationActivity::class.java
}
