// Stands in for the kotlin-android-extensions synthetic properties of layout activity_login_wx.
package kotlinx.android.synthetic.main.activity_login_wx

import android.app.Activity
import android.widget.TextView
import com.welrerel.shici.R

val Activity.login_wx_layout get() = findViewById<TextView>(R.id.login_wx_layout)!!
val Activity.skip_txt get() = findViewById<TextView>(R.id.skip_txt)!!
val Activity.phone_txt get() = findViewById<TextView>(R.id.phone_txt)!!
