/*
 * Shows a saved lock as an icon and a name in a broadcasting list cell. Both are tinted with the
 * color from a view model built in the BroadcastingCell mode. Views are found once in
 * onFinishInflate, which must run before showData.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel

class BroadcastingRecyclerViewCell : LinearLayout, RecyclerViewCell<PersistedNokeDevice> {

    private lateinit var lockImage: ImageView
    private lateinit var lockName: TextView

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        lockImage = findViewById(R.id.lock_image)
        lockName = findViewById(R.id.lock_name)
    }

    override fun showData(item: PersistedNokeDevice) {
        val type = PersistedNokeDeviceViewModel.ViewType.BroadcastingCell
        // A new view model is built on every bind, so a reused cell keeps nothing from its
        // previous item except the views themselves.
        val viewModel = PersistedNokeDeviceViewModel(context, item, type)
        lockImage.setImageDrawable(viewModel.image)
        // SRC_ATOP paints tintColor over the drawable's opaque pixels and keeps its transparency.
        // The same color is then applied to the name, so the icon and the text match.
        lockImage.setColorFilter(viewModel.tintColor, PorterDuff.Mode.SRC_ATOP)
        lockName.text = viewModel.lockName
        lockName.setTextColor(viewModel.tintColor)
    }
}
