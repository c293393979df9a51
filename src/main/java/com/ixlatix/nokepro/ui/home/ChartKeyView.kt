/*
 * Builds one chart legend entry, a colored indicator beside a title, with both set once when the
 * view is constructed.
 */
package com.ixlatix.nokepro.ui.home

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlatix.nokepro.R

@Suppress("DEPRECATION")
class ChartKeyView(context: Context, title: String, color: Int): LinearLayout(context) {
    private val indicatorView: View
    private val titleView: TextView

    init {
        inflate(context, R.layout.chart_key_layout, this)
        indicatorView = findViewById(R.id.indicator)
        titleView = findViewById(R.id.title)
        titleView.text = title
        // SRC_ATOP tints the indicator's existing background drawable with the given color and
        // keeps its shape.
        indicatorView.background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
