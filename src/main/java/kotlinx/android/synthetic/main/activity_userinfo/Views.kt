// Stands in for the kotlin-android-extensions synthetic properties of layout activity_userinfo.
package kotlinx.android.synthetic.main.activity_userinfo

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.welrerel.shici.R

/**
 * Each read searches the activity's views again and throws if the id is absent; here the sex
 * choices are TextViews, while activity_setsex offers ImageViews inside RelativeLayouts.
 */
val Activity.txt_boy get() = findViewById<TextView>(R.id.txt_boy)!!
val Activity.txt_girl get() = findViewById<TextView>(R.id.txt_girl)!!
val Activity.ok_btn get() = findViewById<Button>(R.id.ok_btn)!!
val Activity.edit_name get() = findViewById<EditText>(R.id.edit_name)!!
val Activity.close_btn get() = findViewById<ImageView>(R.id.close_btn)!!
val Activity.skip_txt get() = findViewById<TextView>(R.id.skip_txt)!!
