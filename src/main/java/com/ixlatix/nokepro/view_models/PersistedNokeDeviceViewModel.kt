/*
 * Turns a stored device record, together with the kind of list cell showing it, into ready-to-bind
 * display values: colors, drawables, label and button text, and View visibility constants. Each
 * property is recomputed on every read from the device's connectionState, lockState, hardwareType,
 * hasAccess and syncFlag, with resources resolved through the context, so a changed device shows
 * up on the next read. viewType only affects the background and tint colors, and every other value
 * depends on the device alone. lockName hands connected states to text, while buttonText repeats
 * the same lock-state mapping inline. No call order is required.
 */
package com.ixlatix.nokepro.view_models

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.database.daos.ConnectionState
import com.ixlatix.nokepro.database.daos.HardwareType
import com.ixlatix.nokepro.database.daos.LockState
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDrawableHelper
import java.util.Locale

class PersistedNokeDeviceViewModel (
    val context: Context,
    val device: PersistedNokeDevice,
    private val viewType: ViewType
) {

    /**
     * Broadcasting cells always get the discovered color. Home cells use the disconnected color
     * only when disconnected. Search cells also turn green when unlocked and blue otherwise.
     */
    val backgroundColor: Int
        get() {
            return when (viewType) {
                ViewType.BroadcastingCell -> getColorHelper(context, R.color.discoveredColor)
                ViewType.HomeCell -> {
                    when (device.connectionState) {
                        ConnectionState.Disconnected -> getColorHelper(context, R.color.disconnectedColor)
                        else -> getColorHelper(context, R.color.discoveredColor)
                    }
                }

                ViewType.SearchModelCell -> {
                    when (device.connectionState) {
                        ConnectionState.Disconnected -> getColorHelper(context, R.color.disconnectedColor)
                        ConnectionState.Unlocked -> getColorHelper(context, R.color.nokeGreen)
                        else -> getColorHelper(context, R.color.nokeBlue)
                    }
                }
            }
        }

    val deviceIcon: Drawable?
        get() {
            // Fobs get their own icon, and every other hardware type shares the locked drawable.
            return when (device.hardwareType) {
                HardwareType.Fob -> getDrawableHelper(context, R.drawable.fob_icon)
                else -> getDrawableHelper(context, R.drawable.locked)
            }
        }

    // For Cells that display Lock Names
    val lockName: String
        get() {
            // Disconnected and Discovered show the stored name in capitals. Other states go
            // through text with its defaults, so Connecting gives the uppercased connecting string
            // and Syncing, which text does not handle, gives an empty string because defaultText
            // is null.
            return when (device.connectionState) {
                ConnectionState.Disconnected,
                ConnectionState.Discovered -> device.lockName.uppercase(Locale.getDefault())
                else -> text(device.connectionState)
            }
        }

    // For Cells that are just requesting text based on connection state
    fun text(forState: ConnectionState, defaultText: String? = null, showCaps: Boolean = true): String {
        // Only an Unlocked connection looks at the lock state. A Locked lock shows the device's
        // own name, and the three unshackle-related states share one string. Any other lock state
        // is logged and yields an empty label.
        val text: String = when (forState) {
            ConnectionState.Unlocked -> {
                when (device.lockState) {
                    LockState.Locked -> device.lockName
                    LockState.Unshackled,
                    LockState.Unshackling,
                    LockState.LockedNoMagnet -> context.getString(R.string.unshackled)
                    LockState.Unlocked -> context.getString(R.string.unlocked)
                    else -> {
                        Log.d(TAG, "Unaccounted for lock state: ${device.lockState}")
                        ""
                    }
                }
            }
            ConnectionState.Connecting -> context.getString(R.string.connecting)
            ConnectionState.Connected -> context.getString(R.string.connected)
            ConnectionState.GattError -> context.getString(R.string.error)
            else -> defaultText ?: ""
        }

        // Capitals are the default, and a supplied defaultText is uppercased too.
        return if (showCaps) text.uppercase(Locale.getDefault()) else text
    }

    val unlockButtonVisibility: Int
        get() {
            // INVISIBLE keeps the button's layout space. It hides only for non-fob devices without
            // access, so fobs always show the button.
            if (device.hardwareType != HardwareType.Fob && !device.hasAccess) {
                return View.INVISIBLE
            }
            return View.VISIBLE
        }

    val buttonText: String
        get() {
            // For fobs the button reports sync progress, with Unlocked treated as synced. Both
            // whens cover every ConnectionState without an else, so a new enum value needs a
            // branch in each.
            if (device.hardwareType == HardwareType.Fob) {
                return when (device.connectionState) {
                    ConnectionState.Disconnected,
                    ConnectionState.Discovered -> context.getString(R.string.sync)
                    ConnectionState.Unlocked -> context.getString(R.string.synced)
                    ConnectionState.Connecting -> context.getString(R.string.connecting)
                    ConnectionState.Connected -> context.getString(R.string.connected)
                    ConnectionState.Syncing -> context.getString(R.string.syncing)
                    ConnectionState.GattError -> context.getString(R.string.error)
                }
            }
            else {
                return when (device.connectionState) {
                    ConnectionState.Disconnected,
                    ConnectionState.Discovered -> context.getString(R.string.unlock)
                    ConnectionState.Unlocked -> {
                        // Same lock-state mapping as text, but the result is never uppercased.
                        when (device.lockState) {
                            LockState.Locked -> device.lockName
                            LockState.Unshackled,
                            LockState.Unshackling,
                            LockState.LockedNoMagnet -> context.getString(R.string.unshackled)
                            LockState.Unlocked -> context.getString(R.string.unlocked)
                            else -> {
                                Log.d(TAG, "Unaccounted for lock state: ${device.lockState}")
                                ""
                            }
                        }
                    }
                    ConnectionState.Connecting -> context.getString(R.string.connecting)
                    ConnectionState.Connected -> context.getString(R.string.connected)
                    ConnectionState.Syncing -> context.getString(R.string.syncing)
                    ConnectionState.GattError -> context.getString(R.string.error)
                }
            }
        }

    val tintColor: Int
        get() {
            // Search cells only single out disconnected (dark gray) and error (red), with white
            // otherwise. Other cell types fall through to the lock state, so a connected home cell
            // whose lock is Unlocked is tinted green. Unshackling and LockedNoMagnet get blue here
            // even though text groups them with Unshackled.
            return when (viewType) {
                ViewType.SearchModelCell -> {
                    when (device.connectionState) {
                        ConnectionState.Disconnected -> getColorHelper(context, R.color.darkGray)
                        ConnectionState.GattError -> getColorHelper(context, R.color.nokeRed)
                        else -> getColorHelper(context, R.color.white)
                    }
                }

                else -> {
                    when (device.connectionState) {
                        ConnectionState.Disconnected -> getColorHelper(context, R.color.disconnectedTint)
                        ConnectionState.GattError -> getColorHelper(context, R.color.nokeRed)
                        else -> {
                            when (device.lockState) {
                                LockState.Unshackled -> getColorHelper(context, R.color.nokeOrange)
                                LockState.Unlocked -> getColorHelper(context, R.color.nokeGreen)
                                else -> getColorHelper(context, R.color.nokeBlue)
                            }
                        }
                    }
                }
            }
        }

    /**
     * Only a syncFlag of exactly 1 shows the view, and any other value uses GONE, which removes it
     * from layout.
     */
    val notificationViewVisibility: Int get() = if (device.syncFlag == 1) View.VISIBLE else View.GONE

    val image: Drawable?
        get() {
            // Only Unshackled and Unlocked have their own images, and every other lock state shows
            // the locked image.
            return when (device.lockState) {
                LockState.Unshackled -> getDrawableHelper(context, R.drawable.unshackled)
                LockState.Unlocked -> getDrawableHelper(context, R.drawable.unlocked)
                else -> getDrawableHelper(context, R.drawable.locked)
            }
        }


    //region Models
    enum class ViewType {
        BroadcastingCell, HomeCell, SearchModelCell
    }

    // endregion Models

    companion object {
        /**
         * Tag used for the unaccounted lock-state debug logs.
         */
        val TAG: String = PersistedNokeDeviceViewModel::class.java.simpleName

    }
}
