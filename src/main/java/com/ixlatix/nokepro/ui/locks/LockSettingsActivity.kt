/*
 * Shows settings for one persisted lock, filling the title, serial, name and firmware views from
 * the PersistedNokeDevice passed in the "device" intent extra.
 */
package com.ixlatix.nokepro.ui.locks

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import java.util.Locale

class LockSettingsActivity : AppCompatActivity() {

    private lateinit var titleText: TextView
    private lateinit var serialText: TextView
    private lateinit var lockNameField: EditText
    private lateinit var unlockMethodField: EditText
    private lateinit var firmwareField: EditText
    private lateinit var editPhotoBtn: TextView
    private lateinit var editUnlockBtn: TextView
    private lateinit var updateFirmwareBtn: TextView

    private lateinit var device: PersistedNokeDevice


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_settings)

        // device is lateinit, so setViews below only works when this extra is present; without it,
        // reading device throws UninitializedPropertyAccessException.
        intent?.let { safeIntent ->
            safeIntent.getParcelableExtra<PersistedNokeDevice>("device")?.let {
                device = it
            }
        }

        setViews()
    }

    fun setViews() {
        titleText = findViewById(R.id.title)
        // The title shows the lock name upper-cased in the default locale, while the name field
        // keeps the original casing.
        titleText.text = device.lockName.toUpperCase(Locale.getDefault())

        serialText = findViewById(R.id.serial)
        serialText.text = device.serial

        lockNameField = findViewById(R.id.name_field)
        lockNameField.setText(device.lockName)

        // The unlock method field and the three buttons are bound but get no content or listeners
        // here.
        unlockMethodField = findViewById(R.id.unlock_method_field)

        firmwareField = findViewById(R.id.firmware_field)
        firmwareField.setText(device.fwVersion)

        editPhotoBtn = findViewById(R.id.edit_photo_btn)
        editUnlockBtn = findViewById(R.id.edit_unlock_btn)
        updateFirmwareBtn = findViewById(R.id.update_firmware_btn)
    }

}
