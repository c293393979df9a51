/*
 * Shows a web page in a WebView. onCreate inflates the layout, binds the view with JavaScript
 * enabled, and then loads the intent's "url" extra if one is present.
 */
package com.ixlatix.nokepro.ui.web_view

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.ixlatix.nokepro.R

class WebViewActivity : AppCompatActivity() {
    private lateinit var webView : WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // This must run before loadWebPage, because webView is lateinit and reading it unset would
        // throw.
        setViews()

        intent?.let {
            if (it.hasExtra("url")){
                loadWebPage(it.getStringExtra("url"))
            }
        }
    }

    private fun setViews(){
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
    }

    private fun loadWebPage(url : String?){
        url?.let {
            webView.loadUrl(it)
        }
    }

}
