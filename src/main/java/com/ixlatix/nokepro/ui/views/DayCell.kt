/*
 * Binds a Day to a row inflated from a layout: onFinishInflate finds the label and check mark
 * once, and showData then writes the day's display text into the label.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.models.Day
import com.ixlatix.nokepro.models.displayValue

/**
 * Row of day_cell: a label and a check mark. SelectTimeZoneActivity reuses it and sets textView
 * itself.
 */
class DayCell : LinearLayout, RecyclerViewCell<Day> {

    lateinit var textView: TextView
    /**
     * showData never touches the check mark.
     */
    lateinit var checkMark: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The children exist only after inflation, so calling showData before this would hit an
     * uninitialised lateinit and throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.text_view)
        checkMark = findViewById(R.id.check_mark)
    }

    override fun showData(item: Day) {
        textView.text = item.displayValue(context)
    }
}
