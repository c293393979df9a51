/*
 * Runs the home screen: a map of recent locks as coloured markers plus the user's position, a
 * four-column grid of devices read from the database, and a pie chart of lock states. On each
 * resume the fragment asks the MapView for its GoogleMap, and onMapReady styles it, installs tap
 * listeners, builds the lock markers and places the user marker. On pause every marker is removed
 * and the map reference is dropped, so the next resume rebuilds them. The device grid follows a
 * LiveData query chosen by a preference, while broadcasts and MainActivity's locksSaved callback
 * trigger marker refreshes. Taps lead to an unlock, a preview dialog or other activities.
 */
package com.ixlatix.nokepro.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory.newLatLng
import com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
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
import com.ixlatix.nokepro.controllers.LocationController.LocationControllerDelegate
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
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue

/**
 * Acts as its own map callback, location delegate, grid click listener, marker click listener and
 * saved-locks listener, so all of these events land in the methods below.
 */
class HomeTwo : Fragment(), OnMapReadyCallback, LocationControllerDelegate, OnRecyclerViewItemClickListener<PersistedNokeDevice>, OnMarkerClickListener, LocksSavedListener {

    companion object {

        val TAG: String = HomeTwo::class.java.simpleName

        /**
         * Gives the fragment an empty arguments Bundle; nothing in this class reads it.
         */
        fun newInstance(): HomeTwo {
            val fragment = HomeTwo()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * showLocks converts these by name into HomeFragment.ChartKeyType, so each name must also
     * exist there or valueOf throws IllegalArgumentException.
     */
    enum class ChartKeyType {
        Unlocked,
        Locked,
        Unshackled
    }

    private lateinit var mapView: MapView
    private var mapLayout: FrameLayout? = null
    /**
     * Non-null only between onMapReady and the next onPause; updateMap and addUserMarker do
     * nothing to the map while it is null.
     */
    private var mMap: GoogleMap? = null
    private var userMarker: Marker? = null
    private lateinit var chartKeyContainer: LinearLayout
    private lateinit var devicesRecyclerView: RecyclerView
    private lateinit var wakeLockTextView: TextView
    private lateinit var adapter: RecyclerViewAdapter<PersistedNokeDevice>
    /**
     * Markers currently on the map, keyed by lock MAC, so updateMap can tell which locks need a
     * new marker, a moved one or removal.
     */
    private var lockMarkers = hashMapOf<String, Marker>()
    /**
     * Used with offset in addUserMarker: a user at latitude 51.5000 puts the camera centre at
     * 51.5003, at zoom 15.8.
     */
    private val zoom: Float = 15.8f
    // Camera is shifted slightly north of the user marker
    private val offset: Double = 0.0003

    /**
     * The LiveData currently observed; kept so onResume can detach its observers before
     * subscribing to a fresh query.
     */
    private var liveData: LiveData<List<PersistedNokeDevice>>? = null
    /**
     * Set by locksSaved or an "UpdateChart" broadcast; a later onCreateView then asks ApiClient
     * for recent locks.
     */
    private var locksFetched = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_two, container, false)
        setViews(view)
        mapView.onCreate(savedInstanceState)
        setAdapter()
        // Each call to setupDeviceObserver attaches a new DeviceObserver to the view lifecycle,
        // so onResume first removes the observers of the previous LiveData before calling it
        // again.
        setupDeviceObserver()
        setBroadcastReceiver()
        // Registers as MainActivity's locksSavedListener so saved locks refresh the markers here.
        this.activity?.let {
            (it as? MainActivity)?.locksSavedListener = this
            if (locksFetched) {
                ApiClient(it).recentLocks()
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        activity?.let{
            Log.d(TAG, "On Resume, Start Scanning")
            // Scanning is started on every resume, regardless of whether the map or device list
            // changes.
            NokeDeviceController.getInstance(it.applicationContext).startScanning()

            // needsRefresh is cleared right after resubscribing, so one refresh request rebuilds
            // the observer only once.
            if (SharedPreferencesHelper(it).needsRefresh) {
                liveData?.removeObservers(viewLifecycleOwner)
                setupDeviceObserver()
                SharedPreferencesHelper(it).needsRefresh = false
            }
        }


        // onPause sets mMap to null, so this asks the MapView for its GoogleMap again on every
        // resume; markers are rebuilt in onMapReady.
        setupMap()


    }

    override fun onPause() {
        super.onPause()

        Log.d(TAG, "on pause")

        // The MapView hands back the same GoogleMap on the next resume, so each marker is removed
        // from it before the cache is cleared and onMapReady adds them again.
        mapView.onPause()
        // Each marker is a live map object; removing it here keeps the reused map from showing
        // duplicates when onMapReady adds them again.
        lockMarkers.values.forEach { it.remove() }
        lockMarkers.clear()
        userMarker?.remove()
        userMarker = null
        mMap = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
        this.activity?.unregisterReceiver(receiver)
    }

    private fun setViews(view: View) {
        chartKeyContainer = view.findViewById(R.id.chart_key_container)
        wakeLockTextView = view.findViewById(R.id.wake_lock_tv)
        devicesRecyclerView = view.findViewById(R.id.recycler_view)
        mapLayout = view.findViewById(R.id.mapLayout)
        // Clips the map to the outline of the layout's background; outline clipping only exists
        // from API 21, so older devices show the map unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mapLayout?.outlineProvider = ViewOutlineProvider.BACKGROUND
            mapLayout?.clipToOutline = true
        }

        mapView = view.findViewById(R.id.mapview)


    }

    private fun setupMap() {

        Log.d(TAG, "Setting up map")

        // Guards against a second getMapAsync while a map is already held; the MapView itself is
        // created once per view in onCreateView.
        if (mMap == null) {
            mapView.getMapAsync(this)
        }
    }

    /**
     * Missing counts default to 0, and a state with zero locks gets no slice but still gets a key.
     * Example: unlocked 3, locked 0, unshackled 2 gives two slices, centre text "5" if total is 5,
     * and a "Locked: 0" key.
     */
    private fun updateChart() {
        this.activity?.let {activity ->
            try {
                DatabaseHelper(activity).chartData {chartMap ->

                    val total = chartMap["total"] ?: 0
                    val unlocked = chartMap["unlocked"] ?: 0
                    val locked = chartMap["locked"] ?: 0
                    val unshackled = chartMap["unshackled"] ?: 0

                    // The chart data and key views touch UI, so they are built on the main thread
                    // whatever thread the database callback uses.
                    activity.runOnUiThread {

                        val values: MutableList<SliceValue> = mutableListOf()

                        if (unlocked != 0) {
                            values.add(SliceValue(unlocked.toFloat(), ContextCompat.getColor(activity, R.color.nokeGreen)))
                        }

                        if (locked != 0) {
                            values.add(SliceValue(locked.toFloat(), ContextCompat.getColor(activity, R.color.nokeBlue)))
                        }

                        if (unshackled != 0) {
                            values.add(SliceValue(unshackled.toFloat(), ContextCompat.getColor(activity, R.color.nokeOrange)))
                        }

                        val pie = PieChartData(values).apply {
                            slicesSpacing = 0
                            centerCircleScale = 0.8f
                            setHasCenterCircle(true)
                            setCenterText1(total.toString())
                            setCenterText1Color(ContextCompat.getColor(activity, R.color.nokeLightGray))
                            setCenterText1Typeface(Typeface.create("poppins_regular", Typeface.BOLD))
                            setCenterText1FontSize(32)
                            setCenterText2(getString(R.string.total_locks))
                            setCenterText2FontSize(14)
                            setCenterText2Color(ContextCompat.getColor(activity, R.color.nokeLightGray))

                        }

                        val unlockedKeyView = ChartKeyView(activity, getString(R.string.unlocked) + ": " + unlocked, ContextCompat.getColor(activity, R.color.nokeGreen))

                        unlockedKeyView.setOnClickListener {
                            showLocks(ChartKeyType.Unlocked)
                        }

                        val unshackledKeyView = ChartKeyView(activity, getString(R.string.unshackled) + ": " + unshackled, ContextCompat.getColor(activity, R.color.nokeOrange))

                        unshackledKeyView.setOnClickListener {
                            showLocks(ChartKeyType.Unshackled)
                        }

                        val lockedKeyView = ChartKeyView(activity, getString(R.string.locked) + ": " + locked, ContextCompat.getColor(activity, R.color.nokeBlue))

                        lockedKeyView.setOnClickListener {
                            showLocks(ChartKeyType.Locked)
                        }

                        // Clearing first keeps the container at exactly three keys, in the order
                        // unlocked, locked, unshackled, however often this runs.
                        chartKeyContainer.removeAllViews()
                        chartKeyContainer.addView(unlockedKeyView)
                        chartKeyContainer.addView(lockedKeyView)
                        chartKeyContainer.addView(unshackledKeyView)

                    }
                    
                }
            }
            catch (e: Exception) {
                Log.d(TAG, "CAN'T UPDATE PIE")
                e.printStackTrace()

            }
        }
    }

    private fun updateMap() {

        Log.d(TAG, "Updating map")

        // Without a held map nothing is queried; onMapReady calls this again once a map arrives.
        mMap?.let {map ->
            this.activity?.let {activity ->
                 DatabaseHelper(activity).recentLocks {list ->

                    val locks = list ?: emptyList()

                    activity.runOnUiThread {
                        // Example: cached A and B, new list B and C: A is removed, B goes to
                        // updateMarker, C to addMarker.
                        removeOldMarkers(locks.map { device ->  device.mac })
                    }

                    locks.forEach {lock ->

                        val marker = lockMarkers[lock.mac]

                        // An existing marker is recoloured and moved to the lock's coordinates.
                        if (marker != null) {
                            updateMarker(marker, lock)
                        }
                        else {
                            addMarker(lock)
                        }
                    }

                }

            }

        }
    }

    /**
     * The icon colour always follows the device's indicator colour; the position is only moved
     * when both coordinates parse as numbers, otherwise the marker keeps its old place.
     */
    fun updateMarker(marker: Marker, device: PersistedNokeDevice) {
        this.activity?.let { activity ->
            activity.runOnUiThread {

                val bitmapHelper = ShapeDrawableBitmapHelper()
                val circleShape = getDrawableHelper(activity, R.drawable.lock_marker)!!
                // Lock markers are drawn 40 pixels wide, unlike the user marker, which takes its
                // size from a dimension resource.
                val bitmap = bitmapHelper.getBitmapFromShape(circleShape, 40, device.getIndicatorColor(activity))
                val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)

                marker.setIcon(markerIcon)
                val lat = device.latitude?.toDoubleOrNull()
                val lng = device.longitude?.toDoubleOrNull()
                if (lat != null && lng != null) marker.position = LatLng(lat, lng)

            }
        }
    }

    /**
     * The marker is created only if latitude and longitude are both present and parse as doubles.
     * A lock with an unparsable coordinate stays out of lockMarkers, so each updateMap tries to
     * add it again.
     */
    fun addMarker(lock: PersistedNokeDevice) {
        this.activity?.let { activity ->
            val bitmapHelper = ShapeDrawableBitmapHelper()
            val circleShape = getDrawableHelper(activity, R.drawable.lock_marker)!!
            val bitmap = bitmapHelper.getBitmapFromShape(circleShape, 40, lock.getIndicatorColor(activity))
            val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)

            lock.latitude?.let {latString ->
                val latitude = latString.toDoubleOrNull()
                latitude?.let { lat ->
                    lock.longitude?.let {lngString ->
                        val longitude = lngString.toDoubleOrNull()
                        longitude?.let {lng ->
                            mMap?.let { map ->
                                activity.runOnUiThread {
                                    // Map objects are created on the main thread, and the cache
                                    // entry is written there too, after the marker exists.
                                    val marker = map.addMarker(MarkerOptions().position(LatLng(lat, lng)).icon(markerIcon))!!
                                    lockMarkers[lock.mac] = marker
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Iterates over a copy of the keys so entries can be removed from the map while looping.
     */
    fun removeOldMarkers(newMacs: List<String>) {
        try {
            lockMarkers.keys.toList().forEach {mac ->
                if (!newMacs.contains(mac)) {
                    // removeMarker posts its work to the main thread, so the cache entry is still
                    // present until that runnable runs.
                    removeMarker(mac)
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun removeMarker(mac: String) {
        this.activity?.let { activity ->
            activity.runOnUiThread {
                val marker = lockMarkers[mac]
                // A second request for the same MAC finds no marker and does nothing.
                marker?.let {
                    lockMarkers.remove(mac)
                    marker.remove()
                }
            }
        }
    }

    /**
     * Sets a custom style and a fixed starting camera, and turns off all gestures and the compass.
     * A map tap or marker tap then opens the full lock map instead of panning here.
     */
    override fun onMapReady(map: GoogleMap) {

        Log.d(TAG, "ON MAP READY")

        map.let {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireActivity(), R.raw.style))
            map.moveCamera(
                newLatLng(
                    LatLng(
                        40.0,
                        110.0
                    )
                )
            )
            // With gestures disabled, the camera only moves through addUserMarker.
            map.uiSettings.setAllGesturesEnabled(false)
            map.uiSettings.isCompassEnabled = false

            mMap = it

            map.setOnMapClickListener {
                mapTapped()
            }

            map.setOnMarkerClickListener(this)

            updateMap()

            // The MapView is resumed only once a map has been delivered, after markers and
            // listeners are in place.
            mapView.onResume()

            this.activity?.let {
                val locationController = LocationController.getInstance(it)
                // The delegate routes later fixes to locationUpdated; a location already known is
                // drawn at once below.
                locationController.delegate = this

                locationController.mLatitude?.let {lat ->
                    locationController.mLongitude?.let {lng ->
                        addUserMarker(lat, lng)
                    }
                }

            }


        }




    }

    /**
     * Replaces any previous user marker, so at most one exists, and recentres the camera just
     * north of it at the fixed zoom. While the map is null the fix is only logged; onMapReady
     * later reads the controller's stored coordinates.
     */
    private fun addUserMarker(lat: Double, longitude: Double) {

        if (mMap != null) {

            userMarker?.remove()
            userMarker = null

            mMap!!.apply {
                userMarker = addMarker(MarkerOptions().position(LatLng(lat, longitude)).icon(BitmapDescriptorFactory.fromBitmap(ShapeDrawableBitmapHelper().getBitmapFromShape(getDrawableHelper(context!!, R.drawable.user_marker)!!, context!!.resources.getDimensionPixelSize(R.dimen.map_marker_size)))))
                moveCamera(newLatLngZoom(LatLng(userMarker!!.position.latitude + offset, userMarker!!.position.longitude), zoom))

            }
        }
        else {
            Log.d(TAG, "MAP IS NULL")
        }
    }

    override fun locationUpdated(lat: Double, lon: Double) {

        Log.d(TAG, "Location updated")



        addUserMarker(lat, lon)

    }

    /**
     * Assigned in setBroadcastReceiver, which runs from onCreateView, so onDestroyView can always
     * unregister it.
     */
    private lateinit var receiver: Receiver

    /**
     * The receiver is registered with the activity on each onCreateView and unregistered in
     * onDestroyView.
     */
    private fun setBroadcastReceiver() {

        val filter = IntentFilter()
        filter.addAction("UpdateChart")
        filter.addAction("UpdateMap")

        receiver = Receiver()

        this.activity?.registerReceiver(receiver, filter)
    }

    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // "UpdateChart" only sets the flag; the map is refreshed solely by "UpdateMap".
            if (intent?.action == "UpdateChart") {
                locksFetched = true
            }
            if (intent?.action == "UpdateMap") {
                updateMap()
            }
        }
    }

    /**
     * Starts with an empty list; DeviceObserver fills it once the database LiveData emits.
     */
    private fun setAdapter() {

        val activity = this.activity ?: return

        val list: List<PersistedNokeDevice> = mutableListOf()
        adapter = RecyclerViewAdapter(list, this, R.layout.home_grid_cell)
        val mLayoutManager = GridLayoutManager(activity, 4)
        devicesRecyclerView.layoutManager = mLayoutManager
        devicesRecyclerView.adapter = adapter
    }

    /**
     * A null emission is ignored and leaves the grid unchanged.
     */
    inner class DeviceObserver : Observer<List<PersistedNokeDevice>> {
        override fun onChanged(t: List<PersistedNokeDevice>?) {
            Log.d("NokeDevice", "Devices changed: " + (t?.size ?: 0))

            t?.let {
                val activity = this@HomeTwo.activity ?: return
                activity.runOnUiThread {
                    adapter.setItems(it)
                    // The empty-list notice is only toggled when inactive locks are hidden; with
                    // them shown, setupDeviceObserver keeps it hidden.
                    if (!SharedPreferencesHelper(activity).showInactiveLocks) {
                        wakeLockTextView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    }

                }
            }
        }
    }

    /**
     * The preference picks between all devices with access and only active ones. The LiveData
     * arrives through a callback and is observed with the view's lifecycle owner, so observation
     * stops when the view is destroyed.
     */
    private fun setupDeviceObserver() {

        val activity = this.activity ?: return
        val owner = viewLifecycleOwner

        if (SharedPreferencesHelper(activity).showInactiveLocks) {
            DatabaseHelper(activity).observeDevicesWithAccess {
                activity.runOnUiThread {
                    wakeLockTextView.visibility = View.GONE
                    liveData = it
                    it?.observe(owner, DeviceObserver())
                }
            }
        }
        else {
            DatabaseHelper(activity).observeActiveDevicesWithAccess {
                activity.runOnUiThread {
                    liveData = it
                    it?.observe(owner, DeviceObserver())
                }
            }
        }
    }

    override fun onItemClick(item: PersistedNokeDevice, position: Int?, cell: RecyclerViewCell<PersistedNokeDevice>) {

        // Only a device in the Discovered state is unlocked; taps on devices in any other state
        // are ignored.
        if (item.connectionState == ConnectionState.Discovered) {
            this.activity?.let {
                val unlockHelper = UnlockHelper()
                unlockHelper.handleUnlock(item, it)
            }
        }
    }

    override fun onLongPress(item: PersistedNokeDevice, position: Int?) {
        val modal = LockPreviewFragment()
        val arguments = Bundle()
        arguments.putParcelable("device", item)
        modal.arguments = arguments

        // The preview dialog gets the tapped device as the "device" parcelable and is shown in
        // this fragment's child fragment manager under the tag "lock_detail".
        modal.show(childFragmentManager, "lock_detail")
    }

    override fun onButtonClick(item: PersistedNokeDevice, position: Int?, cell: RecyclerViewCell<PersistedNokeDevice>) {
        super.onButtonClick(item, position, cell)
    }

    private fun mapTapped() {
        this.activity?.let {
            val intent = Intent(it, LockMapActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Returning true consumes the tap, so the map's default marker handling, such as centring the
     * camera, does not run.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        mapTapped()

        return true
    }

    fun showLocks(type: ChartKeyType) {
        this.activity?.let {
            val intent = Intent(it, ChartLocksActivity::class.java)
            // The enum is passed as a Serializable extra under "chartKeyType", as the
            // HomeFragment.ChartKeyType that ChartLocksActivity reads.
            intent.putExtra("chartKeyType", HomeFragment.ChartKeyType.valueOf(type.name))

            it.startActivity(intent)
        }
    }

    /**
     * Called by MainActivity through locksSavedListener, set in onCreateView; it redraws markers
     * if a map is held.
     */
    override fun locksSaved() {
        locksFetched = true
        updateMap()
    }

}
