/*
 * Shows a home screen with a non-interactive map of lock markers and the user's position, above a
 * four-column grid of devices read from the database. onCreateView builds the views, creates the
 * MapView, attaches the grid adapter, subscribes to device LiveData and registers a broadcast
 * receiver. Each resume starts scanning, may resubscribe to devices, and requests the map if none
 * is held. onMapReady stores the map, draws lock markers and the user marker. onPause removes
 * every marker and drops the map, so the next resume rebuilds them. Taps on the grid unlock or
 * preview a device; taps on the map open LockMapActivity.
 */
package com.ixlatix.nokepro.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.ixlatix.nokepro.adapters.OnRecyclerViewItemClickListener
import com.ixlatix.nokepro.adapters.RecyclerViewAdapter
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.LocationController
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.helpers.ShapeDrawableBitmapHelper
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.helpers.UnlockHelper
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.locks.ChartLocksActivity
import com.ixlatix.nokepro.ui.locks.LockMapActivity
import com.ixlatix.nokepro.ui.locks.LockPreviewFragment

/**
 * Implements the map, location, grid-click, marker-click and locks-saved callbacks so that one
 * object receives all events that change the screen.
 */
class HomeFragment : Fragment(), OnMapReadyCallback, LocationController.LocationControllerDelegate,
    OnRecyclerViewItemClickListener<PersistedNokeDevice>, GoogleMap.OnMarkerClickListener,
    LocksSavedListener {

    private lateinit var mapView: MapView
    private var mapLayout: FrameLayout? = null
    private var mMap: GoogleMap? = null
    private var userMarker: Marker? = null
    /**
     * Lock markers currently on mMap, keyed by the lock's mac; filled by addMarker, pruned by
     * removeOldMarkers and emptied in onPause.
     */
    val lockMarkers = HashMap<String, Marker>()

    /**
     * Zoom level used with offset whenever the camera is centred on the user marker.
     */
    private val zoom = 15.8f
    // Camera is shifted slightly north of the user marker
    private val offset = 0.0003

    private lateinit var receiver: Receiver
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>
    /**
     * The LiveData currently observed, kept so onResume can detach its observers before
     * subscribing again.
     */
    private var liveData: LiveData<List<PersistedNokeDevice>>? = null

    lateinit var wakeLockTextView: TextView
    /**
     * Becomes true after an UpdateChart broadcast or a locksSaved call; because it outlives the
     * view, a recreated view calls ApiClient.recentLocks only when an earlier fetch already
     * happened.
     */
    private var locksFetched = false

    /**
     * Passed as the "chartKeyType" extra by showLocks; an enum is Serializable, so putExtra
     * accepts it.
     */
    enum class ChartKeyType {
        Unlocked, Locked, Unshackled
    }

    override fun onResume() {
        super.onResume()

        activity?.let {
            Log.d(TAG, "On Resume, Start Scanning")
            NokeDeviceController.getInstance(it.applicationContext).startScanning()
            // When the preference flag is set, the old observers are removed before a new
            // DeviceObserver is attached, otherwise two observers would both push lists into the
            // adapter; the flag is cleared afterwards so this happens once.
            if (SharedPreferencesHelper(it).needsRefresh) {
                liveData?.removeObservers(viewLifecycleOwner)
                setupDeviceObserver()
                SharedPreferencesHelper(it).needsRefresh = false
            }
        }
        // Runs after any observer reset; setupMap only asks for a map when none is held.
        setupMap()
    }

    override fun onPause() {
        super.onPause()

        Log.d(TAG, "on pause")
        // The MapView keeps the same map across a pause, so every marker is taken off it before the
        // map is forgotten; the next resume asks for the map again and onMapReady rebuilds them.
        mapView.onPause()
        lockMarkers.values.forEach { it.remove() }
        lockMarkers.clear()
        userMarker?.remove()
        userMarker = null
        mMap = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in setBroadcastReceiver, so the receiver lives exactly as
        // long as the view.
        mapView.onDestroy()
        activity?.unregisterReceiver(receiver)
    }

    companion object {
        val TAG = "HomeFragment"

        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // setViews must run first because mapView and devicesRecyclerView are lateinit, and
        // setAdapter runs before setupDeviceObserver because DeviceObserver writes into adapter.
        setViews(view)
        mapView.onCreate(savedInstanceState)
        setAdapter()
        setupDeviceObserver()
        setBroadcastReceiver()

        activity?.let {
            (it as? MainActivity)?.locksSavedListener = this
            if (locksFetched) {
                ApiClient(it).recentLocks()
            }
        }

        return view
    }

    private fun setViews(view: View) {
        wakeLockTextView = view.findViewById(R.id.wake_lock_tv)
        devicesRecyclerView = view.findViewById(R.id.recycler_view)

        mapLayout = view.findViewById(R.id.mapLayout)
        // On API 21 and later the map is clipped to its background's outline, giving the map frame
        // the background's shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.L) {
            mapLayout?.outlineProvider = ViewOutlineProvider.BACKGROUND
            mapLayout?.clipToOutline = true
        }
        mapView = view.findViewById(R.id.mapview)
    }

    private fun setupMap() {
        Log.d(TAG, "Setting up map")
        // The MapView is created once per view in onCreateView; mMap is null on the first resume
        // and again after onPause, so each resume asks for the map once more.
        if (mMap == null) {
            mapView.getMapAsync(this)
        }
    }

    /**
     * Does nothing without a map. Otherwise reconciles markers with recent locks: with markers for
     * A and B and locks A and C, B is removed, A is updated and C is added. A null lock list
     * counts as empty, so all lock markers are removed.
     */
    private fun updateMap() {
        Log.d(TAG, "Updating map")
        if (mMap !== null) {
            activity?.let {
                DatabaseHelper(it).recentLocks { locks ->
                    val newLocks = locks ?: emptyList()
                    it.runOnUiThread { removeOldMarkers(newLocks.map { it.mac }) }
                    newLocks.forEach { lock ->
                        val marker = lockMarkers[lock.mac]
                        if (marker != null) {
                            updateMarker(marker, lock)
                        } else {
                            addMarker(lock)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the icon at size 40 tinted with the lock's indicator colour; the marker moves only
     * when both coordinates parse as doubles, otherwise it keeps its old position.
     */
    fun updateMarker(marker: Marker, lock: PersistedNokeDevice) {
        activity?.let {
            it.runOnUiThread {
                val shapeBitmapMarker = ShapeDrawableBitmapHelper().getBitmapFromShape(
                    it.getDrawableHelper(R.drawable.lock_marker)!!, 40, lock.getIndicatorColor(it)
                )

                val mapBitmapMarker = BitmapDescriptorFactory.fromBitmap(shapeBitmapMarker)
                marker.setIcon(mapBitmapMarker)
                val lat = lock.latitude?.toDoubleOrNull()
                val long = lock.longitude?.toDoubleOrNull()
                if (lat != null && long != null) marker.position = LatLng(lat, long)
            }
        }
    }

    /**
     * Returns silently when there is no activity, no map, or either coordinate is missing or not a
     * number. The map is captured before posting, and the marker is stored under the mac only if
     * the map returned one.
     */
    fun addMarker(lock: PersistedNokeDevice) {
        val activity = this.activity ?: return
        val shapeBitmapMarker = ShapeDrawableBitmapHelper().getBitmapFromShape(
            activity.getDrawableHelper(R.drawable.lock_marker)!!, 40, lock.getIndicatorColor(activity)
        )

        val mapBitmapMarker = BitmapDescriptorFactory.fromBitmap(shapeBitmapMarker)
        val map = this.mMap
        val latitude = lock.latitude
        val longitude = lock.longitude

        if (map != null && latitude != null && longitude != null) {
            val lat = latitude.toDoubleOrNull() ?: return
            val long = longitude.toDoubleOrNull() ?: return

            activity.runOnUiThread {
                val marker =
                    map.addMarker(MarkerOptions().position(LatLng(lat, long)).icon(mapBitmapMarker))
                if (marker !== null) {
                    lockMarkers[lock.mac] = marker
                }
            }
        }
    }

    /**
     * Removes every marker whose mac is absent from macs; any exception is printed and swallowed,
     * so pruning never stops the caller.
     */
    fun removeOldMarkers(macs: List<String>) {
        try {
            // A copy of the keys is walked, because on the UI thread removeMarker removes at once.
            lockMarkers.keys.toList().forEach {
                if (!macs.contains(it)) {
                    removeMarker(it)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The marker is looked up when the posted block runs, so a mac that is already gone is
     * ignored.
     */
    private fun removeMarker(mac: String) {
        activity?.let {
            it.runOnUiThread {
                val marker = lockMarkers[mac]
                if (marker != null) {
                    lockMarkers.remove(mac)
                    marker.remove()
                }
            }
        }
    }

    /**
     * Styles the map, starts it at a fixed camera position and turns off gestures and the compass,
     * so the map acts as a button. mMap must be set before updateMap, which returns without it.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "ON MAP READY")
        activity?.let { activity ->
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.style))
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(40.0, 110.0)))
            googleMap.uiSettings.setAllGesturesEnabled(false)
            googleMap.uiSettings.isCompassEnabled = false

            mMap = googleMap
            googleMap.setOnMapClickListener { mapTapped() }
            googleMap.setOnMarkerClickListener(this)

            updateMap()

            // MapView's onResume is called here rather than in the fragment's onResume, so the
            // view resumes only once the map has been delivered.
            mapView.onResume()

            // Becomes the location delegate; if the controller already holds both coordinates, the
            // user marker is drawn at once rather than waiting for an update.
            val lc = LocationController.getInstance(activity)
            lc.delegate = this
            lc.mLatitude?.let { lat -> lc.mLongitude?.let { addUserMarker(lat, it) } }
        }
    }

    /**
     * Replaces any previous user marker and centres the camera just north of it: for lat 40.0 the
     * camera goes to 40.0003 at zoom 15.8. Only logs when no map is held, for example while
     * paused.
     */
    private fun addUserMarker(lat: Double, long: Double) {
        activity?.let { activity ->
            if (mMap != null) {
                userMarker?.remove()
                userMarker = null

                val map = mMap!!

                userMarker =  map.addMarker(
                    MarkerOptions()
                        .position(LatLng(lat, long))
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                ShapeDrawableBitmapHelper().getBitmapFromShape(
                                    activity.getDrawableHelper(R.drawable.user_marker)!!,
                                    activity.resources.getDimensionPixelSize(R.dimen.map_marker_size)
                                )
                            )
                        ))

                map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(userMarker?.position!!.latitude + offset, userMarker?.position!!.longitude),
                        zoom
                    )
                )
            } else {
                Log.d(TAG, "MAP IS NULL")
            }
        }
    }

    /**
     * Every location update redraws the user marker and recentres the camera.
     */
    override fun locationUpdated(lat: Double, long: Double) {
        Log.d(TAG, "Location updated")
        addUserMarker(lat, long)
    }

    /**
     * UpdateChart only sets locksFetched; UpdateMap reconciles the lock markers, which does
     * nothing while mMap is null.
     */
    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "UpdateChart") {
                locksFetched = true
            }

            if (intent?.action == "UpdateMap") {
                updateMap()
            }
        }
    }

    private fun setBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("UpdateChart")
        intentFilter.addAction("UpdateMap")

        receiver = Receiver()
        // The receiver is registered against the activity and unregistered in onDestroyView.
        activity?.registerReceiver(receiver, intentFilter)
    }

    private lateinit var devicesRecyclerView: RecyclerView

    /**
     * Starts with an empty list in a four-column grid and routes clicks and long presses back to
     * this fragment; skipped entirely when there is no activity.
     */
    private fun setAdapter() {
        activity?.let {
            adapter = RecyclerViewAdapter(ArrayList(), this, R.layout.home_grid_cell)
            val gridLayout = GridLayoutManager(it, 4)
            devicesRecyclerView.layoutManager = gridLayout
            devicesRecyclerView.adapter = adapter
        }
    }

    /**
     * viewLifecycleOwner is read before the asynchronous database callback, so the observer is
     * bound to the view that existed when the call was made. The showInactiveLocks preference
     * picks all devices or only active ones. In the first case the empty-state text is hidden; in
     * the second, DeviceObserver toggles it.
     */
    private fun setupDeviceObserver() {
        val owner = viewLifecycleOwner
        activity?.let { activity ->
            if (SharedPreferencesHelper(activity).showInactiveLocks) {
                DatabaseHelper(activity).observeDevicesWithAccess {
                    activity.runOnUiThread {
                        wakeLockTextView.visibility = View.GONE
                        liveData = it
                        // The observer is tied to the fragment's view, so it ends with the view.
                        liveData?.observe(owner, DeviceObserver())
                    }
                }
            } else {
                DatabaseHelper(activity).observeActiveDevicesWithAccess {
                    activity.runOnUiThread {
                        liveData = it
                        liveData?.observe(owner, DeviceObserver())
                    }
                }
            }
        }
    }

    /**
     * Lock Recycler/Cell Methods
     */

    override fun onItemClick(
        item: PersistedNokeDevice,
        position: Int?,
        cell: RecyclerViewCell<PersistedNokeDevice>
    ) {
        // Only devices in the Discovered state start an unlock; taps on any other device are
        // ignored.
        if (item.connectionState == ConnectionState.Discovered) {
            activity?.let {
                UnlockHelper().handleUnlock(item, it)
            }
        }
    }

    /**
     * Opens a preview dialog with the device passed as a Parcelable under "device", shown through
     * childFragmentManager with the tag "lock_detail".
     */
    override fun onLongPress(
        item: PersistedNokeDevice,
        position: Int?
    ) {
        val newFragment = LockPreviewFragment()
        val bundle = Bundle()
        bundle.putParcelable("device", item)
        newFragment.arguments = bundle

        newFragment.show(childFragmentManager, "lock_detail")
    }

    /**
     * Map Methods
     */

    private fun mapTapped() {
        activity?.let {
            startActivity(Intent(it, LockMapActivity::class.java))
        }
    }

    /**
     * Returning true marks the click as handled, so the map's default marker behaviour does not
     * run and only LockMapActivity opens.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        mapTapped()
        return true
    }

    /**
     * Opens ChartLocksActivity filtered by the given key type.
     */
    private fun showLocks(keyType: ChartKeyType) {
        activity?.let {
            val intent = Intent(it, ChartLocksActivity::class.java)
            intent.putExtra("chartKeyType", keyType)
            it.startActivity(intent)
        }
    }

    /**
     * Reached through the listener set in onCreateView; marks locks as fetched and refreshes the
     * markers.
     */
    override fun locksSaved() {
        locksFetched = true

        updateMap()
    }

    /**
     * Null lists are ignored. Each list replaces the adapter's items on the UI thread, and the
     * empty-state text shows only when inactive locks are hidden and the list is empty.
     */
    inner class DeviceObserver : Observer<List<PersistedNokeDevice>> {
        override fun onChanged(devices: List<PersistedNokeDevice>?) {
            Log.d("NokeDevice", "Devices changed: ${devices?.size ?: 0}")
            if (devices != null) {
                activity?.let { activity ->
                    devices.let {
                        activity.runOnUiThread {
                            adapter.setItems(it)
                            if (!SharedPreferencesHelper(activity).showInactiveLocks) {
                                wakeLockTextView.visibility =
                                    if (devices.isEmpty()) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
}
