// Stands in for the kotlin-android-extensions synthetic properties of layout activity_setsex.
package kotlinx.android.synthetic.main.activity_setsex

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.welrerel.shici.R

/**
 * back_img and ok_btn share names with properties in other layouts' packages; the import decides
 * which applies, and each one looks up its id on the receiver activity.
 */
val Activity.back_img get() = findViewById<ImageView>(R.id.back_img)!!
val Activity.ok_btn get() = findViewById<Button>(R.id.ok_btn)!!
val Activity.boy_btn get() = findViewById<ImageView>(R.id.boy_btn)!!
val Activity.girl_btn get() = findViewById<ImageView>(R.id.girl_btn)!!
val Activity.boy_layout get() = findViewById<RelativeLayout>(R.id.boy_layout)!!
val Activity.girl_layout get() = findViewById<RelativeLayout>(R.id.girl_layout)!!
