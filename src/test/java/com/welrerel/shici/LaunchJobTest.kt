/*
 * Runs SplashActivity under Robolectric and checks its consent dialog. Agreeing sets
 * UMPostUtils.initialized and starts MainActivity, and a later splash shows no new dialog.
 * Declining starts nothing, and the next splash asks again.
 */
package com.welrerel.shici

import android.app.Activity
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.ui.SplashActivity
import com.welrerel.shici.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 1: the agreement on first launch, then the splash leads to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchJobTest {
    /**
     * setup() takes the activity through create, start and resume, so the dialog is already
     * showing when this returns.
     */
    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()


    /**
     * Looks up a button by its label among the views of the most recently shown dialog; the !!
     * fails the test at once if no such button exists.
     */
    private fun agreementButton(text: String) = Jobs.button(ShadowDialog.getLatestDialog().window!!.decorView, text)!!

    @Test
    fun firstLaunchAsksConsentThenLaterLaunchesGoStraightToMain() {
        // Cleared before the splash is built, so the assertion after the click shows that the
        // click set it.
        UMPostUtils.initialized = false
        val first = splash()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(first).nextStartedActivity)
        agreementButton("同意").performClick()
        assertTrue(UMPostUtils.initialized)
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        val dialog = ShadowDialog.getLatestDialog()
        val second = splash()
        // The latest dialog is still the first one, so the second splash showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun declinedConsentStaysOnSplashAndAsksAgain() {
        val first = splash()
        // Cleared after the splash is built, so a false value after the decline click shows that
        // the click did not set it.
        UMPostUtils.initialized = false
        agreementButton("不同意").performClick()
        assertFalse(UMPostUtils.initialized)
        assertNull(shadowOf(first).nextStartedActivity)
        assertFalse(first.isFinishing)
        val second = splash()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(second).nextStartedActivity)
    }
}
