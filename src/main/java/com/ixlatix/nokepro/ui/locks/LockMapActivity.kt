/*
 * Shows a map with a marker for the user's position and one marker for each recently used lock,
 * and opens a lock preview when a lock marker is tapped. onCreate passes lifecycle calls to the
 * MapView and asks for the map asynchronously. onMapReady stores the map in mMap, registers this
 * activity for location updates and marker clicks, and then builds the lock markers. Lock markers
 * live in lockMarkers, keyed by MAC. A broadcast with action "UpdateMap" brings them back in line
 * with the database.
 */
package com.ixlatix.nokepro.ui.locks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.LocationController
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.helpers.ShapeDrawableBitmapHelper
import com.ixlatix.nokepro.ui.home.HomeFragment
import androidx.appcompat.app.AppCompatActivity

class LockMapActivity : AppCompatActivity(), OnMapReadyCallback, LocationController.LocationControllerDelegate, GoogleMap.OnMarkerClickListener {

    /**
     * Set only in onMapReady, so it stays null until the map exists; updateMap, addMarker and
     * addUserMarker check it before drawing.
     */
    private var mMap: GoogleMap? = null
    private lateinit var mapView: MapView
    private lateinit var receiver: Receiver

    companion object {
        val TAG: String = LockMapActivity::class.java.simpleName
    }

    private var userMarker: Marker? = null
    /**
     * Each marker's snippet holds the same MAC, which onMarkerClick reads back to find the device.
     */
    private val lockMarkers: HashMap<String, Marker> = hashMapOf()

    /**
     * Zoom level for every camera move to the user marker.
     */
    private val zoom = 15.8f
    // Latitude shift applied to the camera target relative to the user marker
    private val offset = 0.0003

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_map)

        setViews(savedInstanceState)
        setBroadcastReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration done in onCreate, so the receiver does not outlive the
        // activity.
        mapView.onDestroy()
        unregisterReceiver(receiver)
    }

    private fun setViews(savedInstanceState: Bundle?) {
        mapView = findViewById(R.id.map_view)
        // The MapView must get onCreate with the saved state before getMapAsync; onMapReady runs
        // later.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
    }

    private fun setBroadcastReceiver() {
        val filter = IntentFilter("UpdateMap")
        receiver = Receiver()
        registerReceiver(receiver, filter)
    }

    override fun onMapReady(map: GoogleMap) {
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style))
        // The camera starts at a fixed point until addUserMarker moves it to a known location.
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(40.0, 110.0)))
        // With gestures off, the camera moves only through the code below.
        map.uiSettings.setAllGesturesEnabled(false)
        map.uiSettings.isCompassEnabled = false

        map.setOnMarkerClickListener(this)

        mMap = map

        // The map view is resumed here, once the map exists.
        mapView.onResume()

        LocationController.getInstance(this).apply {
            delegate = this@LockMapActivity
            // A position the controller already holds is drawn at once; later fixes arrive through
            // locationUpdated.
            if (this.mLatitude != null && this.mLongitude != null) {
                addUserMarker(this.mLatitude!!, this.mLongitude!!)
            }
        }

        updateMap()
    }

    override fun locationUpdated(lat: Double, lng: Double) {
        addUserMarker(lat, lng)
    }

    /**
     * The first call creates the marker and jumps the camera; later calls move the marker and
     * animate. Example: user at latitude 40.0 gives a camera target of 40.0003 at zoom 15.8, so
     * the marker sits a little below the screen centre.
     */
    private fun addUserMarker(lat: Double, lng: Double) {
        val map = mMap
        if (map != null) {
            if (userMarker == null) {
                val markerOptions = MarkerOptions().position(LatLng(lat, lng))
                val bitmapHelper = ShapeDrawableBitmapHelper()
                userMarker = map.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        bitmapHelper.getBitmapFromShape(getDrawableHelper(R.drawable.user_marker)!!,
                                resources.getDimensionPixelSize(R.dimen.map_marker_size)))))
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(userMarker!!.position.latitude + offset, userMarker!!.position.longitude), zoom))
            } else {
                userMarker!!.position = LatLng(lat, lng)
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(userMarker!!.position.latitude + offset, userMarker!!.position.longitude), zoom))
            }
        } else {
            // Logs with HomeFragment's tag, not this class's.
            Log.d(HomeFragment.TAG, "MAP IS NULL")
        }
    }

    private fun updateMap() {
        if (this.mMap != null) {
            DatabaseHelper(this).recentLocks { recentDevices ->
                val nonNullRecentDevices = recentDevices ?: emptyList()
                val macs = nonNullRecentDevices.map { it.mac }

                // Markers whose MAC is missing from the latest list are removed before new ones
                // are added.
                removeOldMarkers(macs)

                nonNullRecentDevices.forEach { recentDevice ->
                    val marker = lockMarkers[recentDevice.mac]
                    if (marker == null) {
                        addMarker(recentDevice)
                    } else {
                        this.updateMarker(marker, recentDevice)
                    }
                }
            }
        }
    }

    private fun addMarker(recentDevice: PersistedNokeDevice) {
        val bitmapHelper = ShapeDrawableBitmapHelper()
        // New markers are drawn at size 40 and updateMarker redraws them at 60, so a marker's icon
        // grows on the first refresh after it is created.
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                bitmapHelper.getBitmapFromShape(getDrawableHelper(R.drawable.lock_marker)!!, 40, recentDevice.getIndicatorColor(this)))
        if (mMap != null) {
            val lat = recentDevice.latitude
            val lng = recentDevice.longitude
            // A device without both coordinates gets no marker and no lockMarkers entry, so each
            // later updateMap tries to add it again.
            if (lat != null && lng != null) {
                // Map changes are posted with runOnUiThread, so they run on the main thread
                // whatever thread the database callback used.
                runOnUiThread {
                    val marker = mMap!!.addMarker(MarkerOptions().position(LatLng(lat.toDouble(), lng.toDouble())).icon(bitmapDescriptor).snippet(recentDevice.mac))
                    if (marker != null) {
                        lockMarkers[recentDevice.mac] = marker
                    }
                }
            }
        }
    }

    private fun removeOldMarkers(macs: List<String>) {
        // A copy of the keys is walked, because the posted removals change lockMarkers.
        lockMarkers.keys.toList().forEach { mac ->
            if (!macs.contains(mac)) {
                this.removeMarker(mac)
            }
        }
    }

    /**
     * The entry is looked up again inside the posted block, so a second removal for the same MAC
     * finds nothing and does nothing.
     */
    private fun removeMarker(mac: String) {
        runOnUiThread {
            val marker = lockMarkers[mac]
            if (marker != null) {
                lockMarkers.remove(mac)
                marker.remove()
            }
        }
    }

    private fun updateMarker(marker: Marker, recentDevice: PersistedNokeDevice) {
        runOnUiThread {
            val bitmapHelper = ShapeDrawableBitmapHelper()
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                    bitmapHelper.getBitmapFromShape(getDrawableHelper(R.drawable.lock_marker)!!, 60, recentDevice.getIndicatorColor(this)))
            marker.setIcon(bitmapDescriptor)
            // The position changes only when both values parse as numbers; otherwise the marker
            // stays where it was.
            val lat = recentDevice.latitude?.toDoubleOrNull()
            val lng = recentDevice.longitude?.toDoubleOrNull()
            if (lat != null && lng != null) marker.position = LatLng(lat, lng)
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        val mac = marker.snippet
        mac?.apply {
            fetchDevice(this)
        }

        // Returning true consumes the click, so the map's default marker handling does not run.
        return true
    }

    private fun fetchDevice(mac: String) {
        val dbHelper = DatabaseHelper(this)
        dbHelper.deviceByMac(mac) {
            // If no device matches the MAC, no preview is shown.
            it?.let { device ->
                val lockPreviewFragment = LockPreviewFragment().apply {
                    arguments = Bundle().apply {
                        // LockPreviewFragment receives the device under the key "device".
                        putParcelable("device", device)
                    }
                }
                lockPreviewFragment.show(supportFragmentManager, "lock_detail")
            }
        }
    }

    /**
     * An inner class, so it can call updateMap on the activity that registered it.
     */
    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            when (action) {
                "UpdateMap" -> {
                    updateMap()
                }
            }
        }
    }
}
