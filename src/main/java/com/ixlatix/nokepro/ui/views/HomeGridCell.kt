/*
 * Shows one lock as a grid tile with an image, a name and a confirmation badge. Its colours come
 * from a PersistedNokeDeviceViewModel built with the HomeCell view type. onFinishInflate binds the
 * child views, and showData needs them bound.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel

class HomeGridCell: LinearLayout, RecyclerViewCell<PersistedNokeDevice> {

    private lateinit var lockImage: ImageView
    private lateinit var lockName: TextView
    private lateinit var notificationView: TextView

    constructor(context: Context?): super(context)

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        lockImage = findViewById(R.id.lock_image)
        lockName = findViewById(R.id.lock_name)
        notificationView = findViewById(R.id.notification_view)
    }

    override fun showData(item: PersistedNokeDevice) {
        // A new model is built on every bind, so the tile always reflects the item passed in.
        val model = PersistedNokeDeviceViewModel(context, item, PersistedNokeDeviceViewModel.ViewType.HomeCell)
        lockImage.setImageDrawable(model.image)
        // SRC_ATOP tints only the drawable's opaque pixels, so the lock's shape is kept.
        lockImage.setColorFilter(model.tintColor, PorterDuff.Mode.SRC_ATOP)
        lockName.text = model.lockName
        lockName.setTextColor(model.tintColor)
        // The badge appears only when the device still requires lock confirmation.
        notificationView.visibility = if (item.requiresLockConfirmation) { View.VISIBLE } else { View.GONE }
        // This tints the layout's background drawable, so the cell must have a background set.
        background.setColorFilter(model.backgroundColor, PorterDuff.Mode.SRC_ATOP)

    }
}
