/*
 * Displays the privacy policy as a web page inside a WebView, with settings that scale the page to
 * fit the screen width, and closes when the back image is tapped.
 */
package com.welrerel.shici.ui.my

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import com.welrerel.shici.R
import com.welrerel.shici.ui.BaseActivity

class PrivateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacypolicy)
        val webSeetting = findViewById<WebView>(R.id.webview).settings
        // These two settings together let the page start zoomed out to its full content width.
        webSeetting.loadWithOverviewMode = true
        webSeetting.useWideViewPort = true
        webSeetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSeetting.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        findViewById<WebView>(R.id.webview).setBackgroundColor(Color.TRANSPARENT) // 背景透明
        // The page is fetched from the network each time the activity is created.
        findViewById<WebView>(R.id.webview).loadUrl("http://policy.example/隐私声明-75")
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
    }
}
