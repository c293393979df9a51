/*
 * Holds the label and optional tap callback for one action-sheet row.
 */
package com.ixlatix.nokepro.ui.views

data class ActionSheetDialogAction(
    val title: String,
    val handler: (() -> Unit)? = null
)
