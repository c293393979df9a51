/*
 * Shows one activity-log entry as a recycler row. The child views are looked up once after
 * inflation. showData then fills them from an ActivityLogViewModel built for each item, and
 * setAccessoryType shows or hides a trailing icon. showData also stores the bound item, so an
 * accessory tap reports whichever log is bound at tap time, even after the cell has been reused.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.database.entities.NokeLog
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.helpers.DateFormatHelper
import com.ixlatix.nokepro.helpers.DateType
import com.ixlatix.nokepro.models.AccessoryTappedDelegate
import com.ixlatix.nokepro.models.AccessoryType
import com.ixlatix.nokepro.view_models.ActivityLogViewModel

class ActivityCell : LinearLayout, RecyclerViewCell<NokeLog> {

    companion object {
        val TAG: String = ActivityCell::class.java.simpleName
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var layout : LinearLayout
    private lateinit var title : TextView
    private lateinit var detail: TextView
    private lateinit var image: ImageView
    private lateinit var cardView: CardView
    private lateinit var date: TextView
    private lateinit var time: TextView
    private lateinit var accessory: ImageView
    /**
     * This is null until the first showData call, and accessory taps do nothing while it is null.
     */
    private var log: NokeLog? = null

    /**
     * The lateinit views are only assigned here, so showData or setAccessoryType called before
     * inflation finishes would throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        layout = findViewById(R.id.cell_layout)
        title = findViewById(R.id.title_tv)
        detail = findViewById(R.id.detail_tv)
        image = findViewById(R.id.image_view)
        cardView = findViewById(R.id.card_view)
        date = findViewById(R.id.date_tv)
        time = findViewById(R.id.time_tv)
        accessory = findViewById(R.id.accessory)
    }

    override fun showData(item: NokeLog) {
        log = item
        val viewModel = ActivityLogViewModel(item, context)
        // Tint the icon white and the card with the log's color
        image.setColorFilter(context.getColorHelper(R.color.white), PorterDuff.Mode.SRC_ATOP)
        cardView.background.setColorFilter(viewModel.getColor(), PorterDuff.Mode.SRC_ATOP)
        title.text = viewModel.getTitle()
        detail.text = viewModel.getDetailText()
        image.setImageDrawable(viewModel.getDrawable())
        // Date and time are formatted from the same timestamp by separate helper calls, one with
        // DATE and one with TIME.
        date.text = DateFormatHelper().string(item.date, DateType.DATE)
        time.text = DateFormatHelper().string(item.date, DateType.TIME)
    }

    /**
     * Each call replaces the click listener. A null delegate makes taps do nothing. Any type other
     * than None or Info leaves the visibility and icon from the previous binding.
     */
    fun setAccessoryType(type: AccessoryType, delegate: AccessoryTappedDelegate? = null) {
        when (type) {
            AccessoryType.None -> accessory.visibility = GONE
            AccessoryType.Info -> {
                accessory.visibility = VISIBLE
                accessory.setImageDrawable(context.getDrawableHelper(R.drawable.ic_outline_info_24))
            }
            else -> {}
        }
        // The log is read when the tap happens, not when this method runs, so the listener follows
        // later showData calls.
        accessory.setOnClickListener { log?.let { delegate?.accessoryTapped(it) } }
    }
}
