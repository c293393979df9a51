package com.ixlatix.nokepro.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

/**
 * Draws a marker drawable into a size x size bitmap for map markers, tinted when a colour is given.
 */
class ShapeDrawableBitmapHelper {

    fun getBitmapFromShape(drawable: Drawable, size: Int, color: Int? = null): Bitmap {
        // size must be positive; createBitmap throws for zero or negative sizes.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // mutate() keeps the tint off the drawable shared through the resource cache.
        val shape = drawable.mutate()
        // SRC_ATOP paints the colour only where the shape is opaque, keeping its outline and
        // transparent areas.
        color?.let { shape.setColorFilter(it, PorterDuff.Mode.SRC_ATOP) }
        shape.setBounds(0, 0, size, size)
        shape.draw(canvas)
        return bitmap
    }
}
