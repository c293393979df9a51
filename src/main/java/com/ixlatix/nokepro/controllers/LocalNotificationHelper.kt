/*
 * Builds and posts local notifications about locks. When tapped, each one opens MainActivity with
 * a lock-confirmation action and the lock's mac. The public methods choose a title, a message and
 * a request code. lockConfirmationPendingIntent wraps the launch intent, and sendNotification
 * makes sure the channel exists before posting. Every notification goes to the same channel and
 * gets a time-based id.
 */
package com.ixlatix.nokepro.controllers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.ui.MainActivity

class LocalNotificationHelper(val context: Context) {
    companion object {
        private const val NOTIFICATION_CHANNEL_ID =
            "com.ixlatix.android_enterprise_lite.channel"
        private const val LEFT_GEOFENCE_ID = 1
        private const val NEEDS_VERIFICATION_ID = 2

        /**
         * Keeps the last four digits of the clock in milliseconds, so ids range from 0 to 9999; a
         * clock value of 123456789 gives 6789. Ids repeat every ten seconds, and a repeated id
         * replaces the notification shown under it.
         */
        private fun getUniqueId(): Int =
            (System.currentTimeMillis() % 10000).toInt()
    }

    fun leftGeofenceNotification(device: PersistedNokeDevice) {
        // Adding the mac hash to a per-kind constant gives each lock and kind its own request
        // code: a mac hashing to 500 uses 501 here and 502 for verification, so their pending
        // intents stay separate.
        sendNotification(
            lockConfirmationPendingIntent(LEFT_GEOFENCE_ID + device.mac.hashCode(),
                device.mac),
            context.getString(R.string.lock_unlocked),
            context.getString(R.string.may_have_been_left_unlocked, device.lockName)
        )
    }

    fun testNotification(state: String) {
        sendNotification(
            lockConfirmationPendingIntent(-1121911191,"haha hehe"),
            "TRANSITION STATE: $state",
            "TRYING TO SEE IF FAKE GPS IS HECKIN ON ME"
        )
    }

    fun lockNeedsVerifiedNotification(device: PersistedNokeDevice) {
        sendNotification(
            lockConfirmationPendingIntent(NEEDS_VERIFICATION_ID + device.mac.hashCode(),
                    device.mac),
            context.getString(R.string.confirm_lock),
            context.getString(R.string.unverified_lock, device.lockName)
        )
    }

    private fun lockConfirmationPendingIntent(requestCode: Int, mac: String): PendingIntent {
        val notifyIntent = Intent(context, MainActivity::class.java)

        // The action and the mac extra are what the launched activity receives to identify the
        // lock.
        notifyIntent.action = "LockConfirmationAction"
        notifyIntent.putExtra("mac", mac)

        // FLAG_IMMUTABLE exists only from API 23, so older versions add no extra flag.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }

        // FLAG_UPDATE_CURRENT makes a repeated request code reuse the existing pending intent with
        // the new extras.
        return PendingIntent.getActivity(
            context,
            requestCode,
            notifyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or flag
        )
    }

    private fun notificationManager(context: Context): NotificationManager {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; creation is skipped when the id is already
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = notificationManager
                .getNotificationChannel(NOTIFICATION_CHANNEL_ID)
            if (notificationChannel == null) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        "NokeNotificationChannel",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }

        return notificationManager
    }

    private fun sendNotification(
        pendingIntent: PendingIntent,
        title: String,
        message: String
    ) {
        val manager = notificationManager(context)
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.noke_logo)
                .setColor(context.getColorHelper(R.color.nokeBlue))
                .setAutoCancel(true)
                .build()

        manager.notify(getUniqueId(), notification)
    }
}
