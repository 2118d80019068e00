package com.welrerel.shici

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welrerel.shici.ui.SplashActivity
import com.welrerel.shici.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File
import java.net.URI
import java.time.Duration

/**
 * Not part of the test run: `mvn -B -ntp test -Dtest=AppScreenshots` starts the server stand-in on the address of
 * the server_url setting, opens the app by its launcher intent as a user does, accepts the agreement and waits for
 * the home page's course list, writing a screenshot of each screen to target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppScreenshots {
    private val dir = File("target/screenshots").apply { mkdirs() }

    private fun shot(name: String, view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: " + File(dir, "$name.png").absolutePath)
    }


    @Test
    fun openTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer.start(URI(app.getString(R.string.server_url)).port)
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            shot("1-splash", splash.window.decorView)
            val agreement = ShadowDialog.getLatestDialog().window!!.decorView
            shot("2-agreement", agreement)
            Jobs.button(agreement, "同意")!!.performClick()
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
            val list = main.findViewById<RecyclerView>(R.id.course_list)
            Jobs.waitFor { list.adapter!!.itemCount > 0 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            shot("3-main-home", main.window.decorView)
        } finally {
            server.stop()
        }
    }
}
