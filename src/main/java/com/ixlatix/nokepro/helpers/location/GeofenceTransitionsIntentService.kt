/*
 * Handles geofence transition intents on the IntentService worker thread and reacts only to exits.
 * The first triggering geofence is traced back to a stored device id, and the device is loaded
 * through DatabaseHelper's callback. A left-geofence notification is then posted for it, and the
 * geofence is removed unless the locked-confirmation preference is set.
 */
package com.ixlatix.nokepro.helpers.location

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.ixlatix.nokepro.controllers.LocalNotificationHelper
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.helpers.GeofenceHelper
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper

class GeofenceTransitionsIntentService : IntentService("GeofenceTransitionsIntentService") {
    companion object {
        val TAG = GeofenceTransitionsIntentService::class.java.simpleName
    }

    override fun onHandleIntent(intent: Intent?) {

        Log.d(TAG, "On handle intent")
        intent?.let {
            val geofencingEvent = GeofencingEvent.fromIntent(it)!!

            // An error event is only logged, so no notification is posted and no geofence is
            // changed.
            if (geofencingEvent.hasError()) {

                Log.d(TAG, "Geofence Error: ")
                Log.d(TAG, geofencingEvent.errorCode.toString())
                return

            }

            val geofenceTransition = geofencingEvent.geofenceTransition

            // Enter and dwell transitions are ignored.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

                val triggeringGeofences = geofencingEvent.triggeringGeofences!!

                this.getDevice(triggeringGeofences) { device ->
                    if (device != null) {
                        LocalNotificationHelper(this).leftGeofenceNotification(device)
                        // While the locked-confirmation preference is true, the geofence is kept
                        // registered.
                        if (!SharedPreferencesHelper(this).getLockedConfirmation()) {
                            GeofenceHelper(this).removeGeofence(device)
                        }
                    }
                }
            }
        }
    }

    private fun getDevice(
        triggeringGeofences: List<Geofence?>,
        completion: (PersistedNokeDevice?) -> Unit
    ) {
        // Only the first geofence counts. Every occurrence of GEOFENCE_REQUEST_ID is removed from
        // its request id, and the rest must parse as an Int: that constant followed by 42 gives
        // 42.
        val deviceId = triggeringGeofences.firstOrNull()?.requestId?.replace(GeofenceHelper.GEOFENCE_REQUEST_ID, "")?.toIntOrNull()
        // When no id can be derived, completion is never invoked, so the caller does nothing.
        if (deviceId != null) {
            DatabaseHelper(this).deviceById(deviceId) {
                completion(it)
            }
        }
    }

}
