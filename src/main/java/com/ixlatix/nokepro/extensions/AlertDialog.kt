/*
 * Extension functions that add one extra action button to a framework AlertDialog. Each one fills
 * the negative slot, so calling more than one on the same dialog keeps only the last. Three of
 * them open WebViewActivity with a fixed page address passed in the "url" extra. The fourth starts
 * device setup through the shared NokeDeviceController.
 */
package com.ixlatix.nokepro.extensions

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.controllers.NokeDeviceController
import com.ixlatix.nokepro.controllers.RequestType
import com.ixlatix.nokepro.nokemobilelibrary.NokeDevice
import com.ixlatix.nokepro.ui.web_view.WebViewActivity

/**
 * Adds nothing when noke is null. Tapping the button asks the controller singleton to connect to
 * the device with the Setup request type.
 */
fun AlertDialog.addSetupAction(noke: NokeDevice?) {
    val device = noke ?: return

    setButton(AlertDialog.BUTTON_NEGATIVE, this.context.getString(R.string.setup)) { _, _ ->
        NokeDeviceController.getInstance(this.context).connectToDevice(device, RequestType.Setup)
    }
}

fun AlertDialog.addSupportAction(activity: Activity) {
    setButton(AlertDialog.BUTTON_NEGATIVE, this.context.getString(R.string.contact_support)) { _, _ ->
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            putExtra("url", "https://lockvendor.example/contact-us")
        }
        activity.startActivity(intent)
    }
}

fun AlertDialog.addJumpStartTutorialAction(activity: Activity) {
    setButton(AlertDialog.BUTTON_NEGATIVE, this.context.getString(R.string.jump_start_tutorial)) { _, _ ->
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            putExtra("url", "https://support.lockvendor.example/pro/hd-padlock/pg/YNIm8AEY")
        }
        activity.startActivity(intent)
    }
}

fun AlertDialog.addLockTutorialAction(activity: Activity) {
    setButton(AlertDialog.BUTTON_NEGATIVE, this.context.getString(R.string.setup_lock_tutorial)) { _, _ ->
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            putExtra("url", "https://support.lockvendor.example/pro/mobile-app/pg/OYy-m306")
        }
        activity.startActivity(intent)
    }
}
