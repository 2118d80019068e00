/*
 * Robolectric tests of the course screens against a local StubServer: the home list and its
 * failure text, banner clicks, the player's trial limit for non-VIP users, and study history kept
 * per user in JiaofuDatabase. setUp starts a fresh server, points HttpUtil at it, logs out and
 * empties Constant.sHistoryList, since these statics outlive a single test. Helpers log a user in,
 * optionally as VIP, bind list rows by hand through the adapter, build the player from any intent
 * and read the history JSON stored for a user.
 */
package com.welrerel.shici

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welrerel.shici.databinding.ItemCourselistBinding
import com.welrerel.shici.db.database.JiaofuDatabase
import com.welrerel.shici.dialog.ShowTryFinish30SDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.VipHelpActivity
import com.welrerel.shici.ui.play.PlayerActivity
import com.welrerel.shici.ui.study.StudyHistoryFragment
import com.welrerel.shici.utils.HttpUtil
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/** Jobs 3-6: home page, banners, the player's 30-second trial, study history. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use wraps the main looper afresh.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        server = StubServer.start(0)
        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"
        // Logging out first keeps a user left by an earlier test from owning the history saved
        // here.
        AccountManager.getInstance().quitLogin()
        Constant.sHistoryList.clear()
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) = Jobs.waitFor(condition)

    /** A new user logs in by phone with the stand-in's captcha; a VIP one then redeems a code. */
    private fun login(phone: String, vip: Boolean) {
        // The profile page is skipped, leaving a logged-in user with no sex set.
        val m = Jobs.newUserProfile(phone, "course")
        m.findViewById<View>(R.id.skip_txt).performClick()
        if (vip) {
            // The code is VIP followed by the phone, so each user gets its own code.
            StubServer.registerVipCode("VIP$phone", 30)
            val am = AccountManager.getInstance()
            am.convertVIP(m, "VIP$phone", App.sUserInfoEntity.data.userId, object : AccountManager.QueryCodeCallback {
                // The redeem callback queries the user again, and that answer is what moves
                // loginState to VIP.
                override fun querySuccess(json: String) = am.queryUserInfo(m, null)
                override fun queryError(msg: String, code: Int) {}
            })
            waitFor { am.loginState == AccountManager.LoginStateEnum.VIP }
        }
    }

    /** Binds row pos of a course/history list through its adapter and returns the row. */
    @Suppress("UNCHECKED_CAST")
    private fun row(list: RecyclerView, pos: Int): ItemCourselistBinding {
        // The unchecked cast lets a plain ViewHolder be created and bound; every row is built with
        // view type 0.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, 0)
        adapter.bindViewHolder(holder, pos)
        // The row view must be a data-binding root, or the !! throws.
        return DataBindingUtil.getBinding(holder.itemView)!!
    }

    private fun home(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun homeListsCoursesWithTagsAndShowsEmptyStateOnFailure() {
        val list = home().findViewById<RecyclerView>(R.id.course_list)
        // The server lists five courses; row 0 carries the free tag and row 2 the VIP tag.
        waitFor { list.adapter!!.itemCount == 5 }
        assertEquals("免费", row(list, 0).freeTxt.text)
        assertEquals("VIP会员", row(list, 2).freeTxt.text)

        // Nothing answers on port 1, so a new home page's request fails and the empty text
        // appears.
        HttpUtil.baseUrl = "http://127.0.0.1:1/"
        val none = home().findViewById<View>(R.id.course_none_txt)
        waitFor { none.visibility == View.VISIBLE }
    }

    @Test
    fun bannersFromServerElseDefaults() {
        val main = home()
        val banners = main.mHomeFrag!!.mBannerLayout!!
        // Waiting also for sCourseList makes sure the home data is in before the banners are
        // clicked.
        waitFor { banners.childCount == 2 && Constant.sCourseList != null }
        banners.getChildAt(0).performClick() // INNER_JUMP
        val scheme = shadowOf(main).nextStartedActivity
        assertEquals("scheme://com.welrerel.shici/VipHelpActivity", scheme.dataString)
        // Resolving the scheme URI through the manifest shows that it reaches VipHelpActivity.
        assertEquals(VipHelpActivity::class.java.name, main.packageManager.resolveActivity(scheme, 0)!!.activityInfo.name)
        banners.getChildAt(1).performClick() // EVERYDAY_API
        val daily = shadowOf(main).nextStartedActivityForResult
        assertEquals(PlayerActivity::class.java.name, daily.intent.component!!.className)
        // The daily course opens PlayerActivity for a result with request code 1, the same code a
        // course row uses.
        assertEquals(1, daily.requestCode)

        // No server banners: the VIP help image and the daily course.
        banners.removeAllViews()
        main.mHomeFrag!!.mPresenter!!.queryBannerCourse()
        waitFor { banners.childCount == 2 }
        banners.getChildAt(0).performClick()
        assertEquals(scheme.dataString, shadowOf(main).nextStartedActivity.dataString)
        banners.getChildAt(1).performClick()
        val course = shadowOf(main).nextStartedActivityForResult.intent
        // The default daily course is free and points at course c3's HLS playlist.
        assertTrue(course.getBooleanExtra("isfree", false))
        assertTrue(course.getStringExtra("videoUrl")!!.endsWith("/c3/master.m3u8"))
    }

    private fun player(intent: Intent): PlayerActivity =
            Robolectric.buildActivity(PlayerActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)).setup().get()

    @Test
    fun playerGivesNonVipA30SecondTrialAndVipTheHistoryList() {
        val url = "http://127.0.0.1:${server.port()}/video/c1/master.m3u8"
        val trial = player(Intent().putExtra("videoUrl", url))
        // At 29 s the trial still plays; one more second crosses the 30 s limit, which shows the
        // dialog and pauses playback.
        looper.idleFor(Duration.ofSeconds(29))
        assertTrue(trial.mPlayer!!.playWhenReady)
        looper.idleFor(Duration.ofSeconds(1))
        val dialog = ShadowDialog.getLatestDialog() as ShowTryFinish30SDialog
        assertTrue(dialog.isShowing)
        assertFalse(trial.mPlayer!!.playWhenReady)
        // Retry resumes playback and starts a new 30 s, after which a different dialog object is
        // shown.
        dialog.findViewById<View>(R.id.img_retry_player).performClick()
        assertTrue(trial.mPlayer!!.playWhenReady)
        looper.idleFor(Duration.ofSeconds(30))
        val again = ShadowDialog.getLatestDialog()
        assertNotSame(dialog, again)
        assertTrue(again.isShowing)

        val free = player(Intent().putExtra("videoUrl", url).putExtra("isfree", true))
        // A free course plays past 60 s without a dialog: the latest dialog is still the earlier
        // one.
        looper.idleFor(Duration.ofSeconds(60))
        assertTrue(free.mPlayer!!.playWhenReady)
        assertSame(again, ShadowDialog.getLatestDialog())

        login("13800000003", vip = true)
        val main = home()
        waitFor { Constant.sCourseList != null }
        // With three courses in history, tapping row 1 must open the player with all three as a
        // playlist positioned at index 1.
        Constant.sCourseList.dataList.data.take(3).forEach { StudyManager.getInstance().saveHistory(it) }
        main.findViewById<View>(R.id.navigation_study).performClick()
        row(main.findViewById(R.id.history_list), 1).itemLayout.performClick()
        val vip = player(shadowOf(main).nextStartedActivity)
        assertEquals(3, vip.mPlayer!!.mediaItemCount)
        assertEquals(1, vip.mPlayer!!.currentWindowIndex)
        looper.idleFor(Duration.ofSeconds(60))
        assertTrue(vip.mPlayer!!.playWhenReady)
        // A VIP user plays 60 s with no trial dialog.
        assertSame(again, ShadowDialog.getLatestDialog())
    }

    @Test
    fun studyHistorySavedNewestFirstSurvivesRestartAndClears() {
        login("13800000004", vip = false)
        val main = home()
        val list = main.findViewById<RecyclerView>(R.id.course_list)
        waitFor { list.adapter!!.itemCount == 5 }
        row(list, 0).itemLayout.performClick()
        // Row 0 then row 2 are opened, so history holds c1 and then c3; each start is for a result
        // with code 1.
        row(list, 2).itemLayout.performClick()
        assertEquals(1, shadowOf(main).nextStartedActivityForResult.requestCode)
        val userId = App.sUserInfoEntity.data.userId
        // Finding c3, the later save, shows that both saves reached the database.
        waitFor { stored(userId).contains("\"c3\"") }

        StudyManager.getInstance().initHistoryList() // as after a restart
        waitFor { Constant.sHistoryList.size == 2 }
        // A pager may mark its page visible before attaching it: the list fills once attached.
        val early = StudyHistoryFragment()
        early.userVisibleHint = true
        main.supportFragmentManager.beginTransaction().add(early, "early").commitNow()
        assertEquals(2, early.mAdapter!!.itemCount)
        main.findViewById<View>(R.id.navigation_study).performClick()
        val history = main.findViewById<RecyclerView>(R.id.history_list)
        // Newest first: the course opened last is on top.
        assertEquals("咏鹅", row(history, 0).coursenameTxt.text)
        assertEquals("静夜思", row(history, 1).coursenameTxt.text)

        main.findViewById<View>(R.id.history_txt).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Confirming clears both the list in memory and the stored copy, and the empty text shows.
        waitFor { Constant.sHistoryList.isEmpty() && main.findViewById<View>(R.id.none_txt).visibility == View.VISIBLE }
        StudyManager.getInstance().initHistoryList()
        looper.idleFor(Duration.ofSeconds(1))
        // Reloading after the clear, with a second of idling so the load completes, must find
        // nothing stored.
        assertTrue(stored(userId).isEmpty())
    }

    /**
     * Reads the raw JSON saved under historylist for the user on an IO thread; an error, such as
     * no row, becomes an empty string.
     */
    private fun stored(userId: String) = JiaofuDatabase.getDatabase(RuntimeEnvironment.getApplication()).JsonDao()
            .getJsonByUserId("historylist", userId).subscribeOn(Schedulers.io()).onErrorReturnItem("").blockingGet()

    @Test
    fun historyIsKeptPerUser() {
        login("13800000005", vip = false)
        // The first user's id is kept to check, after the switch, that its history is untouched.
        val first = App.sUserInfoEntity.data.userId
        val list = home().findViewById<RecyclerView>(R.id.course_list)
        waitFor { list.adapter!!.itemCount == 5 }
        row(list, 0).itemLayout.performClick()
        waitFor { stored(first).contains("\"c1\"") }
        AccountManager.getInstance().quitLogin()
        login("13800000006", vip = false)
        // The same list view is reused; the click now saves to the second user's history.
        row(list, 1).itemLayout.performClick()
        waitFor { stored(App.sUserInfoEntity.data.userId).contains("\"c2\"") }
        // The second user's history holds only c2, while the first user's c1 stays stored under
        // its own id.
        assertFalse(stored(App.sUserInfoEntity.data.userId).contains("\"c1\""))
        assertTrue(stored(first).contains("\"c1\""))
    }
}
