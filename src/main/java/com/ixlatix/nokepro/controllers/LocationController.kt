/*
 * Keeps one process-wide listener for network location fixes, stores the latest latitude and
 * longitude, and pushes each fix to a single delegate. getInstance creates the instance once, and
 * startListening begins delivery. delegate must be set before the first fix arrives, because
 * makeUseOfNewLocation reads it without a check.
 */
package com.ixlatix.nokepro.controllers

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import kotlin.jvm.Volatile

class LocationController private constructor(context: Context){
    @Volatile
    private var instance: LocationController? = null

    companion object {
        val TAG: String = LocationController::class.java.simpleName

        @Volatile private var INSTANCE: LocationController? = null

        /**
         * Double-checked locking: only the first call's context is used, and later contexts are
         * ignored.
         */
        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: LocationController(context)
                    .also { INSTANCE = it }
            }
    }

    interface LocationControllerDelegate {
        fun locationUpdated(lat: Double, lon: Double)

    }
            lateinit var delegate: LocationControllerDelegate
    var mLatitude: Double? = null
    var mLongitude: Double? = null

    val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Called when a new location is found by the network location provider.
            makeUseOfNewLocation(location)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager


    fun startListening() {
        // Needs location permission at runtime. Fixes come from the network provider with no
        // minimum interval, and only after the device moves at least 10 metres.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10f, locationListener);
    }

    /**
     * The JvmName avoids a JVM clash with getCurrentLocation, which the default getter name would
     * duplicate.
     */
    @get:JvmName("currentLocationProperty") val currentLocation: Pair<Double, Double>? get() = getCurrentLocation()

    /**
     * Returns null until a first fix has set both coordinates.
     */
    fun getCurrentLocation(): Pair<Double, Double>? {
        mLatitude?.let {
            mLongitude?.let {
                return Pair(mLatitude!!, mLongitude!!)
            }
            return null
        }
        return null
    }

    fun makeUseOfNewLocation(location: Location) {
        mLatitude = location.latitude
        mLongitude = location.longitude
        mLatitude?.let {
            mLongitude?.let {
                delegate.locationUpdated(mLatitude!!, mLongitude!!)
            }
        }
    }
}
