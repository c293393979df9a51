/*
 * Registers and removes a circular exit geofence around a lock's stored coordinates through the
 * Play services geofencing client. createGeofenceForDevice turns the device into a Geofence,
 * checks fine-location permission, and submits a one-geofence request along with a single lazily
 * built PendingIntent that sends transitions to GeofenceTransitionsIntentService. removeGeofence
 * rebuilds the request id from the same prefix and lock id, so both methods must keep that scheme
 * in step. The outcome of each call is only logged, never returned.
 */
package com.ixlatix.nokepro.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.helpers.location.GeofenceErrorMessages
import com.ixlatix.nokepro.helpers.location.GeofenceTransitionsIntentService

class GeofenceHelper(val context: Context) {

    companion object {
        val TAG = GeofenceHelper::class.java.simpleName
        const val GEOFENCE_REQUEST_ID = "GeofenceRequestId"
    }

    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)

    // A PendingIntent for the service that handles geofence transitions.
    private val geofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(context, GeofenceTransitionsIntentService::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for every geofence, and
        // FLAG_MUTABLE lets Play services add the transition details to the intent it sends.
        return@lazy PendingIntent.getService(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    @SuppressLint("MissingPermission")
    fun createGeofenceForDevice(device: PersistedNokeDevice) {
        // A device without usable coordinates gets no geofence, and the call returns without
        // logging anything.
        val geofence = buildGeofence(device) ?: return

        // Without the permission nothing is registered and nothing is logged.
        if (ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {

            geofencingClient.addGeofences(buildGeofencingRequest(geofence), geofencePendingIntent).run {
                addOnSuccessListener { Log.d(TAG, "Created Geofence") }
                addOnFailureListener { Log.d(TAG, GeofenceErrorMessages.getErrorString(context, it)) }
            }
        }
    }

    fun removeGeofence(device: PersistedNokeDevice) {
        val geofenceId = GEOFENCE_REQUEST_ID + device.lockId

        geofencingClient.removeGeofences(listOf(geofenceId)).run {
            addOnSuccessListener { Log.d(TAG, "Removed Geofence") }
            addOnFailureListener { Log.d(TAG, GeofenceErrorMessages.getErrorString(context, it)) }
        }
    }

    private fun buildGeofence(device: PersistedNokeDevice): Geofence? {
        val latitude = device.latitude?.toDoubleOrNull() ?: return null
        val longitude = device.longitude?.toDoubleOrNull() ?: return null

        val geofenceId = GEOFENCE_REQUEST_ID + device.lockId

        // The radius is 100 metres, only leaving the circle triggers, and the fence does not
        // expire on its own.
        return Geofence.Builder()
            .setRequestId(geofenceId)
            .setCircularRegion(latitude, longitude, 100f)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build()
    }

    private fun buildGeofencingRequest(geofence: Geofence): GeofencingRequest {
        return GeofencingRequest.Builder()
            .addGeofences(listOf(geofence))
            .build()
    }

}
