package com.ixlatix.nokepro.extensions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixlatix.nokepro.R

/**
 * Shows a circle behind its children that grows and fades out repeatedly while the animation runs.
 */
class RipplePulseLayout : FrameLayout {

    private val ripple = View(context)
    private var animator: AnimatorSet? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for every constructor, after the superclass constructor and the field initialisers
     * above, so context and ripple are ready here.
     */
    init {
        ripple.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(context.getColorHelper(R.color.nokeBlue))
        }
        ripple.alpha = 0f
        // Index 0 keeps the circle behind the children declared in the layout.
        addView(ripple, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Keeps the circle round: a centred square as wide as the shorter side.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // For a 300x200 layout: size 200, x 50, y 0, so the circle spans 50 to 250 across and the
        // full height.
        val size = minOf(width, height)
        val x = (width - size) / 2
        val y = (height - size) / 2
        ripple.layout(x, y, x + size, y + size)
    }

    /**
     * Does nothing while already running.
     */
    fun startRippleAnimation() {
        if (animator != null) return
        // Scaling from 0 around the default pivot, the view's centre, makes the circle grow
        // outward from the middle.
        val scaleX = ObjectAnimator.ofFloat(ripple, View.SCALE_X, 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(ripple, View.SCALE_Y, 0f, 1f)
        val alpha = ObjectAnimator.ofFloat(ripple, View.ALPHA, 0.6f, 0f)
        for (each in listOf(scaleX, scaleY, alpha)) {
            // The repeat is set on each animator, not on the set; with infinite children the set
            // never ends, so only cancel stops it.
            each.repeatCount = ValueAnimator.INFINITE
        }
        animator = AnimatorSet().apply {
            // The set's duration is applied to every child, so one pulse lasts two seconds.
            duration = 2000
            playTogether(scaleX, scaleY, alpha)
            start()
        }
    }

    fun stopRippleAnimation() {
        animator?.cancel()
        animator = null
        // cancel leaves the circle at its current frame; clearing alpha hides it at once.
        ripple.alpha = 0f
    }
}
