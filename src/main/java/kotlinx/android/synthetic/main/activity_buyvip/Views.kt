// Stands in for the kotlin-android-extensions synthetic properties of layout activity_buyvip.
package kotlinx.android.synthetic.main.activity_buyvip

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrerel.shici.R

/**
 * Each read looks the view up again on the activity's current content view; the !! turns a missing
 * id into a NullPointerException, so these work only after setContentView with activity_buyvip.
 */
val Activity.back_img get() = findViewById<ImageView>(R.id.back_img)!!
/**
 * The view type is checked when the property is read, so an id bound to another widget type fails
 * with ClassCastException there.
 */
val Activity.pay_btn get() = findViewById<Button>(R.id.pay_btn)!!
val Activity.btn_get_coupon get() = findViewById<TextView>(R.id.btn_get_coupon)!!
val Activity.btn_covert_coupon get() = findViewById<TextView>(R.id.btn_covert_coupon)!!
val Activity.long_txt get() = findViewById<TextView>(R.id.long_txt)!!
val Activity.price_txt get() = findViewById<TextView>(R.id.price_txt)!!
val Activity.coupon_layout get() = findViewById<LinearLayout>(R.id.coupon_layout)!!
val Activity.convert_vip_layout get() = findViewById<LinearLayout>(R.id.convert_vip_layout)!!
/**
 * The three price slots share one pattern, numbered 0 to 2: a layout for the option holding a name
 * text and a price text.
 */
val Activity.price_0_layout get() = findViewById<LinearLayout>(R.id.price_0_layout)!!
val Activity.price_0_name get() = findViewById<TextView>(R.id.price_0_name)!!
val Activity.price_0_txt get() = findViewById<TextView>(R.id.price_0_txt)!!
val Activity.price_1_layout get() = findViewById<LinearLayout>(R.id.price_1_layout)!!
val Activity.price_1_name get() = findViewById<TextView>(R.id.price_1_name)!!
val Activity.price_1_txt get() = findViewById<TextView>(R.id.price_1_txt)!!
val Activity.price_2_layout get() = findViewById<LinearLayout>(R.id.price_2_layout)!!
val Activity.price_2_name get() = findViewById<TextView>(R.id.price_2_name)!!
val Activity.price_2_txt get() = findViewById<TextView>(R.id.price_2_txt)!!
