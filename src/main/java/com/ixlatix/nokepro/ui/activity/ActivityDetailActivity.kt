/*
 * Shows the location of one activity record on a map that cannot be panned. onCreate reads an
 * "activityId" extra and asks ApiClient for its detail. The callback pulls latitude and longitude
 * strings out of a JSON string nested in the response, stores them in fields and calls setMap.
 * setMap starts the MapView and requests the map only when both strings parse as doubles.
 * onMapReady then styles the map, stores it and places the marker, and onDestroy tears the MapView
 * down only once a map is held.
 */
package com.ixlatix.nokepro.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.helpers.ShapeDrawableBitmapHelper
import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class ActivityDetailActivity : AppCompatActivity(), OnMapReadyCallback {
    private lateinit var mapView: MapView
    private lateinit var noLocationTextView: TextView
    /**
     * Created once by addMarker; later calls move this marker instead of adding another.
     */
    private var lockMarker: Marker? = null
    private var mMap: GoogleMap? = null
    private var lat: String = ""
    private var longitude: String = ""

    companion object {
        val TAG: String = ActivityDetailActivity::class.java.simpleName
    }

    /******************************************************************************************
     * LIFECYCLE
     ******************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_activity)
        setViews()
        // A missing extra yields 0, which fetchActivityDetails treats as nothing to load.
        this.intent?.let { intent ->
            fetchActivityDetails(intent.getIntExtra("activityId", 0))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The MapView may only be destroyed after onCreate, and a map is only held once setMap
        // has created it.
        if (mMap != null) mapView.onDestroy()
    }

    /******************************************************************************************
     * VIEWS SETUP
     ******************************************************************************************/

    fun setViews() {
        mapView = findViewById(R.id.map_view)
        noLocationTextView = findViewById(R.id.no_location_tv)
    }

    private fun setMap() {
        val lonDouble = this.longitude.toDoubleOrNull()
        val latDouble = this.lat.toDoubleOrNull()
        if (latDouble != null && lonDouble != null) { // Make sure we have a Lat and Lon
            // The MapView lifecycle starts only here, with no saved state, so a record without
            // coordinates never creates a map; getMapAsync later calls onMapReady on this
            // activity.
            mapView.onCreate(null)
            mapView.getMapAsync(this)
            noLocationTextView.visibility = View.GONE
        } else {
            Log.d(TAG, "Lon/Lat == null")
        }
    }

    /******************************************************************************************
     * UI HELPERS
     ******************************************************************************************/

    private fun fetchActivityDetails(activityId: Int) {
        if (activityId == 0) return
        val client = ApiClient(this)
        // The callback gets either an error, shown as a toast, or a response; if both are null
        // nothing happens.
        client.getActivityDetail(activityId) { error: NokeError?, response: JSONObject? ->
            if (error != null) {
                asyncToast(error.message)
            } else if (response != null) {
                try {
                    // The "details" field holds a JSON string rather than an object, so it is
                    // parsed again and the coordinates sit in a second "details" object inside it.
                    // A missing key or bad JSON throws, is logged below, and leaves the map unset.
                    val details = response.getJSONObject("data").getString("details")
                    val detailJson = JSONObject(details).getJSONObject("details")
                    Log.d(TAG, detailJson.toString())

                    // A missing key keeps the field's previous value.
                    if (detailJson.has("longitude")) {
                        this.longitude = detailJson.getString("longitude")
                    }
                    if (detailJson.has("latitude")) {
                        this.lat = detailJson.getString("latitude")
                    }
                    setMap()
                } catch (ex: Exception) {
                    Log.d(TAG, "Exception: $ex")
                }
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        mapView.visibility = View.VISIBLE
        val style = MapStyleOptions.loadRawResourceStyle(this, R.raw.style)
        map.setMapStyle(style)
        // This first camera position is replaced right away by the zoomed move in addMarker.
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(40.0, 110.0)))
        map.uiSettings.setAllGesturesEnabled(false) // Disable gestures
        map.uiSettings.isCompassEnabled = false
        // Stored before addMarker, which logs an error and adds nothing while mMap is null.
        mMap = map
        addMarker()
        mapView.onResume()
    }

    private fun addMarker() {
        val dynamicLat = this.lat.toDoubleOrNull()
        val dynamicLon = this.longitude.toDoubleOrNull()
        if (dynamicLat != null && dynamicLon != null) {
            if (mMap != null) {
                // An existing marker is moved and the camera animates to zoom 15; a new marker
                // makes the camera jump to zoom 16.
                if (lockMarker != null) {
                    lockMarker?.let {
                        it.position = LatLng(dynamicLat, dynamicLon)
                        // The camera centre is 0.0029 degrees south of the marker, e.g. a marker
                        // at latitude 40.0000 gives a centre at 39.9971, so the marker shows above
                        // the middle of the map.
                        val zoomTo = LatLng((it.position.latitude - .0029), it.position.longitude)
                        mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(zoomTo, 15f))
                    }
                } else {
                    val drawable = getDrawableHelper(R.drawable.lock_marker)
                    val drawableHelper = ShapeDrawableBitmapHelper()
                    val markerImage = BitmapDescriptorFactory
                        .fromBitmap(drawableHelper.getBitmapFromShape(drawable!!, 80, getColorHelper(R.color.nokeBlue)))
                    mMap?.let { map ->
                        lockMarker = map.addMarker(
                            MarkerOptions().position(LatLng(dynamicLat, dynamicLon))
                                .icon(markerImage))
                        // The same southward offset as the moved-marker branch, but the camera
                        // moves without animation.
                        val zoomTo = LatLng((lockMarker!!.position.latitude - .0029), lockMarker!!.position.longitude)
                        map.moveCamera(CameraUpdateFactory
                            .newLatLngZoom(zoomTo, 16f))
                    }
                }
            } else {
                Log.e(TAG, "MAP IS NULL")
            }
        }
    }
}
