/*
 * Wraps a device found during scanning for display in a scan list row. It derives a readable name
 * from the hardware version code, a version detail line, and a signal-strength icon from the RSSI.
 * Every value is read from the device at access time.
 */
package com.ixlatix.nokepro.view_models

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice

class ScanLockViewModel (
    val context: Context,
    val device: NokeDevice
) {

    val deviceName: String
        get() {
            // Each listed version code maps to a fixed name. An unlisted or null code is logged,
            // with a placeholder if null, and falls back to a generic name.
            return when (device.hardwareVersion) {
                "2P", "3P" -> "Noke Padlock"
                "2I", "4I" -> "Noke HD Padlock"
                "2U" -> "Noke U-lock"
                "2E", "3E" -> "Noke Door Controller"
                "3K" -> "Noke Pad"
                else -> {
                    Log.d(TAG, "${device.hardwareVersion ?: "NO VALUE"})")
                    "Noke Device"
                }
            }
        }

    val detail: String
        get() {
            // A null version is replaced by the localized unknown string, so the result is always
            // "<version label>: <value>".
            return context.getString(R.string.version) + ": " + (device.version ?: context.getString(R.string.unknown))
        }

    private val rssi: Int
        get() {
            return device.rssi
        }

    val signalImage: Drawable?
        get() {
            val rssi = rssi
            // Thresholds are tested top-down and the first match wins. For example, -60 fails >
            // -55 but passes > -70, so it shows the high icon, and -100 shows the none icon.
            return when {
                rssi > -55 -> getDrawableHelper(context, R.drawable.signal_strength_max)
                rssi > -70 -> getDrawableHelper(context, R.drawable.signal_strength_high)
                rssi > -90 -> getDrawableHelper(context, R.drawable.signal_strength_medium)
                rssi > -127 -> getDrawableHelper(context, R.drawable.signal_strength_none)
                else -> getDrawableHelper(context, R.drawable.signal_strength_none)
            }
        }

    companion object {
        val TAG: String = ScanLockViewModel::class.java.simpleName

    }
}
