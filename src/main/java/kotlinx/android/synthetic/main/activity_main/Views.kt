// Stands in for the kotlin-android-extensions synthetic properties of layout activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.shici.R

/**
 * Read only after setContentView with activity_main: each access searches the view tree again, and
 * the !! throws if the id is absent.
 */
val Activity.home_vp get() = findViewById<ViewPager>(R.id.home_vp)!!
val Activity.bottomView get() = findViewById<BottomNavigationView>(R.id.bottomView)!!
val Activity.img_getvip get() = findViewById<TextView>(R.id.img_getvip)!!
