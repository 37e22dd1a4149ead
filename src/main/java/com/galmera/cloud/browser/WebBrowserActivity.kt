package com.galmera.cloud.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.galmera.cloud.candy.ui.R

/**
 * In-app web page: the title on top, the page below. Start it through loadUrl.
 */
class WebBrowserActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.candy_activity_web_browser)
        findViewById<TextView>(R.id.mWebTitleTv).text = intent.getStringExtra(KEY_TITLE)
        val webView = findViewById<WebView>(R.id.mWebView)
        // Links open inside this screen instead of an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"

        @JvmStatic
        fun loadUrl(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebBrowserActivity::class.java)
                    .putExtra(KEY_URL, url)
                    .putExtra(KEY_TITLE, title))
        }
    }
}
