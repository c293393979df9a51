/*
 * Shows one lock found by a scan as a list row. After inflation it caches three child views, and
 * each showData call wraps the device in a ScanLockViewModel and copies its name, detail text and
 * signal drawable into them.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.view_models.ScanLockViewModel

class LockScannerCell : LinearLayout, RecyclerViewCell<NokeDevice> {

    private lateinit var signalStrength: ImageView
    private lateinit var deviceType: TextView
    private lateinit var fwVersion: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit fields are set only here, so showData must not run before inflation
        // finishes, or reading them throws.
        signalStrength = findViewById(R.id.signal_strength)
        deviceType = findViewById(R.id.device_type)
        fwVersion = findViewById(R.id.fw_version)
    }

    override fun showData(item: NokeDevice) {
        // Built anew on each bind from the current context and device.
        val viewModel = ScanLockViewModel(context, item)
        deviceType.text = item.mac
        deviceType.text = viewModel.deviceName
        fwVersion.text = viewModel.detail
        signalStrength.setImageDrawable(viewModel.signalImage)
    }
}
