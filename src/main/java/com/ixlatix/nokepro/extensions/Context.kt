/*
 * Context extensions for showing toasts and for looking up resources through ContextCompat. The
 * async variants post to a Handler on the main looper, so threads without a looper can call them.
 * They show "Unhandled Error" when the message is null.
 */
package com.ixlatix.nokepro.extensions

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
fun Context.longToast(message: CharSequence) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

fun Context.asyncToast(message: String?) {
    Handler(Looper.getMainLooper()).post(Runnable {
        toast(message ?: "Unhandled Error")
    })
}

fun Context.asyncLongToast(message: String?) {
    Handler(Looper.getMainLooper()).post(Runnable {
        longToast(message ?: "Unhandled Error")
    })
}

/**
 * Returns null for a null resource id without calling ContextCompat.
 */
fun Context.getDrawableHelper(resourceId: Int?) = resourceId?.let {
    ContextCompat.getDrawable(this, it)
}

fun Context.getColorHelper(colorId: Int) = ContextCompat.getColor(this, colorId)
