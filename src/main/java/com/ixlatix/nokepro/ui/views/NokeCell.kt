/*
 * Draws one list row for users, saved locks, groups, search results or quick clicks. showData
 * picks a private load overload by the item's runtime type, while quick clicks use the public
 * load, which also takes the screen they are viewed from. Each load sets the card colour, chooses
 * between the icon image and the initials text, and fills the title and detail lines. Locks take
 * their button, notification and icon state from PersistedNokeDeviceViewModel.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.database.entities.NokeGroup
import com.ixlatix.nokepro.database.entities.NokeUser
import com.ixlatix.nokepro.database.entities.PersistedNokeDevice
import com.ixlatix.nokepro.database.entities.SearchModel
import com.ixlatix.nokepro.extensions.getColorHelper
import com.ixlatix.nokepro.extensions.getDrawableHelper
import com.ixlatix.nokepro.models.QuickClick
import com.ixlatix.nokepro.ui.quick_clicks.QuickClicksActivity
import com.ixlatix.nokepro.view_models.PersistedNokeDeviceViewModel

class NokeCell : LinearLayout, RecyclerViewCell<Any> {

    private lateinit var layout: LinearLayout
    private lateinit var initials: TextView
    private lateinit var image: ImageView
    private lateinit var cardView: CardView
    /**
     * Public so code outside the cell can reach the button; here only the lock, search-result and
     * quick-click loads change it.
     */
    lateinit var unlockButton: Button
    private lateinit var title: TextView
    private lateinit var detail: TextView
    /**
     * Public and only looked up here; nothing in this class changes its state.
     */
    lateinit var checkMark: ImageView
    lateinit var deleteButton: TextView
    private lateinit var notificationView: TextView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        layout = findViewById(R.id.cell_layout)
        title = findViewById(R.id.title_tv)
        checkMark = findViewById(R.id.check_mark)
        detail = findViewById(R.id.detail_tv)
        initials = findViewById(R.id.initials)
        image = findViewById(R.id.image_view)
        cardView = findViewById(R.id.card_view)
        unlockButton = findViewById(R.id.unlock_btn)
        deleteButton = findViewById(R.id.delete_button)
        notificationView = findViewById(R.id.notification_view)
    }

    override fun showData(item: Any) {
        // An item of any other type matches no branch and leaves the cell as it was.
        when (item) {
            is NokeUser -> load(item)
            is PersistedNokeDevice -> load(item)
            is SearchModel -> load(item)
            is NokeGroup -> load(item)
        }
    }

    /**
     * Users show their initials in place of the image on a blue card, with the upper-cased name as
     * the title and the email as the detail line.
     */
    private fun load(user: NokeUser) {
        cardView.setCardBackgroundColor(context.getColorHelper(R.color.nokeBlue))
        image.visibility = View.INVISIBLE
        initials.visibility = View.VISIBLE
        title.text = user.name.toUpperCase()
        detail.text = user.email
        initials.text = user.initials
    }

    private fun load(device: PersistedNokeDevice) {
        cardView.setCardBackgroundColor(context.getColorHelper(R.color.nokeBlue))
        image.visibility = View.VISIBLE
        initials.visibility = View.INVISIBLE
        title.text = device.lockName.toUpperCase()
        detail.text = device.serial
        // The device and the SearchModelCell view type go to this view model, and the
        // notification, button and icon values below are read from it.
        val viewModel = PersistedNokeDeviceViewModel(context, device, PersistedNokeDeviceViewModel.ViewType.SearchModelCell)
        notificationView.visibility = viewModel.notificationViewVisibility
        unlockButton.visibility = viewModel.unlockButtonVisibility
        unlockButton.text = viewModel.buttonText
        // SRC_ATOP tints only the opaque pixels of the button background, so its shape stays and
        // only its colour changes.
        unlockButton.background.setColorFilter(viewModel.backgroundColor, PorterDuff.Mode.SRC_ATOP)
        image.setImageDrawable(viewModel.deviceIcon)
    }

    /**
     * Groups use their own card colour and a fixed group icon, with the group status as the detail
     * line.
     */
    private fun load(group: NokeGroup) {
        cardView.setCardBackgroundColor(context.getColorHelper(R.color.groupBackgroundColor))
        image.visibility = View.VISIBLE
        initials.visibility = View.INVISIBLE
        title.text = group.name.toUpperCase()
        detail.text = group.status
        image.setImageDrawable(context.getDrawableHelper(R.drawable.group_icon))
    }

    /**
     * Image and initials both start hidden, and the type string reveals one of them. For example,
     * type "user" shows the initials, hides the unlock button and makes the card blue. Any type
     * other than "group", "user" or "lock" leaves both hidden, and the card colour and button stay
     * as they were.
     */
    private fun load(model: SearchModel) {
        title.text = model.name.toUpperCase()
        detail.text = model.detail
        image.visibility = View.INVISIBLE
        initials.visibility = View.INVISIBLE

        when (model.type) {
            "group" -> {
                unlockButton.visibility = View.GONE
                image.visibility = View.VISIBLE
                image.setImageDrawable(context.getDrawableHelper(R.drawable.group_icon))
                cardView.setCardBackgroundColor(context.getColorHelper(R.color.groupBackgroundColor))
            }
            "user" -> {
                unlockButton.visibility = View.GONE
                initials.visibility = View.VISIBLE
                initials.text = model.initials
                cardView.setCardBackgroundColor(context.getColorHelper(R.color.nokeBlue))
            }
            "lock" -> {
                image.visibility = View.VISIBLE
                image.setImageDrawable(context.getDrawableHelper(R.drawable.locked))
                cardView.setCardBackgroundColor(context.getColorHelper(R.color.nokeBlue))
            }
        }
    }

    /**
     * The title names the other side of the quick click. Viewed from a user it shows the device
     * name, and viewed from a lock it shows the user name. It is null when that side or its name
     * is null.
     */
    fun load(quickClick: QuickClick, viewedFrom: QuickClicksActivity.ViewedFrom) {
        initials.visibility = View.GONE
        unlockButton.visibility = View.GONE
        deleteButton.visibility = View.VISIBLE
        image.visibility = View.VISIBLE
        image.setImageDrawable(context.getDrawableHelper(R.drawable.quick_clicks_icon))

        when (viewedFrom) {
            QuickClicksActivity.ViewedFrom.User -> {
                title.text = quickClick.device?.name?.toUpperCase()
            }
            QuickClicksActivity.ViewedFrom.Lock -> {
                title.text = quickClick.user?.name?.toUpperCase()
            }
        }
        // With a use count of 3, the line reads the localized use_count label followed by ": 3".
        detail.text = context.getString(R.string.use_count) + ": " + quickClick.useCount
    }
}
