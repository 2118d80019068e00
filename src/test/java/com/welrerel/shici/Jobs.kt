package com.welrerel.shici

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.welrerel.shici.ui.LoginPhoneActivity
import com.welrerel.shici.ui.Setting.MakeUserInfoActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** What the job tests share: waiting for the app's answers, and a phone login through the app's own screens. */
object Jobs {
    /** Runs the main looper (its clock too) until condition holds; fails after 20 s. */
    @JvmStatic
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            if (condition()) return // once: a condition may take what it checks, as nextStartedActivity does
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @JvmStatic
    fun button(view: View, text: String): Button? = when {
        view is Button && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    /** Logs phone in on LoginPhoneActivity with the captcha that the stand-in sent; returns the screen it opens next. */
    @JvmStatic
    fun phoneLogin(phone: String, from: String?): Intent {
        val a = Robolectric.buildActivity(LoginPhoneActivity::class.java, Intent().putExtra("from", from)).setup().get()
        a.findViewById<EditText>(R.id.phone_edit).setText(phone)
        a.findViewById<View>(R.id.getcode_txt).performClick()
        waitFor { StubServer.lastCaptcha(phone) != null }
        a.findViewById<EditText>(R.id.code_edit).setText(StubServer.lastCaptcha(phone))
        shadowOf(a).clearNextStartedActivities()
        a.findViewById<View>(R.id.login_btn).performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    /** A new user's login up to the profile page, whose opening update is answered first, as on a phone. */
    @JvmStatic
    fun newUserProfile(phone: String, from: String?): MakeUserInfoActivity {
        val next = phoneLogin(phone, from)
        val known = App.sUserInfoEntity
        val m = Robolectric.buildActivity(MakeUserInfoActivity::class.java, next).setup().get()
        waitFor { App.sUserInfoEntity !== known }
        return m
    }
}
