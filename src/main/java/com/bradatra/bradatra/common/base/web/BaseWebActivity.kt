package com.bradatra.bradatra.common.base.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.bradatra.bradatra.common.R
import com.bradatra.bradatra.common.base.ToolBarActivity
import com.bradatra.bradatra.common.contract.IPresenter

/**
 * Shows the page at getUrl() in a WebView below the toolbar. The title follows the page title and
 * a thin bar shows the loading progress. Back (key or up arrow) goes back in the page history
 * first; see backPressed() and keyDown().
 */
abstract class BaseWebActivity<P : IPresenter> : ToolBarActivity<P>() {

    private var mWebView: WebView? = null
    private var mProgressBar: ProgressBar? = null

    /**
     * Address of the page to show.
     */
    abstract fun getUrl(): String

    override fun getContentLayoutId(): Int = R.layout.common_activity_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = findViewById<WebView>(R.id.common_web_view) ?: return
        mWebView = webView
        mProgressBar = findViewById<ProgressBar>(R.id.common_web_progress)

        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        webView.webViewClient = object : WebViewClient() {
            @Suppress("OVERRIDE_DEPRECATION", "OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    return false
                }
                return overrideUrlLoading(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mProgressBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mProgressBar?.visibility = View.GONE
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mProgressBar?.progress = newProgress
                mProgressBar?.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (!TextUtils.isEmpty(title)) {
                    this@BaseWebActivity.setTitle(title)
                }
            }
        }

        webView.loadUrl(getUrl())
    }

    /**
     * Decides how a link clicked in the page is opened. True means it was handled here.
     * By default http(s) links load in the page; other schemes (tel:, mailto:, ...) go to the
     * app that handles them.
     */
    open fun overrideUrlLoading(url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Goes one page back in the WebView's history. False when there is no page to go back to.
     */
    fun back(): Boolean {
        val webView = mWebView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Back button or up arrow: page history first, then the screen closes.
     */
    open fun backPressed() {
        if (!back()) {
            finish()
        }
    }

    /**
     * Back key pressed. True when handled; false lets the activity close as usual.
     */
    open fun keyDown(): Boolean = back()

    override fun onBackPressed() {
        backPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyDown()) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        mWebView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.stopLoading()
            it.destroy()
        }
        mWebView = null
        super.onDestroy()
    }
}
