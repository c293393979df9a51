/*
 * Extension functions that let any Activity show its modal alert dialogs: error reports, plain
 * notices with one or two buttons, and prompts for location and Bluetooth access. Each function
 * builds and shows its dialog inside runOnUiThread, so callers on worker threads can use them.
 * handleError routes a NokeError to one of two errorDialog overloads. The device overload adds an
 * extra button from the AlertDialog extensions, picked by the error's action type. The handler
 * overload runs the caller's callback when OK is tapped. The permission prompts make the request
 * on the activity, using request codes defined on MainActivity.
 */
package com.ixlatix.nokepro.extensions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.models.NokeError
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.ui.MainActivity

/**
 * Does nothing for a null error. A given handler takes priority. In that case the noke argument is
 * not passed on and no tutorial or support button is added, since the handler overload only wires
 * OK to the callback.
 */
fun Activity.handleError(error: NokeError?, noke: NokeDevice? = null, handler: (() -> Unit)? = null) {
    if (error == null) return

    if (handler != null) {
        errorDialog(error, handler)
    } else {
        errorDialog(error, noke)
    }
}

/**
 * Builds the framework android.app.AlertDialog rather than the AppCompat one, because the
 * addXAction helpers extend that framework type. OK here only dismisses the dialog.
 */
fun Activity.errorDialog(error: NokeError, noke: NokeDevice?) {
    runOnUiThread {
        // The text shown is the user-facing string followed by the error code. For example, code
        // 12 gives "<text> s-12".
        val errorMessage = "${error.getUserFacingString(this)} s-${error.errorCode}"

        val dialog = android.app.AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .create()

        // The error's action type decides which extra button is offered
        when (error.actionType()) {
            "addLockTutorial" -> dialog.addLockTutorialAction(this)
            "jumpStartTutorial" -> dialog.addJumpStartTutorialAction(this)
            "contactSupport" -> dialog.addSupportAction(this)
        }

        // Action types other than the three listed get only the OK button. An added button fills
        // the negative slot; it is set after create() but before show(), so it still appears.
        dialog.show()
    }
}

fun Activity.errorDialog(error: NokeError?, handler: (() -> Unit)? = null) {
    // Returns without showing anything when the error or its message is null, even though the
    // displayed text comes from getUserFacingString and not from message.
    error?.message ?: return

    runOnUiThread {
        val errorMessage = "${error.getUserFacingString(this)} s-${error.errorCode}"

        // The handler runs only when OK is tapped. Closing the dialog any other way skips it.
        val dialog = AlertDialog.Builder(this)
            .setTitle(getString(R.string.error))
            .setPositiveButton(R.string.ok) { _, _ -> handler?.invoke() }
            .setMessage(errorMessage)
            .create()

        dialog.show()
    }
}

fun Activity.basicDialog(title: String?, message: String?, handler: (() -> Unit)? = null) {
    Log.d("ERROR", "showing basic dialog")
    runOnUiThread {
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> handler?.invoke() }
            .create()

        dialog.show()
    }
}

/**
 * The caller supplies the negative button's label, and its handler is required while OK's handler
 * is optional. Because handler comes before the required parameters, callers must pass it to
 * supply the later ones by position, or else use named arguments.
 */
fun Activity.basicDialog(title: String?, message: String?, handler: (() -> Unit)? = null, secondaryButtonTitle: String, secondaryHandler: (() -> Unit)) {
    runOnUiThread {
        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> handler?.invoke() }
            .setNegativeButton(secondaryButtonTitle) { _, _ -> secondaryHandler() }
            .create()

        dialog.show()
    }
}

public fun Activity.locationAccessRequiredDialog() {
    runOnUiThread {
        // Joins the app name and the location message with a single space.
        val message = "${getString(R.string.app_name)} ${getString(R.string.location_access_message)}"

        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.location_access_required)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Runtime permission requests exist only from API 23 on, so on older versions
                    // tapping OK just closes the dialog. The result reaches this activity's
                    // onRequestPermissionsResult tagged with LOCATION_REQUEST_CODE.
                    this.requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        MainActivity.LOCATION_REQUEST_CODE
                    )
                }
            }.create()

        dialog.show()
    }
}

fun Activity.locationDeniedDialog() {
    runOnUiThread {
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.location_services_disabled)
            .setMessage(R.string.enable_location_services)
            .setPositiveButton(R.string.settings) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // Needed when the settings screen is started from a context outside a task. Here
                // it opens the settings screen in a separate task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package URI points the intent at this app's own details screen, where the
                // user can change its location permission.
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .create()

        dialog.show()
    }
}

/**
 * The dialog is built from the given context, but the permission request is made on the receiver
 * activity through the labeled this. Results therefore return to that activity with
 * BLUETOOTH_SCAN_REQUEST_CODE.
 */
fun Activity.bluetoothScanRequiredDialog(context: Context) {
    runOnUiThread {
        val message = "${getString(R.string.app_name)} ${getString(R.string.bluetooth_scan_permission_message)}"

        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.bluetooth_access_required)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this@bluetoothScanRequiredDialog.requestPermissions(
                        arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                        ),
                        MainActivity.BLUETOOTH_SCAN_REQUEST_CODE
                    )
                }
            }.create()

        dialog.show()
    }
}
