package com.ixlatix.nokepro.ui.update_required

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixlatix.nokepro.R

/**
 * Shown when the server reports that this version of the app must be updated.
 */
class UpdateRequiredActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in code with no layout file; the text is centred on the whole screen.
        val textView = TextView(this)
        textView.gravity = Gravity.CENTER
        textView.setText(R.string.update_required)
        setContentView(textView)
    }
}
