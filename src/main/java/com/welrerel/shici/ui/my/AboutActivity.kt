/*
 * Shows a static about screen: the back image closes it, and the two text views are filled with
 * the version name and the app name.
 */
package com.welrerel.shici.ui.my

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.welrerel.shici.R
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.utils.UIUtil

class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<ImageView>(R.id.back_img).setOnClickListener { finish() }
        // The version name gets a "v " prefix, so a version name of 1.2 shows as "v 1.2".
        findViewById<TextView>(R.id.vnTxt).text = "v " + UIUtil.getVersionName(this)
        findViewById<TextView>(R.id.nameTxt).text = getString(R.string.app_name)
    }
}
