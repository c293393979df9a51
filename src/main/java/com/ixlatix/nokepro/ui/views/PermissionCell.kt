/*
 * Binds a Permission to an inflated row: onFinishInflate finds the label and check mark, and
 * showData fills the label with the permission's display text.
 */
package com.ixlatix.nokepro.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlatix.nokepro.R
import com.ixlatix.nokepro.adapters.RecyclerViewCell
import com.ixlatix.nokepro.controllers.Permission
import com.ixlatix.nokepro.controllers.displayValue

/**
 * Row of permission_cell: the permission's label and a check mark.
 */
class PermissionCell : LinearLayout, RecyclerViewCell<Permission> {

    lateinit var textView: TextView
    /**
     * Only looked up here; showData leaves it as it is.
     */
    lateinit var checkMark: View

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Until inflation finishes both lateinit fields are unset, so a cell built in code and never
     * inflated cannot show data.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        textView = findViewById(R.id.text_view)
        checkMark = findViewById(R.id.check_mark)
    }

    override fun showData(item: Permission) {
        textView.text = item.displayValue(context)
    }
}
