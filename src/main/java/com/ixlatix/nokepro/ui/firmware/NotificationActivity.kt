/*
 * Finishes itself inside onCreate, so opening it shows no screen and leaves nothing running.
 */
package com.ixlatix.nokepro.ui.firmware

import android.app.Activity
import android.os.Bundle

class NotificationActivity: Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
