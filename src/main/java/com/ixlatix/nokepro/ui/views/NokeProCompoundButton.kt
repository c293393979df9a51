package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlatix.nokepro.view_models.NokeProCompoundButtonViewModel

/**
 * A rounded button with an icon above its label, styled by NokeProCompoundButtonViewModel. The
 * children are built here, so layouts only declare the button itself.
 */
class NokeProCompoundButton : LinearLayout {

    interface NokeProCompoundButtonClickListener {
        fun buttonTapped(style: NokeProCompoundButtonViewModel.ButtonStyle)
    }

    /**
     * Hidden until setup is called.
     */
    var style: NokeProCompoundButtonViewModel.ButtonStyle = NokeProCompoundButtonViewModel.ButtonStyle.Hidden
        private set
    /**
     * Created with the view, before init adds them, so they exist even when the button is built in
     * code without a layout.
     */
    val buttonImage: ImageView = ImageView(context)
    val buttonText: TextView = TextView(context)
    private var listener: NokeProCompoundButtonClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 8dp in pixels; at density 2.0 that is 16 px, truncated toward zero.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // The view model tints this background with a colour filter, so it starts white.
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 8 * resources.displayMetrics.density
        }
        buttonText.gravity = Gravity.CENTER
        addView(buttonImage, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(buttonText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Applies the style's icon, label, visibility and colours.
     */
    fun setup(style: NokeProCompoundButtonViewModel.ButtonStyle) {
        // The only place style changes; setActive and the click listener read it afterwards.
        this.style = style
        val viewModel = NokeProCompoundButtonViewModel(context, style)
        buttonImage.setImageDrawable(viewModel.getImage())
        buttonText.text = viewModel.getText()
        visibility = viewModel.getVisibility()
        viewModel.setColorFilter(this)
    }

    /**
     * Only the colours change; an inactive button still reports taps.
     */
    fun setActive(active: Boolean) {
        // Uses the style from setup; before setup that is Hidden.
        val viewModel = NokeProCompoundButtonViewModel(context, style)
        if (active) {
            viewModel.setColorFilter(this)
        } else {
            viewModel.setInactiveColor(this)
        }
    }

    /**
     * A tap reports the style current at the time of the tap.
     */
    fun setClickListener(listener: NokeProCompoundButtonClickListener) {
        this.listener = listener
        // The handler reads the listener field at tap time, so a later call just replaces the
        // listener.
        setOnClickListener { this.listener?.buttonTapped(style) }
    }
}
