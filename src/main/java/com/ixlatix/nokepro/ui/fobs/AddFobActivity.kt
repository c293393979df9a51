/*
 * Runs the pairing of a new fob. It scans for fobs and connects to the first discovered device
 * whose hardware type is Fob. Once connected, the user names the fob, then fob setup is requested
 * and completion is shown. Controller callbacks arrive through the delegate methods and move the
 * screen between waiting, naming, syncing and done. Three flags, shared by the Next button handler
 * and those callbacks, decide whether a new connection or rediscovery restarts setup, reconnects,
 * or is ignored. Going back swaps fob scanning for regular scanning.
 */
package com.ixlatix.nokepro.ui.fobs

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.NokeDeviceControllerDelegate
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.extensions.RipplePulseLayout
import com.ixlatix.nokepro.extensions.getConnectionStateEnum
import com.ixlatix.nokepro.extensions.handleError
import com.ixlatix.nokepro.extensions.hideKeyboard
import com.ixlatix.nokepro.helpers.SharedPreferencesHelper
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice

class AddFobActivity : AppCompatActivity(), NokeDeviceControllerDelegate {
    companion object {
        val TAG: String = AddFobActivity::class.java.simpleName
    }

    private lateinit var titleTextView: TextView
    private lateinit var instructionsTextView: TextView
    private lateinit var pulseLayout: RipplePulseLayout
    private lateinit var roundedView: View
    private lateinit var waitingTextView: TextView
    private lateinit var fobNameEditText: EditText
    private lateinit var nextButton: ImageView

    /**
     * setupStarted is set when Next is pressed with a name and cleared by handleError.
     * setupFinished is set only once the fob reports Unlocked, after which disconnects and
     * rediscoveries no longer restart anything.
     */
    private var setupStarted = false
    private var setupFinished = false
    private var newFob: NokeDevice? = null
    /**
     * Set when the fob drops during setup and cleared when setup starts again. While it is true, a
     * Discovered state for the same MAC triggers a reconnect.
     */
    private var shouldReconnect = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_fob)

        setViews()
        setClickListeners()

        NokeDeviceController.getInstance(this).startScanningForFobs(this)
    }

    private fun setViews() {
        titleTextView = findViewById(R.id.title_tv)
        instructionsTextView = findViewById(R.id.instructions_tv)
        pulseLayout = findViewById(R.id.pulse_layout)
        roundedView = findViewById(R.id.rounded_view)
        waitingTextView = findViewById(R.id.waiting_tv)
        fobNameEditText = findViewById(R.id.fob_name_et)
        nextButton = findViewById(R.id.next_button)

        startPulseAnimation()
    }

    private fun setClickListeners() {
        nextButton.setOnClickListener {
            // An empty name makes the button do nothing.
            if (fobNameEditText.text.toString() != "") {
                fobNameEditText.hideKeyboard()
                fobNameEditText.clearFocus()
                setupStarted = true

                // If newFob is null, the safe call yields null, which is not Disconnected, so
                // startFobSetup runs anyway and its newFob?.let skips the request.
                if (newFob?.getConnectionStateEnum() != ConnectionState.Disconnected) {
                    startFobSetup()
                } else {
                    fobDisconnected()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Fob-only scanning is stopped and regular scanning restarted before the screen closes.
        NokeDeviceController.getInstance(this).stopScanningForFobs()
        NokeDeviceController.getInstance(this).startScanning()
        super.onBackPressed()
    }

    private fun startPulseAnimation() {
        pulseLayout.startRippleAnimation()
        pulseLayout.visibility = View.VISIBLE
    }

    private fun stopPulseAnimation() {
        pulseLayout.visibility = View.INVISIBLE
    }

    /**
     * This shows the naming form. Each UI change runs inside runOnUiThread because the method is
     * also called from controller callbacks and handleError.
     */
    private fun fobConnected() {
        runOnUiThread {
            stopPulseAnimation()
            instructionsTextView.text = getString(R.string.give_your_fob_a_name)
            waitingTextView.visibility = View.GONE
            roundedView.visibility = View.GONE
            fobNameEditText.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
        }
    }

    /**
     * This restarts scanning so the controller can report the fob as Discovered again, which
     * didUpdateState turns into a reconnect because shouldReconnect is now true.
     */
    private fun fobDisconnected() {
        shouldReconnect = true
        NokeDeviceController.getInstance(this).startScanning()
        runOnUiThread {
            startPulseAnimation()
            instructionsTextView.text = getString(R.string.fob_fell_asleep)
            waitingTextView.visibility = View.VISIBLE
            roundedView.visibility = View.VISIBLE
            fobNameEditText.visibility = View.GONE
            waitingTextView.text = getString(R.string.waiting)
            nextButton.visibility = View.GONE
        }
    }

    /**
     * The fob is remembered, scanning is stopped, and the fob is registered by name and MAC. It is
     * then connected with no pending request, so the next step comes from the Connected state in
     * didUpdateState.
     */
    private fun connectToFob(noke: NokeDevice) {
        newFob = noke
        NokeDeviceController.getInstance(this).stopScanning(this)
        NokeDeviceController.getInstance(this).addDevice(noke.name, noke.mac)
        NokeDeviceController.getInstance(this).connectToDevice(noke, RequestType.None)
    }

    private fun startFobSetup() {
        runOnUiThread {
            // This is cleared so that a later Discovered state does not reconnect unless another
            // disconnect sets it again.
            shouldReconnect = false
            val userId = SharedPreferencesHelper(this).userId
            startPulseAnimation()
            instructionsTextView.text = getString(R.string.syncing_fob)
            waitingTextView.text = getString(R.string.syncing)
            waitingTextView.visibility = View.VISIBLE
            roundedView.visibility = View.VISIBLE
            fobNameEditText.visibility = View.GONE
            nextButton.visibility = View.GONE

            newFob?.let {
                // The typed name replaces the device name before the setup request is sent. A
                // non-null error in the callback is routed to handleError.
                it.name = fobNameEditText.text.toString()
                NokeDeviceController.getInstance(this).requestFobSetup(
                    this,
                    it,
                    userId
                ) { error ->
                    error?.let {
                        handleError(error)
                    }
                }
            }
        }
    }

    /**
     * Clearing setupStarted makes a later Connected state show the naming form instead of
     * restarting setup. The final call is the imported two-argument handleError, not this method.
     */
    internal fun handleError(error: NokeError) {
        Log.d(TAG, error.message)
        // Setup stops: the error is shown and the naming form comes back, so next can try again.
        setupStarted = false
        fobConnected()
        handleError(this, error)
    }

    private fun setupComplete() {
        runOnUiThread {
            // Once this flag is set, didDiscover and the Disconnected branch stop reacting to this
            // fob.
            setupFinished = true
            runOnUiThread {
                instructionsTextView.text = getString(R.string.setup_complete)
                waitingTextView.text = getString(R.string.done)
                stopPulseAnimation()
            }
        }
    }

    override fun didDiscover(noke: NokeDevice, type: HardwareType) {
        // Restart setup if the fob is rediscovered while setup is in progress
        if (noke.mac == newFob?.mac && setupStarted && !setupFinished) {
            startFobSetup()
        }
    }

    override fun didDiscoverNew(noke: NokeDevice, type: HardwareType) {
        Log.d(TAG, "DISCOVERED!")

        // Only Fob hardware is connected. Each such discovery replaces newFob.
        if (type == HardwareType.Fob) {
            connectToFob(noke)
        }
    }

    override fun didError(noke: NokeDevice, error: NokeError) {

    }

    override fun didUnlock(noke: NokeDevice) {

    }

    override fun didUpdateState(state: ConnectionState, noke: NokeDevice) {
        // Events for devices other than the current fob are ignored.
        if (noke.mac == newFob?.mac) {
            when(state) {
                ConnectionState.Discovered -> {
                    if (noke.mac == newFob?.mac && setupStarted && !setupFinished && shouldReconnect) {
                        connectToFob(noke)
                    }
                }
                ConnectionState.Connected -> {
                    // The connected instance replaces the stored one. Setup resumes if Next was
                    // already pressed; otherwise the naming form appears.
                    newFob = noke
                    if (setupStarted) {
                        startFobSetup()
                    } else {
                        fobConnected()
                    }
                }
                ConnectionState.Unlocked -> {
                    setupComplete()
                }
                ConnectionState.Disconnected -> {
                    // A disconnect before Next is pressed leaves the screen unchanged. A
                    // disconnect after setup is finished is ignored.
                    if (!setupFinished) {
                        if (setupStarted) {
                            newFob = noke
                            fobDisconnected()
                        }
                    }

                }
                else -> {}
            }
        }
    }

    override fun didDisconnect(noke: NokeDevice) {

    }
}
