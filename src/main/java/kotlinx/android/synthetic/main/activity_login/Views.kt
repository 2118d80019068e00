// Stands in for the kotlin-android-extensions synthetic properties of layout activity_login.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.welrerel.shici.R

/**
 * Every read searches this activity's views anew, and the !! throws NullPointerException when the
 * current layout lacks the id, as it does before setContentView with activity_login.
 */
val Activity.user_xy get() = findViewById<TextView>(R.id.user_xy)!!
val Activity.close_img get() = findViewById<ImageView>(R.id.close_img)!!
val Activity.phone_edit get() = findViewById<EditText>(R.id.phone_edit)!!
val Activity.ok_img get() = findViewById<ImageView>(R.id.ok_img)!!
val Activity.login_btn get() = findViewById<Button>(R.id.login_btn)!!
val Activity.code_edit get() = findViewById<EditText>(R.id.code_edit)!!
val Activity.getcode_txt get() = findViewById<TextView>(R.id.getcode_txt)!!
