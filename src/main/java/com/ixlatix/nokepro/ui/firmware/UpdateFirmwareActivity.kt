package com.ixlatix.nokepro.ui.firmware

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.DfuService
import com.ixlatix.nokepro.controllers.FirmwareUpdateDelegate
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.NokeDeviceControllerErrorDelegate
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import java.io.File
import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

/**
 * UpdateFirmwareActivity
 *
 * Activity for handling the firmware update process
 */
class UpdateFirmwareActivity : AppCompatActivity(), FirmwareUpdateDelegate, NokeDeviceControllerErrorDelegate {

    private lateinit var progressTextView: TextView
    private lateinit var instructionTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var actionButton: TextView

    var device: PersistedNokeDevice? = null
    private var firmwareFile: File? = null
    /**
     * Guards connectToDevice so repeated Discovered updates from the database start only one
     * connection.
     */
    private var connectionStarted: Boolean = false
    /**
     * Set when DFU begins; from then on updateUI ignores database changes so the screen is not
     * reset mid-update.
     */
    private var updateStarted = false
    private lateinit var progressListener: ProgressListener

    //----------------------------------------
    // MARK: - Lifecycle Overrides -
    //----------------------------------------

    override fun onBackPressed() {
        // Scanning is restarted before leaving, since the firmware flow stops the normal scan.
        NokeDeviceController.getInstance(this).startScanning()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        DfuServiceListenerHelper.unregisterProgressListener(this, progressListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_firmware)
        // Registered before the device is loaded so errors during wake or connection reach this
        // screen.
        NokeDeviceController.getInstance(this).errorDelegate = this

        // Set views
        setViews()
        // Pull device from intent
        if(intent != null && intent.hasExtra("device")) {
            intent.getParcelableExtra<PersistedNokeDevice?>("device")?.also {
                // Set device on activity
                device = it
                // The UI is first drawn from the intent copy, then redrawn from the database copy
                // once fetchDevice returns.
                updateUI(it)
                // Attempt to fetch device
                it.lockId?.also { lockId ->
                    fetchDevice(lockId)
                }
            }
        }
        progressListener = ProgressListener()
        // The listener is built here and unregistered in onDestroy.
        DfuServiceListenerHelper.registerProgressListener(this, progressListener)
    }

    /**
     * Set Views and click listeners
     */
    private fun setViews(){
        progressTextView = findViewById(R.id.progress_tv)
        progressBar = findViewById(R.id.progress_bar)
        instructionTextView = findViewById(R.id.instructions_tv)
        actionButton = findViewById(R.id.action_button)
        // SRC_ATOP tints only the pixels the background already draws, keeping its shape.
        actionButton.background.setColorFilter(
            this.getColorHelper(R.color.nokeBlue),
            PorterDuff.Mode.SRC_ATOP
        )
        // Hidden until the update finishes; updateFailed sets it to GONE.
        actionButton.visibility = View.INVISIBLE
    }

    //----------------------------------------
    // MARK: - Debug -
    //----------------------------------------

    private fun setDebugReceiver() {
        val filter = IntentFilter("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG")
        LocalBroadcastManager.getInstance(this).registerReceiver(Receiver(), filter)
    }

    //----------------------------------------
    // MARK: - Checking Device State -
    //----------------------------------------

    /**
     * Initiates fetching device from database
     * @param lockId  The lockId that we are trying to fetch
     * @note This method is async and has no real guarantee that it will find a device
     */
    private fun fetchDevice(lockId: Int){
        Log.d(TAG, "Fetching Device")
        val dbHelper = DatabaseHelper(this)
        dbHelper.deviceById(lockId){
            if(it != null){
                // Updates UI to based on most recently fetched device
                updateUI(it)
                // Observed device
                it.lockId?.also { id ->
                    observeDevice(id)
                }
            }
        }
    }

    /**
     * Updates UI properties of activity to show current device state
     * @param device  The device we want to represent on the UI
     */
    private fun updateUI(device: PersistedNokeDevice){
        if (updateStarted){
            return
        }
        // Database callbacks and observers can arrive off the main thread, so view changes are
        // posted to it.
        runOnUiThread {
            when(device.connectionState){
                ConnectionState.Disconnected -> {
                    instructionTextView.text = getString(R.string.wake_lock)
                }
                ConnectionState.Discovered -> {
                    // Attempt to connect to this device
                    connectToDevice(device)
                    instructionTextView.text = getString(R.string.downloading_firmware_update)

                }
                else -> {}
            }
        }
    }

    /**
     * Starts observing the Device in the locks database as the lock is scanning for this activities device
     * @param lockId  The lockId that we are trying to observe
     */
    private fun observeDevice(lockId: Int){
        Log.d(TAG, "Observing Device")
        val dbHelper = DatabaseHelper(this)
        dbHelper.observeDeviceById(lockId){ liveData ->
            runOnUiThread {
                // The LiveData is tied to this activity's lifecycle, so observation stops when the
                // activity is destroyed.
                liveData?.observe(this, DeviceObserver())
            }
        }
    }

    /**
     * Initiates connection to device with RequestType set to .FirmwareUpdate
     * @param persistedDevice  The device we wish to connection to
     */
    private fun connectToDevice(persistedDevice: PersistedNokeDevice){
        if (!connectionStarted){
            // Set connectionStarted to true so the connection is only attempted once
            connectionStarted = true
            // Add FirmwareUpdateDelegate to NokeDeviceController
            NokeDeviceController.getInstance(this).firmwareUpdateDelegate = this
            // Attempt connection to device
            NokeDeviceController.getInstance(this).connectToDevice(persistedDevice, RequestType.FirmwareUpdate, this)
        }
    }

    /**
     * Updates the UI to match the progress in the firmware update
     * @param progress  The percentage that the firmware update is complete
     */
    fun updateProgress(progress: Int){
        runOnUiThread {
            progressBar.progress = progress
            progressTextView.text = "$progress%"
        }
    }

    //----------------------------------------
    // MARK: - Firmware Update Delegate -
    //----------------------------------------

    override fun firmwareUpdateReady(file: File) {
        Log.d("NokeDeviceController", "Firmware update ready, starting scanning for firmware devices")
        // These lines set views directly without runOnUiThread, so this callback has to arrive on
        // the main thread.
        progressTextView.text = "0%"
        instructionTextView.text = getString(R.string.preparing_device)
        firmwareFile = file
        runOnUiThread {
            NokeDeviceController.getInstance(this).startScanningForFirmwareDevices()
        }
    }

    override fun nokeReadyForFirmwareUpdate(noke: NokeDevice) {
        instructionTextView.text = getString(R.string.updating_firmware)
        // Stop scanning now that we have dfu device
        NokeDeviceController.getInstance(this).stopScanning(this)
        // If no firmware file has been received yet, the DFU device is found but no update is
        // started.
        firmwareFile?.let {
            runOnUiThread {
                startUpdate(noke, it)
            }
        }
    }

    //----------------------------------------
    // MARK: - DFU Progress Listener -
    //----------------------------------------

    private inner class ProgressListener : DfuProgressListener {
        override fun onDeviceConnected(deviceAddress: String) {}

        override fun onDfuProcessStarting(deviceAddress: String) {
            // Flagged at the start of DFU so later database updates cannot trigger a new
            // connection or change the instructions.
            updateStarted = true
        }

        override fun onDfuAborted(deviceAddress: String) {
            updateFailed()
        }

        override fun onProgressChanged(
            deviceAddress: String, percent: Int, speed: Float,
            avgSpeed: Float, currentPart: Int, partsTotal: Int
        ) {
            updateProgress(percent)
        }

        override fun onDfuCompleted(deviceAddress: String) {
            updateFinished()
        }

        override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {
            updateFailed()
            Log.d(TAG, "Error: $error $message $errorType $deviceAddress")
        }

        override fun onDeviceConnecting(deviceAddress: String) {}
        override fun onDeviceDisconnecting(deviceAddress: String?) {}
        override fun onDeviceDisconnected(deviceAddress: String) {}
        override fun onDfuProcessStarted(deviceAddress: String) {}
        override fun onEnablingDfuMode(deviceAddress: String) {}
        override fun onFirmwareValidating(deviceAddress: String) {}
    }

    class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.also {
                // Logs every extra of the DFU log broadcast, once setDebugReceiver has registered
                // this receiver.
                Log.d(TAG, "${it.extras}")
            }
        }
    }


    //----------------------------------------
    // MARK: - Starting Update -
    //----------------------------------------

    private fun startUpdate(noke: NokeDevice, file: File){
        Log.d(TAG, "File Length: ${file.length()}")
        // On versions below O no update starts and the screen shows no error, only a log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and above, a foreground service needs a notification channel before it can
            // start.
            DfuServiceInitiator.createDfuNotificationChannel(this)

            // The updater targets the device by its MAC address. A foreground service keeps the
            // transfer running in the background.
            val starter: DfuServiceInitiator = DfuServiceInitiator(noke.mac)
                .setDeviceName(noke.name)
                .setForeground(true)
                .setKeepBond(true)
                .setPrepareDataObjectDelay(500L)
                .setDisableNotification(true)

            // The firmware file is given to the updater as a zip package by its path.
            starter.setZip(file.path)

            starter.start(this, DfuService::class.java)
        } else {
            Log.d(TAG, "Device version too low")
        }
    }

    //----------------------------------------
    // MARK: - Update Conditions -
    //----------------------------------------

    /**
     * Sets UI elements to show update is finished
     */
    private fun updateFinished() {
        runOnUiThread {
            // show done text
            instructionTextView.text = getString(R.string.firmware_update_complete)
            actionButton.visibility = View.VISIBLE
            actionButton.text = getString(R.string.done)
            // change button click listener
            actionButton.setOnClickListener { finishActivity() }
        }
    }

    /**
     * Sets UI elements to show update failed
     */
    private fun updateFailed() {
        runOnUiThread {
            // show error text
            instructionTextView.text = getString(R.string.firmware_update_error)
            // hide retry button
            actionButton.visibility = View.GONE
            actionButton.text = getString(R.string.retry)
            // change button click listener
            actionButton.setOnClickListener { retryUpdate() }
        }
    }

    private fun cancelUpdate() {
    }

    private fun retryUpdate() {
    }

    /***
     * Finishes the activity and handles any cleanup functions
     */
    private fun finishActivity() {
        // stop scanning for firmware devices
        NokeDeviceController.getInstance(this).stopScanningForFirmwareDevices()
        // start scanning for nokes again
        NokeDeviceController.getInstance(this).startScanning()

        finish()
    }

    //----------------------------------------
    // MARK: - NokeDeviceControllerErrorDelegate -
    //----------------------------------------

    override fun errorDidOccur(error: NokeError, noke: NokeDevice?) {
        // Something went wrong during wake/connection process so set state
        updateFailed()
        // The device is disconnected only when its MAC address is known.
        noke?.mac?.let {
            NokeDeviceController.getInstance(this).disconnectDevice(it)
        }
    }

    //----------------------------------------
    // MARK: - DeviceObserver -
    //----------------------------------------

    private inner class DeviceObserver: Observer<PersistedNokeDevice?> {
        override fun onChanged(value: PersistedNokeDevice?) {
            // Called whenever device in database gets updated
            value?.also {
                device = it
                // updateUI returns at once after DFU has started, so only the stored device
                // changes then.
                updateUI(it)
            }
        }
    }

    //----------------------------------------
    // MARK: - Static Values -
    //----------------------------------------

    companion object {
        /**
         * Shared by the static Receiver, which cannot see the activity's own members.
         */
        val TAG: String = UpdateFirmwareActivity::class.java.simpleName
    }

}
