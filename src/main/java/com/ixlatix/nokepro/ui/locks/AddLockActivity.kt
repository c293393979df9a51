/*
 * Lets the user name a lock identified by the "mac" extra of the launching intent, then registers
 * it with the device controller and moves on to the finish-setup screen. Backing out instead
 * removes that device from the controller, so a lock left unnamed is not kept.
 */
package com.ixlatix.nokepro.ui.locks

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.NokeDeviceController

// Simple Activity that allows the user to edit a lock name prior to
// adding the lock
class AddLockActivity : AppCompatActivity() {
    companion object {
        val TAG = AddLockActivity::class.java.simpleName
    }

    private lateinit var lockNameEditText: EditText
    private lateinit var acceptButton: TextView

    /**
     * This is null when the launching intent has no "mac" extra, and then accepting does nothing
     * and backing out removes nothing.
     */
    private var mac: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_lock)
        intent?.let {
            mac = it.getStringExtra("mac")
        }
        setViews()
        setListeners()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        mac?.let {
            NokeDeviceController.getInstance(this).removeDevice(it)
        }
    }

    private fun setListeners() {
        acceptButton.setOnClickListener { acceptTapped() }
    }

    private fun setViews() {
        lockNameEditText = findViewById(R.id.lock_name_et)
        acceptButton = findViewById(R.id.accept_button)
    }

    private fun acceptTapped() {
        mac?.let {
            val deviceController = NokeDeviceController.getInstance(this)
            deviceController.addDevice(lockNameEditText.text.toString(), it)
            // The same mac is passed on so the next screen works with the device just added, and
            // finish() keeps this screen off the back stack.
            val intent = Intent(this, FinishLockSetupActivity::class.java)
            intent.putExtra("mac", it)
            startActivity(intent)
            finish()
        }
    }
}
