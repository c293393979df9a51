/*
 * Walks one lock through a two-phase setup on screen, driven by connection-state callbacks from
 * the shared NokeDeviceController singleton that this activity registers itself with. The lock's
 * address comes from the "mac" intent extra. The first Discovered state starts a Setup connection;
 * the first Unlocked state ends that phase and disconnects the lock. A later Discovered, arriving
 * more than three seconds after a disconnect, starts an Unlock connection. The next Unlocked state
 * fetches the lock profile from the API, stores it in the local database and shows completion. Any
 * controller error sets a flag that stops all later steps and shows the error text.
 */
package com.ixlatix.nokepro.ui.locks

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.api.ApiClient
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.NokeDeviceControllerDelegate
import com.ixlatix.nokepro.controllers.NokeDeviceControllerErrorDelegate
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.DatabaseHelper
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.asyncLongToast
import com.ixlatix.nokepro.extensions.connectionStateEnum
import com.ixlatix.nokepro.extensions.RipplePulseLayout
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.ui.web_view.WebViewActivity
import java.util.Date

class FinishLockSetupActivity : AppCompatActivity(), NokeDeviceControllerDelegate,
    NokeDeviceControllerErrorDelegate {

    /**
     * The only lock this screen reacts to; while it is null, no setup or unlock step can start.
     */
    private var mac: String? = null
    private lateinit var ripplePulseLayout: RipplePulseLayout
    private lateinit var waitingTextView: TextView
    private lateinit var instructionsTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var showSupportTextView: TextView

    /**
     * These flags make each phase start once and let an error freeze the flow; setupFinished also
     * changes how the Discovered and Unlocked states are handled.
     */
    private var setupStarted = false
    private var unlockStarted = false
    private var setupFinished = false
    private var errorOccurred = false
    /**
     * Epoch milliseconds of the last Disconnected state; it stays null until one arrives.
     */
    private var disconnectTime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish_setup)
        setViews()
        setListeners()
        // Registering before the device lookup means callbacks that arrive after the lookup reach
        // this screen.
        NokeDeviceController.getInstance(this).delegate = this
        NokeDeviceController.getInstance(this).errorDelegate = this
        intent?.let {
            mac = it.getStringExtra("mac")
            fetchDevice()
        }
        ripplePulseLayout.startRippleAnimation()
    }

    private fun fetchDevice() {
        mac?.let {mac ->
            val device = NokeDeviceController.getInstance(this).nokeWithMac(mac)
            if (device == null) { return }
            // A lock that is already Discovered starts setup at once; otherwise setup waits for
            // didUpdateState to report Discovered.
            if (device.connectionStateEnum == ConnectionState.Discovered) {
                startSetup()
            }
        }
    }

    private fun setViews() {
        ripplePulseLayout = findViewById(R.id.ripplepulse)
        waitingTextView = findViewById(R.id.waiting_tv)
        titleTextView = findViewById(R.id.title_tv)
        instructionsTextView = findViewById(R.id.instructions_tv)
        showSupportTextView = findViewById(R.id.support_tv)
    }

    private fun setListeners() {
        showSupportTextView.setOnClickListener {
            showSupportPage()
        }
    }

    private fun startSetup() {
        // This guard protects against both the immediate start from fetchDevice and repeated
        // Discovered callbacks.
        if (setupStarted || errorOccurred) { return }
        mac?.let {
            // The flag is set before the UI block is posted, so a second call made before that
            // block runs is stopped by the guard.
            setupStarted = true
            runOnUiThread {
                NokeDeviceController.getInstance(this).connectToDevice(it, RequestType.Setup, this)
                waitingTextView.text = getString(R.string.uploading)
                ripplePulseLayout.visibility = View.VISIBLE
                titleTextView.text = getString(R.string.setup)
                instructionsTextView.text = getString(R.string.please_wait_uploading)
            }

        }
    }

    /**
     * Disconnecting here ends the Setup connection, so the lock must be woken and discovered again
     * before the Unlock phase can begin.
     */
    private fun setupFinished() {
        if (errorOccurred) { return }
        // Set outside the UI block, so any state callback after this point already takes the
        // unlock branch.
        setupFinished = true
        runOnUiThread {
            mac?.let {
                NokeDeviceController.getInstance(this).disconnectDevice(it)
            }
            ripplePulseLayout.visibility = View.INVISIBLE
            waitingTextView.text = getString(R.string.scanning)
            instructionsTextView.text = getString(R.string.wake_lock_instructions)
            titleTextView.text = getString(R.string.wake_lock)
        }
    }

    private fun startUnlock() {
        // Like startSetup, this runs at most once and never after an error.
        if (unlockStarted || errorOccurred) { return }
        mac?.let {
            unlockStarted = true
            ripplePulseLayout.visibility = View.VISIBLE
            NokeDeviceController.getInstance(this).connectToDevice(it, RequestType.Unlock, this)
            waitingTextView.text = getString(R.string.syncing)
            titleTextView.text = getString(R.string.finishing_setup)
            instructionsTextView.text = getString(R.string.please_wait_setup)
        }
    }

    private fun unlockFinished() {
        if (errorOccurred) { return }
        runOnUiThread {
            ripplePulseLayout.stopRippleAnimation()
            ripplePulseLayout.visibility = View.GONE
            titleTextView.text = getString(R.string.setup_complete)
            instructionsTextView.visibility = View.INVISIBLE
            waitingTextView.text = getString(R.string.done)
            waitingTextView.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * On an API error the message is shown as a toast; a null profile or a failed parse ends
     * silently, and the screen keeps showing the syncing state.
     */
    private fun lockProfile(mac: String) {
        val apiClient = ApiClient(this)
        apiClient.lockProfile(mac) { error, profile ->
            error?.let {
                asyncLongToast(it.message)
            } ?: run {
                profile?.let {
                    // Only a profile that parses is inserted into the database, and only then is
                    // the completion screen shown.
                    PersistedNokeDevice.parse(profile, true)?.let {
                        val db = DatabaseHelper(this)
                        db.insertDevice(it)
                        unlockFinished()
                    }
                }
            }
        }
    }

    // NokeDeviceControllerDelegate method implementations

    override fun didUpdateState(state: ConnectionState, noke: NokeDevice) {
        // Ignores states reported for any lock other than the one being set up.
        if (noke.mac != mac) { return }
        if (state == ConnectionState.Discovered) {
            if (setupFinished) {
                // With no disconnect recorded yet, the unlock is not started. Example: a
                // disconnect at 10000 ms and a Discovered state at 12000 ms is ignored, since
                // 12000 is not above 13000; one at 13500 ms starts the unlock.
                disconnectTime?.let {
                    val now = Date().time
                    if (now > it + 3000) {
                        startUnlock()
                    }
                }
            } else {
                startSetup()
            }
        }
        // The first Unlocked state ends the Setup phase; any Unlocked state after that fetches and
        // stores the profile.
        if (state == ConnectionState.Unlocked && noke.mac == mac) {
            if (!setupFinished) {
                setupFinished()
            } else {
                lockProfile(noke.mac)
            }
        }
        if (state == ConnectionState.Disconnected) {
            // Recorded for every disconnect, including the one setupFinished requests, and read by
            // the Discovered branch above.
            disconnectTime = Date().time
        }
    }

    override fun didUnlock(noke: NokeDevice) {
        // Do nothing
    }

    override fun didDiscover(noke: NokeDevice, type: HardwareType) {
        // Do nothing
    }

    override fun didDiscoverNew(noke: NokeDevice, type: HardwareType) {
        // Do nothing
    }

    override fun didDisconnect(noke: NokeDevice) {
        // Do nothing
    }

    /**
     * Uses the interface's default behaviour unchanged.
     */
    override fun showLockLockedConfirmation(mac: String) {
        super.showLockLockedConfirmation(mac)
    }

    // End NokeDeviceControllerDelegate method implementations

    // NokeDeviceControllerErrorDelegate method implementations

    override fun errorDidOccur(error: NokeError, noke: NokeDevice?) {
        // Every controller error ends the flow, whichever phase it happens in.
        handleSetupError(error, noke)
    }

    override fun didError(noke: NokeDevice, error: NokeError) {
        // Do nothing
    }

    // End NokeDeviceControllerErrorDelegate method implementations

    private fun handleSetupError(error: NokeError, noke: NokeDevice?) {
        // Set before the UI block is posted, so setup, unlock and finish steps that run afterwards
        // return early.
        errorOccurred = true
        runOnUiThread {
            instructionsTextView.text = error.getUserFacingString(this)
            waitingTextView.text = getString(R.string.ok)
            titleTextView.text = getString(R.string.error)
            ripplePulseLayout.stopRippleAnimation()
            ripplePulseLayout.visibility = View.GONE
            noke?.let {
                // The lock is disconnected and removed from the controller, so a retry has to
                // discover it again.
                NokeDeviceController.getInstance(this).disconnectDevice(it.mac)
                NokeDeviceController.getInstance(this).removeDevice(noke)
            }
            waitingTextView.setOnClickListener {
                finish()
            }
        }
    }

    private fun showSupportPage() {
        val intent = Intent(this, WebViewActivity::class.java)
        // The page address is passed to WebViewActivity through the "url" extra.
        intent.putExtra("url", "https://vendor.example/contact-us")
        startActivity(intent)
    }

    companion object {
        /**
         * The simple class name, usable as a log tag.
         */
        val TAG: String = FinishLockSetupActivity::class.java.simpleName
    }
}
