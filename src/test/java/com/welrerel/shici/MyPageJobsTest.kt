/*
 * Tests the my page inside MainActivity and the help, about, privacy and feedback activities
 * against a StubServer; users log in through Jobs.newUserProfile. External storage is pinned to a
 * folder above FileUtil.jiaoFuPATH. setUp deletes the saved QR file and clears
 * App.sWxQrcodeImgPath, so each QR test starts with nothing downloaded. Results are awaited with
 * Jobs.waitFor and read back from views, toasts, dialogs, started intents and log lines captured
 * by ShadowLog. WeChat is made present by registering its package and a launcher activity with the
 * shadow package manager, and the shadow application grants or denies the storage permissions.
 */
package com.welrerel.shici

import android.Manifest
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dotools.privacy.AgreementActivity
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.dialog.ConvertVipOkDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.Setting.SettingActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.AboutActivity
import com.welrerel.shici.ui.my.ConvertVipActivity
import com.welrerel.shici.ui.my.CouponHelpActivity
import com.welrerel.shici.ui.my.FeedbackActivity
import com.welrerel.shici.ui.my.PrivateActivity
import com.welrerel.shici.ui.my.MyFragment
import com.welrerel.shici.ui.my.VipHelpActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.FileUtil
import com.welrerel.shici.utils.HttpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Jobs 12, 13 and 17: my page, the WeChat QR code, VIP and coupon help, about/privacy/agreement/feedback. */
@RunWith(RobolectricTestRunner::class)
class MyPageJobsTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * A getter, so the path is rebuilt from FileUtil.jiaoFuPATH on every use.
     */
    private val qrFile get() = File(FileUtil.jiaoFuPATH + "qrcode.png")
    /**
     * Both storage permissions are granted or denied together and passed to
     * onRequestPermissionsResult in this order.
     */
    private val perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        server = StubServer.start(0)
        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"
        AccountManager.getInstance().quitLogin()
        // As on a phone, external storage stays one folder for the whole run (FileUtil keeps its path).
        val root = File(FileUtil.jiaoFuPATH).parentFile!!.parentFile!!
        root.mkdirs()
        ShadowEnvironment.setExternalStorageDirectory(root.toPath())
        // Storage outlives a single test, so any QR file saved by an earlier test is removed here.
        qrFile.delete()
        App.sWxQrcodeImgPath = ""
    }

    @After
    fun tearDown() {
        server.stop()
        // Logged out again after each test as well as before it.
        AccountManager.getInstance().quitLogin()
    }

    private fun waitFor(condition: () -> Boolean) = Jobs.waitFor(condition)

    /**
     * Matches any log line captured so far, so tests call ShadowLog.clear() before they look for a
     * line that a later step must write.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    /** A new user logs in by phone with the stand-in's captcha; a girl also fills in her profile (nickname kept). */
    private fun login(phone: String, girl: Boolean) {
        val m = Jobs.newUserProfile(phone, "course")
        if (girl) {
            m.findViewById<View>(R.id.txt_girl).performClick()
            // The phone number becomes the nickname, and the my page later shows it masked.
            m.findViewById<EditText>(R.id.edit_name).setText(phone)
            m.findViewById<View>(R.id.ok_btn).performClick()
            // Waits until the saved profile comes back with userSex 0 for the girl choice.
            waitFor { App.sUserInfoEntity.data?.userSex == 0 }
        } else {
            m.findViewById<View>(R.id.skip_txt).performClick()
        }
    }

    private fun redeem(code: String, days: Int) {
        StubServer.registerVipCode(code, days)
        // Remembers the dialog shown before the redeem. The wait below needs a different
        // ConvertVipOkDialog, because an earlier redeem may have left one as the latest dialog.
        val before = ShadowDialog.getLatestDialog()
        val a = Robolectric.buildActivity(ConvertVipActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.code_edit).setText(code)
        a.findViewById<View>(R.id.convert_btn).performClick()
        waitFor { ShadowDialog.getLatestDialog().let { it is ConvertVipOkDialog && it !== before } }
    }

    private fun installWeChat() {
        val pm = shadowOf(app.packageManager)
        // Besides the package, a launcher activity with a MAIN/LAUNCHER filter is registered, so
        // Android's launch-intent lookups for the package find an activity.
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val ui = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        pm.addActivityIfNotPresent(ui)
        pm.addIntentFilterForActivity(ui, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * True only for a non-null intent that carries the scanner shortcut extra set to true.
     */
    private fun isScanner(i: Intent?) = i != null && i.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Returns the resource id the shown drawable was created from, so a head image can be compared
     * with R.drawable ids.
     */
    private fun resId(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun myPageShowsMaskedNicknameVipLineAndHead() {
        login("13800000021", girl = true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val root = main.get().window.decorView
        // With the nickname set to 13800000021 the page shows 138****0021: the first three and
        // last four digits stay, and the middle four are starred.
        waitFor { text(root, R.id.txt_name) == "138****0021" }
        // A user without VIP gets this fixed line instead of a date.
        assertEquals("购买会员解锁全部视频", text(root, R.id.over_time))
        assertEquals(R.drawable.img_girlhead, resId(root.findViewById(R.id.img_head)))

        redeem("MYVIP0001", 30)
        main.pause().resume()
        // The expected date is formatted as yyyy-MM-dd from the validity time the redeem stored,
        // so the check does not depend on the day the test runs.
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date(App.sUserInfoEntity.data.userValidityTime))
        assertEquals("会员 $date 到期", text(root, R.id.over_time))

        redeem("MYVIP0002", 20000)
        main.pause().resume()
        // With 20000 days the line shows a fixed text instead of a date.
        assertEquals("永久会员", text(root, R.id.over_time))
    }

    @Test
    fun myPageRowsOpenWhatTheyName() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sh = shadowOf(main)
        // Drops the starts made while the activity was built, so each open() reads the start
        // caused by its own click.
        sh.clearNextStartedActivities()
        fun open(id: Int): Intent {
            main.findViewById<View>(id).performClick()
            return sh.nextStartedActivity
        }
        // open() returns the intent the click started; opens() returns only its class name and
        // fails if the intent has none.
        fun opens(id: Int) = open(id).component!!.className

        assertEquals(LoginWXActivity::class.java.name, opens(R.id.txt_name))
        assertEquals(LoginWXActivity::class.java.name, opens(R.id.study_history_layout))
        val vip = open(R.id.present_layout)
        assertEquals(LoginWXActivity::class.java.name, vip.component!!.className)
        // The login screen is told that the request came from the VIP row, and a toast is shown as
        // well.
        assertEquals("vip", vip.getStringExtra("from"))
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.buy_layout).performClick()
        val buy = sh.nextStartedActivityForResult
        assertEquals(BuyActivity::class.java.name, buy.intent.component!!.className)
        // The buy row starts BuyActivity for result with request code 1001, the same code
        // MainShellJobTest answers to get the coupon dialog.
        assertEquals(1001, buy.requestCode)
        assertEquals(AboutActivity::class.java.name, opens(R.id.about_layout))
        assertEquals(PrivateActivity::class.java.name, opens(R.id.private_layout))
        assertEquals(AgreementActivity::class.java.name, opens(R.id.agreement_layout))
        assertEquals(VipHelpActivity::class.java.name, opens(R.id.vip_help))
        val mail = open(R.id.feedback_layout)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The subject must begin with the app name and an opening parenthesis; the rest is not
        // checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith(main.getString(R.string.app_name) + "("))

        login("13800000022", girl = false)
        // Gives the my page a second of looper time to pick up the new login before the rows are
        // tried again.
        looper.idleFor(Duration.ofSeconds(1))
        sh.clearNextStartedActivities()
        assertEquals(SettingActivity::class.java.name, opens(R.id.txt_name))
        assertEquals(ConvertVipActivity::class.java.name, opens(R.id.present_layout))
        main.findViewById<View>(R.id.study_history_layout).performClick()
        looper.idle()
        // Once logged in, the history row switches MainActivity's pager to page 1; idle() lets
        // that switch run first.
        assertEquals(1, main.findViewById<ViewPager>(R.id.home_vp).currentItem)
    }

    @Test
    fun serverReloginAnswerLogsOut() {
        login("13800000023", girl = false)
        server.stop()
        server = StubServer.start(0) // a server that no longer knows the user
        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"
        // Building MainActivity sends the logged-in user's query to the new server, and its
        // refusal logs the user out.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN }
        assertEquals("用户不存在或已过期请重新登录!", ShadowToast.getTextOfLatestToast())
        var next = shadowOf(main).nextStartedActivity
        // Several activities may have been started, so they are read in order until the login
        // screen turns up or the queue ends, where nextStartedActivity gives null.
        while (next != null && next.component?.className != LoginWXActivity::class.java.name) next = shadowOf(main).nextStartedActivity
        assertNotNull(next)
        assertFalse(App.sIsLogin)
    }

    @Test
    fun myPageQrCodeRetriesDownloadsOnceAndOpensScanner() {
        // The QR request goes to port 1, where it is expected to fail, so the retry row appears.
        HttpUtil.baseUrl = "http://127.0.0.1:1/"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val retry = main.findViewById<View>(R.id.vip_retry_layout)
        waitFor { retry.visibility == View.VISIBLE }

        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"
        retry.performClick()
        val img = main.findViewById<ImageView>(R.id.img_qrcode)
        // Waits for all three at once: the file written, the retry row hidden and the image set.
        waitFor { qrFile.length() > 0 && retry.visibility == View.GONE && img.drawable != null }
        assertTrue(logged("二维码不存在 开始下载"))
        // The download stores the file's path in App.sWxQrcodeImgPath.
        assertEquals(qrFile.path, App.sWxQrcodeImgPath)

        val wx = main.findViewById<View>(R.id.add_weixin_code)
        wx.performClick()
        // Without WeChat installed, the button only shows a toast.
        assertEquals("手机中未安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast())
        installWeChat()
        shadowOf(app).grantPermissions(*perms)
        shadowOf(main).clearNextStartedActivities()
        wx.performClick()
        assertEquals("二维码保存成功,请从相册选取二维码进行关注", ShadowToast.getTextOfLatestToast())
        // With WeChat installed and both permissions granted, the click saves the code and starts
        // WeChat's scanner intent.
        assertTrue(isScanner(shadowOf(main).nextStartedActivity))

        // Shown again later: the file in DCIM/jiaofu is used, nothing is downloaded.
        ShadowLog.clear()
        // ShadowLog was cleared just before this, so only the lines of this new activity are
        // checked.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { logged("二维码已存在") }
        assertFalse(logged("开始下载"))

        // The answer reaches a my page that was closed meanwhile.
        ShadowLog.clear()
        val gone = MyFragment()
        main.supportFragmentManager.beginTransaction().add(gone, "gone").commitNow()
        // commitNow runs both transactions at once, so the fragment is already removed when its QR
        // answer arrives; the log line shows that the answer was still handled.
        main.supportFragmentManager.beginTransaction().remove(gone).commitNow()
        waitFor { logged("二维码已存在") }
    }

    @Test
    fun vipHelpQrCodePermissionsAndScanner() {
        installWeChat()
        // WeChat is installed first and the QR server is unreachable, so the page starts on its
        // retry row.
        HttpUtil.baseUrl = "http://127.0.0.1:1/"
        val a = Robolectric.buildActivity(VipHelpActivity::class.java).setup().get()
        val retry = a.findViewById<View>(R.id.retry_layout)
        waitFor { retry.visibility == View.VISIBLE }
        HttpUtil.baseUrl = "http://127.0.0.1:${server.port()}/"

        // No storage permission yet: the button asks; the answers reach the activity's callbacks.
        a.findViewById<View>(R.id.save_and_openwx).performClick()
        // Without the storage permissions, the click requests them with code 11.
        assertEquals(11, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(app).denyPermissions(*perms)
        // Robolectric shows no permission prompt, so the test first sets the matching shadow
        // permission state and then delivers the answer by calling the callback directly.
        a.onRequestPermissionsResult(11, perms, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertTrue(logged("onPermissionsDenied"))
        // After a denial nothing is saved, so the path stays empty.
        assertEquals("", App.sWxQrcodeImgPath)
        shadowOf(app).grantPermissions(*perms)
        a.onRequestPermissionsResult(11, perms, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        assertTrue(logged("onPermissionsGranted"))
        // The grant alone starts the download; no retry click is made.
        waitFor { qrFile.length() > 0 && retry.visibility == View.GONE && a.findViewById<ImageView>(R.id.qcode).drawable != null }

        shadowOf(a).clearNextStartedActivities()
        a.findViewById<View>(R.id.save_and_openwx).performClick()
        assertEquals("二维码保存成功,请从相册选取二维码进行关注", ShadowToast.getTextOfLatestToast())
        assertTrue(isScanner(shadowOf(a).nextStartedActivity))

        // The saved code is gone: the button downloads it again, then opens the scanner.
        qrFile.delete()
        a.findViewById<View>(R.id.save_and_openwx).performClick()
        // The click itself downloads the missing file and then starts the scanner intent; the wait
        // covers both steps.
        waitFor { isScanner(shadowOf(a).nextStartedActivity) }
        assertTrue(qrFile.length() > 0)

        // The answer reaches a help page that was closed meanwhile.
        ShadowLog.clear()
        // create() starts the QR request, and destroy() closes the activity before its answer is
        // handled.
        Robolectric.buildActivity(VipHelpActivity::class.java).create().destroy()
        waitFor { logged("二维码已存在") }
    }

    @Test
    @Config(shadows = [LegacyGallery::class])
    fun couponHelpSavesBundledImageThenOpensScanner() {
        installWeChat()
        val a = Robolectric.buildActivity(CouponHelpActivity::class.java).setup().get()
        // The coupon help page asks for the storage permissions with code 11 as soon as it opens.
        assertEquals(11, shadowOf(a).lastRequestedPermission.requestCode)
        shadowOf(app).grantPermissions(*perms)
        a.onRequestPermissionsResult(11, perms, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        val saved = File(FileUtil.jiaoFuPATH + "gushiqimeng_coupon_qywx.png")
        // After the grant, the bundled image is written under FileUtil.jiaoFuPATH, inserted into
        // MediaStore images and announced to the media scanner; LegacyGallery lets the insert run
        // here.
        assertTrue(saved.length() > 0)
        assertTrue(shadowOf(app.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })

        shadowOf(a).clearNextStartedActivities()
        a.findViewById<View>(R.id.save_and_openwx).performClick()
        assertEquals("二维码保存成功,请从相册选取二维码进行关注", ShadowToast.getTextOfLatestToast())
        assertTrue(isScanner(shadowOf(a).nextStartedActivity))
    }

    @Test
    fun aboutPrivacyAgreementAndFeedbackPages() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertTrue(!version.isNullOrEmpty())
        // The version line is the package's versionName after a v and a space.
        assertEquals("v $version", text(about.window.decorView, R.id.vnTxt))
        assertEquals(about.getString(R.string.app_name), text(about.window.decorView, R.id.nameTxt))

        val privacy = Robolectric.buildActivity(PrivateActivity::class.java).setup().get()
        // Only the scheme of the loaded URL is checked.
        assertTrue(shadowOf(privacy.findViewById<WebView>(R.id.webview)).lastLoadedUrl.startsWith("http"))

        val f = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        f.findViewById<View>(R.id.submit_btn).performClick()
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast())
        // An empty submit only shows a toast and keeps the page open.
        assertFalse(f.isFinishing)
        f.findViewById<EditText>(R.id.edit_feedback).setText("很好用")
        // The counter shows the three characters typed against a limit of 200.
        assertEquals("3/200", text(f.window.decorView, R.id.num_txt))
        f.findViewById<View>(R.id.submit_btn).performClick()
        val event = UMPostUtils.events.last()
        assertEquals("feedback", event.first)
        // The event is named feedback, and its feedback value ends with the typed text after a
        // colon; whatever comes before the colon is not checked.
        assertTrue(event.second!!["feedback"]!!.endsWith(":很好用"))
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(f.isFinishing)
    }
}

/** The host's gallery: Robolectric's legacy graphics cannot run ImageDecoder on a file, so the image is decoded as Android 9 did. */
@Implements(MediaStore.Images.Media::class)
class LegacyGallery {
    companion object {
        @JvmStatic
        @Implementation
        fun insertImage(cr: ContentResolver, imagePath: String, name: String?, description: String?): String? =
                MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(imagePath), name, description)
    }
}
