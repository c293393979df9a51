/*
 * Maps geofencing failures to fixed English messages. An exception is first reduced to a status
 * code, and that code is then matched against three GeofenceStatusCodes values.
 */
package com.ixlatix.nokepro.helpers.location

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.GeofenceStatusCodes

object GeofenceErrorMessages {
    fun getErrorString(context: Context, exception: Exception): String? {
        // Only an ApiException carries a status code; any other exception returns early with the
        // generic message and never reaches the code lookup.
        val errorCode = if (exception is ApiException) {
            exception.statusCode
        } else {
            return "Unknown error"
        }
        return getErrorString(context, errorCode)
    }

    fun getErrorString(context: Context, errorCode: Int): String {
        // Any code other than the three listed, success codes included, falls through to the
        // generic message.
        return when (errorCode) {
            GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE ->
                // TODO: Internalize this
                "Geofence not available"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES ->
                // TODO: Internalize this
                "Too many geofences"
            GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS ->
                // TODO: Internalize this
                "Too many pending intents"
            else ->
                // TODO: Internalize this
                "Unknown error"
        }
    }
}
