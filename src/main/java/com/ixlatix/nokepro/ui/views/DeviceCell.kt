/*
 * Shows one lock in a list cell, with unlock and unshackle buttons, and turns taps into requests.
 * onFinishInflate binds the child views and wires both buttons to this cell. showData runs for
 * each bound item and refreshes texts, visibilities and the buttons' active state. buttonTapped
 * forwards a request to the listener and stores the request type against the device's mac in the
 * database. unlockInProgress links the two: a tap sets it, and only showData clears it.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.PermissionManager
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.view_models.NokeProCompoundButtonViewModel
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel

class DeviceCell : LinearLayout, RecyclerViewCell<PersistedNokeDevice>, NokeProCompoundButton.NokeProCompoundButtonClickListener {

    companion object {
        val TAG: String = DeviceCell::class.java.simpleName
    }

    /**
     * Receives the request type and the device for each accepted tap.
     */
    interface DeviceCellButtonTappedListener {
        fun buttonTapped(requestType: RequestType, item: PersistedNokeDevice)
    }

    var listener: DeviceCellButtonTappedListener? = null
    /**
     * Blocks repeat taps from the moment one is sent until showData sees the lock Unlocked or
     * Disconnected, or shows another device.
     */
    private var unlockInProgress: Boolean = false
    private lateinit var image: ImageView
    private lateinit var lockName: TextView
    private lateinit var serial: TextView
    private lateinit var unshackleButton: NokeProCompoundButton
    private lateinit var unlockButton: NokeProCompoundButton
    private lateinit var notificationView: TextView
    /**
     * Set only by showData, so showData must run before a tap reaches buttonTapped.
     */
    private lateinit var device: PersistedNokeDevice

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        image = findViewById(R.id.image_view)
        lockName = findViewById(R.id.name_tv)
        serial = findViewById(R.id.serial_tv)
        unshackleButton = findViewById(R.id.unshackle_button)
        unlockButton = findViewById(R.id.unlock_button)
        notificationView = findViewById(R.id.notification_view)
        // This runs after the findViewById calls, because setupButtons uses the bound buttons.
        setupButtons()
    }

    private fun setupButtons() {
        unshackleButton.setup(NokeProCompoundButtonViewModel.ButtonStyle.Unshackle)
        unshackleButton.setClickListener(this)
        unlockButton.setup(NokeProCompoundButtonViewModel.ButtonStyle.Unlock)
        unlockButton.setClickListener(this)
    }

    override fun showData(item: PersistedNokeDevice) {
        // A reused cell showing another device drops the old device's guard.
        if (this::device.isInitialized && device.mac != item.mac) unlockInProgress = false
        device = item
        lockName.text = item.lockName
        serial.text = item.serial
        // Without access the unlock button is removed from layout entirely.
        unlockButton.visibility = if (item.hasAccess) { View.VISIBLE } else { View.GONE }
        when (item.connectionState) {
            // Any other state leaves the guard as it was, so an update arriving mid-request keeps
            // blocking taps.
            ConnectionState.Unlocked, ConnectionState.Disconnected -> { unlockInProgress = false }
            else -> {}
        }
        // All three must hold: HDPadlock hardware, access, and the InstallerFlag permission.
        // Otherwise the unshackle button is GONE.
        unshackleButton.visibility = if (item.hardwareType == HardwareType.HDPadlock && item.hasAccess && PermissionManager(context).hasPermission(Permission.InstallerFlag)) {
            View.VISIBLE } else {
                View.GONE }
        // Every state except Disconnected counts as active, and both buttons share that flag.
        val active = device.connectionState != ConnectionState.Disconnected
        unshackleButton.setActive(active)
        unlockButton.setActive(active)
        notificationView.visibility = if (device.requiresLockConfirmation) { View.VISIBLE } else { View.GONE }
        // Only the label of the button matching currentRequest is rewritten, and the other keeps
        // its earlier text.
        when (item.currentRequest) {
            RequestType.Unlock -> updateUnlockText()
            RequestType.Unshackle -> updateUnshackleText()
            else -> {}
        }
    }

    private fun updateUnshackleText() {
        // apply makes getString resolve against the cell's context.
        context.apply {
            val model = PersistedNokeDeviceViewModel(context, device, PersistedNokeDeviceViewModel.ViewType.HomeCell)
            val unshackle = getString(R.string.unshackle)
            // The view model picks the label from the connection state, with "unshackle" as the
            // base string.
            unshackleButton.buttonText.text = model.text(device.connectionState, unshackle, false)
        }
    }

    private fun updateUnlockText() {
        context.apply {
            val model = PersistedNokeDeviceViewModel(context, device, PersistedNokeDeviceViewModel.ViewType.HomeCell)
            val unlock = getString(R.string.unlock)
            // Same as the unshackle label, using the unlock string as the base.
            unlockButton.buttonText.text = model.text(device.connectionState, unlock, false)
        }
    }

    override fun buttonTapped(style: NokeProCompoundButtonViewModel.ButtonStyle) {
        // One flag covers both buttons, so a pending unlock also blocks unshackle.
        if (unlockInProgress) { return }
        when (style) {
            NokeProCompoundButtonViewModel.ButtonStyle.Unlock -> {
                // The listener is told first, then the guard is set, then the request type is
                // written for this mac.
                listener?.buttonTapped(RequestType.Unlock, device)
                unlockInProgress = true
                DatabaseHelper(context).updateRequestType(RequestType.Unlock, device.mac)
            }
            NokeProCompoundButtonViewModel.ButtonStyle.Unshackle -> {
                listener?.buttonTapped(RequestType.Unshackle, device)
                unlockInProgress = true
                DatabaseHelper(context).updateRequestType(RequestType.Unshackle, device.mac)
            }
            else -> {}
        }
    }
}
