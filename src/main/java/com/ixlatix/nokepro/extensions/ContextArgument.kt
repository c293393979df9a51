package com.ixlatix.nokepro.extensions

import android.app.Activity
import android.content.Context
import com.ixlatix.nokepro.models.NokeError

// The extensions in Context.kt and Activity.kt in the form that takes the receiver as the first argument, as some
// callers use them.
fun getColorHelper(context: Context, colorId: Int) = context.getColorHelper(colorId)
fun getDrawableHelper(context: Context, resourceId: Int?) = context.getDrawableHelper(resourceId)
fun toast(context: Context, message: String) = context.toast(message)
fun asyncToast(context: Context, message: String?) = context.asyncToast(message)
/**
 * Always takes the no-handler path with no device, so the dialog may still offer a tutorial or
 * support button.
 */
fun handleError(activity: Activity, error: NokeError?) = activity.handleError(error)
