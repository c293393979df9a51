/*
 * Shows one lock's details in a bottom sheet: name, serial, MAC, offline access, unlock method,
 * battery, firmware state, address and a small map with a marker. The lock arrives as the "device"
 * argument. A database observer then keeps that copy current and drives the buttons, the
 * in-progress flag and the marker colour. Three compound buttons get their styles from the user's
 * permissions and the lock's hardware. Tapping one starts an unlock or unshackle through the
 * device controller, or a confirmed delete through the API. Editing the name toggles the field
 * and, on save, sends the new name to the API and then to the local database.
 */
package com.ixlatix.nokepro.ui.locks

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.asyncToast
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.hideKeyboard
import com.ixlatix.nokepro.helpers.ShapeDrawableBitmapHelper
import com.ixlatix.nokepro.ui.MainActivity
import com.ixlatix.nokepro.ui.firmware.UpdateFirmwareActivity
import com.ixlatix.nokepro.ui.views.NokeProCompoundButton
import com.ixlatix.nokepro.view_models.NokeProCompoundButtonViewModel
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel
import kotlin.properties.Delegates
import org.jetbrains.anko.doAsync
import org.json.JSONObject

class LockPreviewFragment : BottomSheetDialogFragment(),
    NokeProCompoundButton.NokeProCompoundButtonClickListener, OnMapReadyCallback,
    SelectUnlockMethodDialogFragment.UnlockMethodChangedListener, GoogleMap.OnMarkerClickListener {

    /**
     * View references are assigned in setViews, which onCreateView runs before anything that reads
     * them, including the update, observer and network callbacks.
     */
    private lateinit var getDirectionsTextView: TextView
    private lateinit var lockEditText: EditText
    private lateinit var editButton: TextView
    private lateinit var serialTextView: TextView
    private lateinit var offlineAccessTextView: TextView
    private lateinit var macTextView: TextView
    private lateinit var unlockMethodTextView: TextView
    private lateinit var batteryTextView: TextView
    private lateinit var firmwareTextView: TextView
    private lateinit var updateFirmwareButton: TextView
    private lateinit var batteryImage: ImageView
    private lateinit var mapBackground: MapView
    private lateinit var closeButton: TextView
    private lateinit var confirmLockTextView: TextView
    private lateinit var compoundButtons: List<NokeProCompoundButton>
    private lateinit var addressTextView: TextView
    private lateinit var editUnlockMethodTextView: TextView
    /**
     * Set only in onMapReady, so it stays null when the lock has no usable coordinates.
     * onDestroyView uses that to decide whether the MapView needs destroying.
     */
    private var mMap: GoogleMap? = null
    private var lockMarker: Marker? = null
    /**
     * Starts as the parcelled argument and is replaced by each non-null value the database
     * observer delivers.
     */
    private var device: PersistedNokeDevice? = null

    /**
     * Blocks a second unlock or unshackle while a connection is under way. The tap handlers set
     * it, and the observer recomputes it from the connection state.
     */
    private var unlockInProgress = false
    /**
     * Every assignment runs editingNameChanged, including the edit button's toggle, but the
     * initial false does not. Each switch back to false saves the name.
     */
    private var editingName by Delegates.observable(false) { _, _, _ -> editingNameChanged() }
    /**
     * Records which action was last started, so updateButton rewrites the text of only the
     * matching button.
     */
    private var currentRequest = RequestType.Unlock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are bound before the arguments are read, because the observer and the API
        // callbacks started below write to them.
        val view = inflater.inflate(R.layout.fragment_lock_preview, container, false)
        setViews(view)

        // With no arguments the device stays null: nothing is observed or fetched, and updateUI
        // leaves the fields empty.
        arguments?.let { args ->
            device = args.getParcelable("device")
            observeDevice(this.device)
            getLockProfile()
            getDeviceLocation()
        }

        // Runs after the argument is parsed, since it needs the device's MAC.
        findLock()
        updateUI()
        setClickListeners()

        return view
    }

    override fun onStart() {
        super.onStart()

        // The dialog exists only while the fragment is shown as a dialog. Setting the main layout
        // to MATCH_PARENT lets the sheet fill the screen height.
        if (dialog != null) {
            dialog!!.findViewById<View>(R.id.main_layout).layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Let the bottom sheet open at the full measured height of the content
        this.view?.let {
            // Posting defers the read until after layout, when measuredHeight holds the real
            // content height instead of zero.
            it.post {
                val parent = it.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as BottomSheetBehavior<*>
                behavior.peekHeight = it.measuredHeight
            }
        }
    }

    /**
     * Fills every text field from the current device. The firmware row and update button show only
     * when an update is available and the user can manage locks.
     */
    private fun updateUI() {
        lockEditText.setText(device?.lockName)
        serialTextView.text = device?.serial
        // A null device fails the == true check and shows "no".
        offlineAccessTextView.text =
                if (device?.hasOfflineUnlock() == true) context?.getString(
                    R.string.yes
                )
                else context?.getString(R.string.no)
        macTextView.text = device?.mac

        activity?.let { unlockMethodTextView.text = device?.unlockMethodText(it) }

        setupButtons()

        this.activity?.let {
            if (device?.updateAvailable == true &&
                PermissionManager(it).hasPermission(Permission.ManageLocks)) {
                updateFirmwareButton.visibility = View.VISIBLE
                firmwareTextView.text = context?.getString(R.string.update_required)
            } else {
                updateFirmwareButton.visibility = View.GONE
                firmwareTextView.text = context?.getString(R.string.up_to_date)
            }
        }
        confirmLockTextView.visibility = if (device?.requiresLockConfirmation == true)
            View.VISIBLE else View.GONE
    }

    /**
     * Binds every view reference. The edit button uses INVISIBLE rather than GONE, so the header
     * keeps its layout for users without ManageLocks.
     */
    private fun setViews(view: View) {

        getDirectionsTextView = view.findViewById(R.id.get_directions_tv)
        lockEditText = view.findViewById(R.id.lock_name)
        editButton = view.findViewById(R.id.edit)
        serialTextView = view.findViewById(R.id.serial_tv)
        offlineAccessTextView = view.findViewById(R.id.offline_access_tv)
        macTextView = view.findViewById(R.id.mac_address_tv)
        unlockMethodTextView = view.findViewById(R.id.unlock_method_tv)
        batteryTextView = view.findViewById(R.id.battery_life_tv)
        firmwareTextView = view.findViewById(R.id.firmware_tv)
        updateFirmwareButton = view.findViewById(R.id.update_firmware_btn)
        batteryImage = view.findViewById(R.id.battery_image)
        mapBackground = view.findViewById(R.id.map_background)
        closeButton = view.findViewById(R.id.close_button)
        addressTextView = view.findViewById(R.id.address_tv)
        editUnlockMethodTextView = view.findViewById(R.id.edit_unlock_method)
        confirmLockTextView = view.findViewById(R.id.confirm_lock_tv)
        compoundButtons = listOf(
            view.findViewById(R.id.compound_button_1),
            view.findViewById(R.id.compound_button_2),
            view.findViewById(R.id.compound_button_3)
        )

        this.activity?.let {
            if (PermissionManager(it).hasPermission(Permission.ManageLocks)) {
                editButton.visibility = View.VISIBLE
            } else {
                editButton.visibility = View.INVISIBLE
            }
        }
    }

    private fun setClickListeners() {
        compoundButtons.forEach { it.setClickListener(this) }
        editUnlockMethodTextView.setOnClickListener { editUnlockMethod() }
        closeButton.setOnClickListener { dismiss() }
        editButton.setOnClickListener { editingName = !editingName }
        updateFirmwareButton.setOnClickListener { updateFirmwareTapped() }
        getDirectionsTextView.setOnClickListener { getDirectionsTapped() }
        confirmLockTextView.setOnClickListener { confirmDeviceLocked() }
    }

    /**
     * Each of the three checks adds exactly one style, so with an activity present the list has
     * one entry per compound button. Unlock and Unshackle are inserted at the front, which pushes
     * earlier entries right. For example, a manager with access to a lock that is not an HD
     * padlock gets [Unlock, Delete, Hidden]. An installer on an HD padlock with access and
     * ManageLocks gets [Unshackle, Unlock, Delete].
     */
    private fun getButtonStyles(): List<NokeProCompoundButtonViewModel.ButtonStyle> {
        val array = ArrayList<NokeProCompoundButtonViewModel.ButtonStyle>()
        this.activity?.let {
            if (PermissionManager(it).hasPermission(Permission.ManageLocks)) {
                array.add(NokeProCompoundButtonViewModel.ButtonStyle.Delete)
            } else {
                array.add(NokeProCompoundButtonViewModel.ButtonStyle.Hidden)
            }

            if (device?.hasAccess == true) {
                array.add(0, NokeProCompoundButtonViewModel.ButtonStyle.Unlock)
            } else {
                array.add(NokeProCompoundButtonViewModel.ButtonStyle.Hidden)
            }

            if (device?.hardwareType == HardwareType.HDPadlock &&
                PermissionManager(it).hasPermission(Permission.InstallerFlag)) {
                array.add(0, NokeProCompoundButtonViewModel.ButtonStyle.Unshackle)
            } else {
                array.add(NokeProCompoundButtonViewModel.ButtonStyle.Hidden)
            }
        }

        return array
    }

    /**
     * Maps the profile's powerDisplay value to label, colour and icon. Low and medium share the
     * orange colour. Any other string leaves the battery row unchanged.
     */
    internal fun setPowerDisplay(powerDisplay: String) {
        context?.let { context ->
            when (powerDisplay) {
                "low" -> {
                    batteryTextView.text = context.getString(R.string.low).toUpperCase()
                    batteryTextView.setTextColor(context.getColorHelper(R.color.nokeOrange))
                    batteryImage.setImageDrawable(
                        context.getDrawableHelper(
                            R.drawable.battery_10
                        )
                    )
                }
                "medium" -> {
                    batteryTextView.text = context.getString(R.string.medium).toUpperCase()
                    batteryTextView.setTextColor(context.getColorHelper(R.color.nokeOrange))
                    batteryImage.setImageDrawable(
                        context.getDrawableHelper(
                            R.drawable.battery_50
                        )
                    )
                }
                "high" -> {
                    batteryTextView.text = context.getString(R.string.high).toUpperCase()
                    batteryTextView.setTextColor(context.getColorHelper(R.color.darkestBlue))
                    batteryImage.setImageDrawable(
                        context.getDrawableHelper(
                            R.drawable.battery_100
                        )
                    )
                }
            }
        }
    }

    private fun findLock() {
        this.activity?.let { act ->
            device?.let { device ->
                val client = ApiClient(act)
                // A missing broadcast version is sent as an empty string.
                client.findLock(device.mac, device.broadcastVersion ?: "")
            }
        }
    }

    /**
     * Styles are matched to buttons by position. Only a Delete button starts active; Unlock and
     * Unshackle are activated later by updateButton as the connection state changes.
     */
    private fun setupButtons() {
        compoundButtons.forEachIndexed { index, button ->
            val style = getButtonStyles()[index]
            button.setup(style)
            button.setActive(style == NokeProCompoundButtonViewModel.ButtonStyle.Delete)
        }
    }

    /**
     * Hidden and any other style fall through with no action.
     */
    override fun buttonTapped(style: NokeProCompoundButtonViewModel.ButtonStyle) {
        Log.d(TAG, "B U T T O N   T A P P E D")
        when (style) {
            NokeProCompoundButtonViewModel.ButtonStyle.Unlock -> unlockTapped()
            NokeProCompoundButtonViewModel.ButtonStyle.Unshackle -> unshackleTapped()
            NokeProCompoundButtonViewModel.ButtonStyle.Delete -> deleteTapped()
            else -> {}
        }
    }

    /**
     * The flag is set only after a connect request was actually issued, that is, when both the
     * activity and the device exist. currentRequest is set first so the observer updates the right
     * button's text.
     */
    private fun unlockTapped() {
        if (unlockInProgress) return

        currentRequest = RequestType.Unlock

        this.activity?.let { act ->
            device?.let {
                NokeDeviceController.getInstance(act).connectToDevice(it, RequestType.Unlock, act)
                unlockInProgress = true
            }
        }
    }

    /**
     * Same flow as unlockTapped, but requesting an unshackle and tracking the Unshackle button.
     */
    private fun unshackleTapped() {
        if (unlockInProgress) return

        currentRequest = RequestType.Unshackle

        this.activity?.let { act ->
            device?.let {
                NokeDeviceController.getInstance(act).connectToDevice(it, RequestType.Unshackle, act)
                unlockInProgress = true
            }
        }
    }

    private fun deleteTapped() {
        deleteLockDialog()
    }

    /**
     * Observation needs a lockId. The lookup callback hands back LiveData, which is attached on
     * the UI thread with this fragment as lifecycle owner, so updates stop with the fragment.
     */
    fun observeDevice(device: PersistedNokeDevice?) {
        this.activity?.let { activity ->
            device?.let {
                it.lockId?.let {
                    DatabaseHelper(activity).observeDeviceById(it) { liveData ->
                        activity.runOnUiThread { liveData?.observe(this, DeviceObserver()) }
                    }
                }
            }
        }
    }

    /**
     * Each non-null emission replaces the fragment's device and refreshes the buttons, the
     * in-progress flag and the marker colour. Null emissions are ignored.
     */
    inner class DeviceObserver: Observer<PersistedNokeDevice?> {
        override fun onChanged(device: PersistedNokeDevice?) {
            device?.let {
                this@LockPreviewFragment.device = device

                updateButton(device)

                // Disconnected and Discovered both clear the flag, so new taps are accepted. Any
                // other state counts as an operation in progress.
                this@LockPreviewFragment.unlockInProgress = device.connectionState != ConnectionState.Disconnected &&
                        device.connectionState != ConnectionState.Discovered

                updateMarker()
            }
        }
    }

    /**
     * Unlock and Unshackle buttons are active in every state except Disconnected. Their label
     * follows the connection state only for the action named by currentRequest.
     */
    private fun updateButton(device: PersistedNokeDevice){
        compoundButtons.forEach { button ->
            when (button.style) {
                NokeProCompoundButtonViewModel.ButtonStyle.Unlock -> {
                    button.setActive(
                        device.connectionState != ConnectionState.Disconnected)
                    if (currentRequest == RequestType.Unlock){
                        updateButtonText(button, device, context?.getString(R.string.unlock))
                    }
                }

                NokeProCompoundButtonViewModel.ButtonStyle.Unshackle -> {
                    button.setActive(
                        device.connectionState != ConnectionState.Disconnected)
                    if (currentRequest == RequestType.Unshackle){
                        updateButtonText(button, device, context?.getString(R.string.unshackle))
                    }
                }
                else -> {}
            }
        }
        confirmLockTextView.visibility = if (device.requiresLockConfirmation) View.VISIBLE else View.GONE
    }

    /**
     * The label comes from the home-cell view model for the given connection state, falling back
     * to the supplied default text.
     */
    private fun updateButtonText(button: NokeProCompoundButton, device: PersistedNokeDevice, defaultText: String?){
        this.activity?.let {
            val model = PersistedNokeDeviceViewModel(it, device, PersistedNokeDeviceViewModel.ViewType.HomeCell)
            button.buttonText.text = model.text(device.connectionState, defaultText, false)
        }
    }

    /**
     * Sends {"id", "name"} to the API. Only on success is the new name written to the fragment's
     * current device and saved to the database. Errors go to handleError when the context is an
     * Activity, otherwise to a toast. A missing lockId skips the update entirely.
     */
    private fun updateName(name: String) {
        context?.let { context ->
            device?.let { device ->
                device.lockId?.let {
                    try {
                        val json = JSONObject()
                        json.put("id", it)
                        json.put("name", name)
                        ApiClient(context).updateLock(json) { err ->
                            if (err == null) {
                                // Uses this.device rather than the captured device, so a copy the
                                // observer delivered in the meantime is the one updated.
                                this.device?.let { it.lockName = name; DatabaseHelper(context).updateDevice(it) }
                            } else {
                                err.let {
                                    if (context is Activity) {
                                        context.handleError(it)
                                    } else {
                                        context.asyncToast(err.message)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Catches failures while building the JSON or starting the request.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Latitude and longitude are stored as strings. Either one missing or non-numeric leaves the
     * map uninitialised and the address and directions views hidden.
     */
    private fun getDeviceLocation(){
        val lat = device?.latitude?.toDoubleOrNull()
        val lon = device?.longitude?.toDoubleOrNull()

        if (lat != null && lon != null) {
            this.activity?.let {
                // The MapView lifecycle starts here, by hand. getMapAsync later calls onMapReady
                // on this fragment.
                mapBackground.onCreate(null)
                mapBackground.getMapAsync(this)

                // The geocoder blocks on the network, so it runs on a background thread.
                doAsync {
                    try {
                        // Asks for at most one result and uses its first address line. An empty
                        // result leaves the address views hidden.
                        val address = Geocoder(it).getFromLocation(lat, lon, 1).firstOrNull()

                        if (address != null){
                            it.runOnUiThread {
                                addressTextView.text = address.getAddressLine(0)
                                addressTextView.visibility = View.VISIBLE
                                getDirectionsTextView.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        // Geocoder failures, such as no network or a bad coordinate, are only
                        // logged.
                        Log.d(TAG, "Invalid location")
                    }
                }
            }
        } else {
            Log.d(TAG, "Lon/Lat == null")
        }
    }

    private fun getLockProfile() {
        this.activity?.let { act ->
            device?.let {
                it.lockId?.let {
                    ApiClient(act).lockProfile(it) { error, profile ->
                        act.runOnUiThread {
                            if (error == null) {
                                // Passing null as the fallback means a profile without
                                // powerDisplay skips the battery update instead of passing an
                                // empty string.
                                profile.optString("powerDisplay", null)?.let { display -> setPowerDisplay(display) }
                            } else {
                                act.handleError(error)
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * The confirmation message appends the lock's name. Only the positive button goes on to
     * deleteLock.
     */
    fun deleteLockDialog() {
        context?.let {context ->
            val message = "${context.getString(R.string.delete_lock_confirm)} ${device?.lockName}?"
            AlertDialog.Builder(context)
                .setTitle(R.string.delete_lock)
                .setMessage(message)
                .setPositiveButton(R.string.delete) { _, _ -> deleteLock() }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
    }

    /**
     * Requires a lockId. The sheet closes only after the API reports success; errors are handled
     * on the UI thread and leave it open.
     */
    private fun deleteLock() {

        this.activity?.let {act ->
            device?.let {
                it.lockId?.let {
                    ApiClient(act).deleteLock(it) { error ->
                        act.runOnUiThread {
                            if (error == null) {
                                dismiss()
                            } else {
                                act.handleError(error)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The map starts at a fixed coordinate with gestures and the compass off, so it acts as a
     * static backdrop. addLockMarker then moves the camera to the lock.
     */
    override fun onMapReady(map: GoogleMap) {

        this.activity?.let {
            mapBackground.visibility = View.VISIBLE
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(it, R.raw.style))
            map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(40.00, 110.00)))
            // Marker taps are routed to onMarkerClick, whose true result consumes them.
            map.setOnMarkerClickListener(this)
            map.uiSettings.setAllGesturesEnabled(false)
            map.uiSettings.isCompassEnabled = false

            mMap = map
            addLockMarker()
            // The map is resumed only once it is ready. Its lifecycle is driven by hand here,
            // starting with onCreate(null) in getDeviceLocation and ending in onDestroyView.
            mapBackground.onResume()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The MapView may only be destroyed after onCreate, and a map is only held once
        // getDeviceLocation has created it.
        if (mMap != null) mapBackground.onDestroy()
    }

    /**
     * On the first call, builds a coloured marker and jumps the camera to zoom 16. Later calls
     * only move the existing marker and animate to zoom 15. Nothing happens without valid
     * coordinates, and without a map only an error is logged.
     */
    private fun addLockMarker(){
        context?.let {
            val lat = device?.latitude?.toDoubleOrNull()
            val lon = device?.longitude?.toDoubleOrNull()
            if (lat != null && lon != null) {
                mMap?.let { map ->
                    // The camera is centred slightly south of the marker
                    lockMarker?.let {
                        it.position = LatLng(lat, lon)
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.position.latitude - 0.0029, it.position.longitude), 15f))
                    } ?: run {

                        val markerDrawableHelper = ShapeDrawableBitmapHelper()
                        val drawable = it.getDrawableHelper(R.drawable.lock_marker)!!
                        // Uses the device's indicator colour, or the default blue when there is no
                        // device colour.
                        val color = device?.getIndicatorColor(it) ?: it.getColorHelper(R.color.nokeBlue)
                        // The icon is rendered from the lock drawable at size 40, tinted with the
                        // chosen colour.
                        val icon = BitmapDescriptorFactory.fromBitmap(markerDrawableHelper.getBitmapFromShape(drawable, 40, color))
                        lockMarker = map.addMarker(MarkerOptions().position(LatLng(lat, lon)).icon(icon))
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lockMarker!!.position.latitude - 0.0029, lockMarker!!.position.longitude), 16f))
                    }
                } ?: Log.e(TAG, "MAP IS NULL")
            }
        }
    }

    /**
     * Returning true marks the tap as handled, so the map skips its default marker reaction.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    /**
     * Re-tints the existing marker with the current device's colour. Before the map has created a
     * marker it returns at once, because addLockMarker will pick up the current colour when it
     * creates one.
     */
    fun updateMarker() {
        lockMarker ?: return

        context?.let {
            val markerDrawableHelper = ShapeDrawableBitmapHelper()
            val drawable = it.getDrawableHelper(R.drawable.lock_marker)!!
            val color = device?.getIndicatorColor(it) ?: it.getColorHelper(R.color.nokeBlue)
            val icon = BitmapDescriptorFactory.fromBitmap(markerDrawableHelper.getBitmapFromShape(drawable, 40, color))
            lockMarker?.setIcon(icon)
        }
    }

    /**
     * Entering edit mode makes the field focusable, puts the cursor at the end and asks for the
     * keyboard. Leaving it hides the keyboard, makes the field read-only again and submits the
     * text even when it is unchanged.
     */
    private fun editingNameChanged() {
        if (editingName) {
            editButton.text = context?.getString(R.string.save)
            lockEditText.isFocusable = true
            lockEditText.isFocusableInTouchMode = true
            lockEditText.requestFocus()
            lockEditText.setSelection(lockEditText.text.toString().length)
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(lockEditText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            lockEditText.hideKeyboard()
            editButton.text = context?.getString(R.string.edit)
            lockEditText.clearFocus()
            lockEditText.isFocusable = false
            updateName(lockEditText.text.toString())
        }
    }

    /**
     * The chooser receives the device as its "device" argument and reports back through
     * unlockMethodChanged. It cannot be cancelled, so it closes only through its own actions.
     */
    private fun editUnlockMethod(){
        device?.let {
            val fragment = SelectUnlockMethodDialogFragment()
            fragment.setDelegate(this)
            val bundle = Bundle()
            fragment.isCancelable = false
            bundle.putParcelable("device", it)
            fragment.arguments = bundle
            fragment.show(childFragmentManager, "unlock_method")
        }
    }

    /**
     * Does nothing unless the host activity is MainActivity. The lock is identified by its MAC.
     */
    private fun confirmDeviceLocked(){
        device?.let {
            (activity as? MainActivity)?.showLockLockedConfirmation(it.mac)
        }
    }

    /**
     * Re-reads the unlock-method label from the fragment's current device.
     */
    override fun unlockMethodChanged() {
        this.activity?.let { unlockMethodTextView.text = device?.unlockMethodText(it) }
    }

    /**
     * Asks for confirmation first; only the Update button starts the firmware activity.
     */
    private fun updateFirmwareTapped() {
        AlertDialog.Builder(this.activity)
            .setTitle(R.string.update_firmware_title)
            .setMessage(R.string.update_firmware_message)
            .setPositiveButton(R.string.update) { _, _ -> updateFirmware() }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()
            .show()
    }

    /**
     * Passes the whole device to the firmware screen as the "device" extra.
     */
    private fun updateFirmware() {
        device?.let {
            this.activity?.let { activity ->
                val intent = Intent(activity, UpdateFirmwareActivity::class.java)
                intent.putExtra("device", it)
                activity.startActivity(intent)
            }
        }
    }

    companion object {

        /**
         * Log tag for this class.
         */
        val TAG: String = LockPreviewFragment::class.java.simpleName

    }

    /**
     * Builds a directions URI from the raw coordinate strings and sends it to the maps app only.
     * Either coordinate being null means nothing is started.
     */
    private fun getDirectionsTapped(){
        device?.let {
            it.latitude?.let { lat ->
                it.longitude?.let { lon ->
                    val uri = Uri.parse("http://maps.google.com/maps?daddr=$lat,$lon")
                    val maps = Intent(Intent.ACTION_VIEW, uri)
                    maps.setPackage("com.google.android.apps.maps")
                    startActivity(maps)
                }
            }
        }
    }

}
