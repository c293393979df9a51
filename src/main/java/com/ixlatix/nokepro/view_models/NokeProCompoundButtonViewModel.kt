/*
 * Maps a ButtonStyle to the look of a NokeProCompoundButton: its background tint, icon and text
 * color, drawable, label and visibility. Hidden has no entry in the color, image or text tables,
 * so it gets null from each and is made invisible. setColorFilter applies the style's colors, and
 * setInactiveColor overwrites them with the disconnected palette whatever the style.
 */
package com.ixlatix.nokepro.view_models

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.ui.views.NokeProCompoundButton

/**
 * The style is fixed at construction, so each getter returns the same answer on every call.
 */
class NokeProCompoundButtonViewModel (val context : Context, val style: ButtonStyle){

    /**
     * Each part is tinted only when its color lookup is non-null, which leaves a Hidden button's
     * drawables untouched.
     */
    fun setColorFilter(button : NokeProCompoundButton) {
        getBackgroundFilterColor()?.let {
            // SRC_ATOP keeps the drawable's shape and alpha and replaces its visible pixels with
            // the tint.
            button.getBackground().setColorFilter(
                    it,
                    android.graphics.PorterDuff.Mode.SRC_ATOP
            )
        }

        // One color serves as both the icon filter and the label text color.
        getImageAndTextColor()?.let {
            button.buttonImage.setColorFilter(
                    it,
                    android.graphics.PorterDuff.Mode.SRC_ATOP
            )
            button.buttonText.setTextColor(it)
        }
    }

    /**
     * Applies the disconnected colors unconditionally; calling setColorFilter afterwards restores
     * the style's colors.
     */
    fun setInactiveColor(button: NokeProCompoundButton) {
        button.getBackground().setColorFilter(
                context.getColorHelper(R.color.disconnectedColor),
                android.graphics.PorterDuff.Mode.SRC_ATOP
        )
        button.buttonImage.setColorFilter(
                context.getColorHelper(R.color.disconnectedTint),
                android.graphics.PorterDuff.Mode.SRC_ATOP
        )
        button.buttonText.setTextColor(context.getColorHelper(
                R.color.disconnectedTint))
    }

    /**
     * Every visible style uses white foreground; only Hidden falls to null.
     */
    private fun getImageAndTextColor() : Int? {
        return when (style){
            ButtonStyle.Unlock -> context.getColorHelper(R.color.white)
            ButtonStyle.Unshackle -> context.getColorHelper(R.color.white)
            ButtonStyle.Delete -> context.getColorHelper(R.color.white)
            ButtonStyle.Sync -> context.getColorHelper(R.color.white)
            ButtonStyle.Cancel -> context.getColorHelper(R.color.white)
            ButtonStyle.Confirm -> context.getColorHelper(R.color.white)
            else -> null
        }
    }

    /**
     * Background tint per style; Unlock and Confirm share nokeGreen.
     */
    private fun getBackgroundFilterColor() : Int? {
        return when (style){
            ButtonStyle.Unlock -> context.getColorHelper(R.color.nokeGreen)
            ButtonStyle.Unshackle -> context.getColorHelper(R.color.nokeOrange)
            ButtonStyle.Delete -> context.getColorHelper(R.color.darkestBlue)
            ButtonStyle.Sync -> context.getColorHelper(R.color.nokeBlue)
            ButtonStyle.Cancel -> context.getColorHelper(R.color.nokeRed)
            ButtonStyle.Confirm -> context.getColorHelper(R.color.nokeGreen)
            else -> null
        }
    }

    /**
     * INVISIBLE hides the button but keeps its layout space, unlike GONE. This gives the same
     * result as getButtonVisibility.
     */
    fun getVisibility() : Int {
        return when (style){
            ButtonStyle.Hidden -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    /**
     * Icon per style; Hidden gets null.
     */
    fun getImage() : Drawable? {
        return when(style){
            ButtonStyle.Unlock -> context.getDrawableHelper(R.drawable.unlocked)
            ButtonStyle.Unshackle -> context.getDrawableHelper(R.drawable.unshackled)
            ButtonStyle.Delete -> context.getDrawableHelper(R.drawable.delete_lock)
            ButtonStyle.Sync -> context.getDrawableHelper(R.drawable.sync)
            ButtonStyle.Cancel -> context.getDrawableHelper(R.drawable.cancel_icon)
            ButtonStyle.Confirm -> context.getDrawableHelper(R.drawable.confirm_icon)
            else -> null
        }
    }

    /**
     * Localized label per style; Hidden gets null.
     */
    fun getText() : String? {
        return when (style){
            ButtonStyle.Unlock -> context.getString(R.string.unlock)
            ButtonStyle.Unshackle -> context.getString(R.string.unshackle)
            ButtonStyle.Delete -> context.getString(R.string.delete)
            ButtonStyle.Sync -> context.getString(R.string.sync)
            ButtonStyle.Cancel -> context.getString(R.string.cancel)
            ButtonStyle.Confirm -> context.getString(R.string.confirm)
            else -> null
        }
    }

    fun getButtonVisibility() : Int {
        return when (style) {
            ButtonStyle.Hidden -> View.INVISIBLE
            else -> View.VISIBLE
        }
    }

    /**
     * Hidden is the only style that makes the button invisible and has no colors, image or text.
     */
    enum class ButtonStyle {
        Unlock, Unshackle, Delete, Hidden, Sync, Cancel, Confirm
    }
}
