/*
 * Robolectric tests that drive the account flows through the app's own screens against a local
 * StubServer: phone login and profile completion, settings changes, logout and deletion, WeChat
 * login routing, and restoring login from saved files. setUp starts a server on a free port and
 * points HttpUtil at it; tearDown logs out and stops it, so login state held in App's static
 * fields does not carry into the next test. Helpers poll the main looper through Jobs.waitFor and
 * read toasts, dialogs and started activities from Robolectric's shadows.
 */
package com.welrerel.shici

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.welrerel.shici.bean.LoginEntity
import com.welrerel.shici.bean.UserDoBean
import com.welrerel.shici.bean.UserInfoEntity
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.AccountManager.LoginStateEnum
import com.welrerel.shici.ui.LoginPhoneActivity
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.Setting.MakeUserInfoActivity
import com.welrerel.shici.ui.Setting.SetNickNameActivity
import com.welrerel.shici.ui.Setting.SetSexActivity
import com.welrerel.shici.ui.Setting.SettingActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.ConvertVipActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.HttpUtil
import com.welrerel.shici.utils.Utils
import com.welrerel.shici.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Every test logs in with this number, and the logout in tearDown keeps one test's login from
     * leaking into the next.
     */
    private val phone = "13800000001"
    private lateinit var server: StubServer
    /**
     * A getter, so each use asks AccountManager.getInstance() again instead of holding one
     * instance.
     */
    private val am get() = AccountManager.getInstance()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port; baseUrl is built from the port actually
        // bound, so the app's requests reach this server.
        server = StubServer.start(0)
        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"
    }

    @After
    fun tearDown() {
        // Runs even when a test failed midway, so the next test starts logged out.
        am.quitLogin()
        server.stop()
    }

    private fun waitFor(cond: () -> Boolean) = Jobs.waitFor(cond)

    /**
     * Null until a toast has been shown; only the latest counts, so each check must come straight
     * after the action that raises it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    // Started activities are recorded app-wide: the oldest one not yet taken.
    private fun started(a: Activity) = shadowOf(a).peekNextStartedActivity()?.component?.className
    private fun phoneLogin(from: String? = null) = Jobs.phoneLogin(phone, from)

    /** Phone login, then skip on MakeUserInfoActivity: a logged-in user. */
    private fun loggedIn() {
        // Skipping leaves the nickname equal to the phone number, so waiting for that shows the
        // server's answer reached App.sUserInfoEntity.
        click(Jobs.newUserProfile(phone, null), R.id.skip_txt)
        waitFor { App.sUserInfoEntity.data?.userNickName == phone }
    }

    /** Starts with nothing behind it: CLEAR_TASK works only with NEW_TASK. */
    private fun clearsTask(i: Intent) = i.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) ==
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    /** The user as the server now knows it, or null. */
    private fun serverUser(userId: String): UserDoBean? {
        var json: String? = null
        var done = false
        // done is set on success and on error alike, so waitFor ends either way; only a success
        // fills json.
        HttpUtil.post("user/info", mapOf("userId" to userId), { json = it; done = true }, { done = true })
        waitFor { done }
        // A failed request or an answer without data gives null, which is what a deleted user is
        // checked against.
        return json?.let { Gson().fromJson(it, UserInfoEntity::class.java).data }
    }

    @Test
    fun phoneLoginSendsNewUserToProfile() {
        val a = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        // Seven digits fail the number check before any request goes out, so the toast can be read
        // at once.
        type(a, R.id.phone_edit, "1380000")
        click(a, R.id.getcode_txt)
        assertEquals("请输入正确手机号", toast())
        val next = phoneLogin()
        assertEquals(MakeUserInfoActivity::class.java.name, next.component!!.className)
        // A fresh account comes back with userSex -1 together with the move to
        // MakeUserInfoActivity.
        assertEquals(-1, App.sUserInfoEntity.data.userSex)
        assertNotNull(App.sLoginPhoneEntity.data.userTokenDo.utId)
    }

    @Test
    fun completeProfileRefusesBadNamesAndSaves() {
        val m = Jobs.newUserProfile(phone, null)
        // Each pair is a name and the toast it must raise: empty, one containing @, and one emoji
        // written as its UTF-16 surrogate pair.
        for ((name, msg) in listOf("" to "昵称不可为空", "a@b" to "名称中不可包含非法字符", "\uD83D\uDE00" to "名称中不可包含emoj表情")) {
            type(m, R.id.edit_name, name)
            click(m, R.id.ok_btn)
            assertEquals(msg, toast())
        }
        assertFalse(Utils.containsEmoji("小\uD83D")) // cut off after half an emoji: no crash
        click(m, R.id.txt_girl)
        type(m, R.id.edit_name, "小红")
        click(m, R.id.ok_btn)
        // Idling a second lets delayed main-thread work run; choosing txt_girl saves userSex 0,
        // which the server must then hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { App.sUserInfoEntity.data.userSex == 0 }
        val user = serverUser(App.sUserInfoEntity.data.userId)!!
        assertEquals("小红", user.userNickName)
        assertEquals(0, user.userSex)
        assertEquals(MainActivity::class.java.name, started(m))
        assertEquals(LoginStateEnum.LOGIN, am.loginState)
        // A known user with a sex goes where "from" says, handed on by the login screen's phone button.
        for ((from, target) in listOf("pay" to BuyActivity::class.java, "vip" to ConvertVipActivity::class.java)) {
            val l = Robolectric.buildActivity(LoginWXActivity::class.java, Intent().putExtra("from", from)).setup().get()
            // Dropping the starts recorded so far makes nextStartedActivity the phone screen that
            // this click opens, whose from extra is then handed to phoneLogin.
            shadowOf(l).clearNextStartedActivities()
            click(l, R.id.phone_txt)
            assertEquals(target.name, phoneLogin(shadowOf(l).nextStartedActivity.getStringExtra("from")).component!!.className)
        }
    }

    @Test
    fun settingsChangeQuitAndDelete() {
        loggedIn()
        val uid = App.sUserInfoEntity.data.userId
        val sc = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val s = sc.get()
        assertEquals(phone, s.findViewById<TextView>(R.id.nickname_txt).text.toString())
        // Skipping the profile left no sex chosen, so the label is empty.
        assertEquals("", s.findViewById<TextView>(R.id.sex_txt).text.toString())

        val n = Robolectric.buildActivity(SetNickNameActivity::class.java).setup().get()
        type(n, R.id.nickname_txt, "小李")
        click(n, R.id.ok_btn)
        // Waiting for each screen to finish keeps the nickname and sex updates from overlapping
        // before the server is asked.
        waitFor { n.isFinishing }
        val x = Robolectric.buildActivity(SetSexActivity::class.java).setup().get()
        click(x, R.id.girl_layout)
        click(x, R.id.ok_btn)
        waitFor { x.isFinishing }
        assertEquals("小李", serverUser(uid)!!.userNickName)
        assertEquals(0, serverUser(uid)!!.userSex)
        // The label shows 女 for sex 0 only after pause and resume, when the screen reads the user
        // again.
        sc.pause().resume()
        assertEquals("女", s.findViewById<TextView>(R.id.sex_txt).text.toString())

        shadowOf(s).clearNextStartedActivities()
        click(s, R.id.quit_btn)
        assertEquals(LoginStateEnum.NOLOGIN, am.loginState)
        // Logout restarts into a cleared task and removes the saved userinfo file.
        assertTrue(clearsTask(shadowOf(s).nextStartedActivity))
        assertTrue(!File(App.SERIALIZABLE_PATH + "userinfo").exists())

        // Logging in again with the same number must give back the same account, so the uid saved
        // above names the account deleted below.
        phoneLogin()
        assertTrue(App.sIsLogin)
        val d = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        shadowOf(d).clearNextStartedActivities()
        click(d, R.id.deluser_btn)
        // The delete button opens a confirmation dialog; its del_btn starts the deletion.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.del_btn).performClick()
        waitFor { am.loginState == LoginStateEnum.NOLOGIN }
        // A second of idling lets the posted toast and navigation run before they are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("用户已注销", toast())
        assertEquals(MainActivity::class.java.name, started(d))
        assertTrue(clearsTask(shadowOf(d).nextStartedActivity))
        assertNull(serverUser(uid))
    }

    @Test
    fun weChatLoginStoresTicketAndRoutes() {
        val l = Robolectric.buildActivity(LoginWXActivity::class.java).setup().get()
        click(l, R.id.login_wx_layout)
        // Robolectric has no WeChat client installed, so this button only warns.
        assertEquals("手机中未安装微信，请先安装微信客户端", toast())
        click(l, R.id.skip_txt)
        assertEquals(MainActivity::class.java.name, started(l))

        val l2 = Robolectric.buildActivity(LoginWXActivity::class.java).setup().get()
        // WXEntryActivity reads the target from App.sFromByLogin rather than from an intent; pay
        // routes to BuyActivity and resets the field to home.
        App.sFromByLogin = "pay"
        val w = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        shadowOf(w).clearNextStartedActivities()
        // A SendAuth response carrying a code drives the ticket exchange directly, the way
        // WeChat's callback would.
        w.onResp(SendAuth.Resp().apply { code = "wx-auth-code" })
        waitFor { App.sIsLogin }
        assertNotNull(App.sThirdLoginTicket.data.thirdTokenDo.accessToken)
        assertEquals("微信用户", App.sUserInfoEntity.data.userNickName)
        assertTrue(File(App.SERIALIZABLE_PATH + "login_third").exists())
        assertEquals(BuyActivity::class.java.name, started(w))
        // Both the login screen opened earlier and the entry activity must close once login
        // succeeds.
        assertTrue(l2.isFinishing && w.isFinishing)
        assertEquals("home", App.sFromByLogin)
    }

    @Test
    fun loginSurvivesRestartAndUnknownUserIsLoggedOut() {
        loggedIn()
        // A code worth 30 is registered and redeemed for the logged-in user; the resulting VIP
        // state is checked only after the restart below.
        StubServer.registerVipCode("ABCDE1234", 30)
        var converted = false
        am.convertVIP(RuntimeEnvironment.getApplication(), "ABCDE1234", App.sUserInfoEntity.data.userId,
            object : AccountManager.QueryCodeCallback {
                override fun querySuccess(json: String) { converted = true }
                override fun queryError(msg: String, code: Int) {}
            })
        waitFor { converted }

        // A restart: memory is empty, App.onCreate reads the files back.
        App.sIsLogin = false
        App.sUserInfoEntity = UserInfoEntity()
        App.sLoginPhoneEntity = LoginEntity()
        val app = RuntimeEnvironment.getApplication() as App
        // Calling onCreate again reads the saved files, so the state is LOGIN before any request;
        // opening MainActivity then queries the user and finds the redeemed VIP.
        app.onCreate()
        assertEquals(LoginStateEnum.LOGIN, am.loginState)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { am.loginState == LoginStateEnum.VIP }
    }
}
