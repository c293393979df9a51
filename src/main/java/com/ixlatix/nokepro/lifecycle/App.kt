/*
 * Registers a single lazily built LifecycleListener with the process lifecycle as soon as the
 * application is created.
 */
package com.ixlatix.nokepro.lifecycle

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner

class App : Application() {

    private val lifecycleListener: LifecycleListener by lazy { LifecycleListener(this) }

    override fun onCreate() {
        super.onCreate()
        setupLifecycleListener()
    }

    private fun setupLifecycleListener() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
    }
}
