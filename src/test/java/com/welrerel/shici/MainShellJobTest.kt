/*
 * Starts MainActivity against a StubServer on a free port and drives its bottom navigation, local
 * broadcasts, price download and the results that come back from the player and buy activities.
 * Network answers arrive on background threads. For that reason waitFor advances the paused main
 * looper and sleeps in real time, in turns, until a condition holds or 20 seconds pass. setUp
 * gives each test a fresh server, a logged-out account, an empty price list and a newly built
 * MainActivity.
 */
package com.welrerel.shici

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dotools.privacy.PraiseDialog
import com.welrerel.shici.bean.PriceEntity
import com.welrerel.shici.dialog.ShowGetCouponDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.VipHelpActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.HttpUtil
import com.welrerel.shici.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/** Job 2: MainActivity's pages, navigation, broadcasts, price list and activity results. */
@RunWith(RobolectricTestRunner::class)
class MainShellJobTest {
    private lateinit var server: StubServer
    private lateinit var main: MainActivity
    /**
     * A getter, so it looks up the pager of the current main on every use.
     */
    private val pager get() = main.findViewById<ViewPager>(R.id.home_vp)

    @Before
    fun setUp() {
        server = StubServer.start(0)
        // With port 0 the server picks a free port; the base URL is built from the port it got.
        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"
        AccountManager.getInstance().quitLogin()
        // Starting from an empty PriceEntity, the wait for three prices can only pass on this
        // test's own download.
        App.sPriceEntity = PriceEntity()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            if (condition()) return
            // Runs main-thread work due in the next 100 ms of looper time; the short real sleep
            // gives the network threads time to deliver their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // Checked once more after the deadline, so a timeout fails with an assertion instead of
        // returning quietly.
        assertTrue(condition())
    }

    private fun broadcast(action: String) {
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(action))
        // LocalBroadcastManager delivers through the main looper, so idling it makes the receiver
        // run before the pager is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the oldest activity start not read yet; the !! fails if its intent has no component.
     */
    private fun next() = shadowOf(main).nextStartedActivity.component!!.className

    @Test
    fun pagesNavigationBroadcastsAndPrices() {
        waitFor { App.sPriceEntity.data?.size == 3 }
        main.findViewById<View>(R.id.navigation_study).performClick()
        assertEquals(LoginWXActivity::class.java.name, next())
        // While logged out, the study tab opens the login screen and the pager stays on page 0.
        assertEquals(0, pager.currentItem)
        main.findViewById<View>(R.id.navigation_my).performClick()
        assertEquals(2, pager.currentItem)

        broadcast("ACTION_JUMP_HOME")
        assertEquals(1, pager.currentItem)
        broadcast("ACIONT_JUMP_MY")
        assertEquals(2, pager.currentItem)

        // Lets main-thread posts due within one second run before the visibility of the VIP button
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val vip = main.findViewById<View>(R.id.img_getvip)
        assertEquals(View.VISIBLE, vip.visibility)
        vip.performClick()
        assertEquals(VipHelpActivity::class.java.name, next())
    }


    @Test
    fun backFromPlayerAsksPraiseOnceADayAndBuyResultOffersCoupon() {
        val list = main.findViewById<RecyclerView>(R.id.course_list)
        waitFor { list.adapter!!.itemCount > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        val player = shadowOf(main).nextStartedActivityForResult
        // Hands back a cancelled result for the player request, as when the user comes back from
        // playing.
        shadowOf(main).receiveResult(player.intent, Activity.RESULT_CANCELED, null)
        val praise = ShadowDialog.getLatestDialog() as PraiseDialog
        assertTrue(praise.isShowing)
        shadowOf(main).receiveResult(player.intent, Activity.RESULT_CANCELED, null)
        // The latest dialog is unchanged, so a second return on the same day shows no new praise
        // dialog.
        assertSame(praise, ShadowDialog.getLatestDialog())
        Jobs.button(praise.window!!.decorView, "吐槽")!!.performClick()
        // The default is true, so a false here must have been written by the click.
        assertFalse(PreferencesUtil.getBoolean("show_market", true))

        val buy = Intent(main, BuyActivity::class.java)
        main.startActivityForResult(buy, 1001)
        // receiveResult finds request 1001 through the intent just started for result and delivers
        // RESULT_OK for it.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertTrue(ShadowDialog.getLatestDialog() is ShowGetCouponDialog)
    }
}
