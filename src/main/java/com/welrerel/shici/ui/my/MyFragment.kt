/*
 * Builds the profile screen: onCreateView wires each row to an activity, an analytics event or a
 * local broadcast, then starts a user-info query and a QR-code query. On the QR path,
 * queryWXQRcode leads to initQrcodeImg, which shows the remote image, and to downloadQrcode, which
 * stores it under FileUtil.jiaoFuPATH. After that, loadWxQrcode decodes the local file and
 * savePngByBmp writes it back on a background thread. State shared across these steps lives in App
 * fields: sUserInfoEntity drives the name, VIP text and head image, while sWxQrcodeImgPath and
 * sWxQrcodeFileUri connect the download to the add button. Callbacks can arrive off the main
 * thread, so UI changes go through activity?.runOnUiThread.
 */
package com.welrerel.shici.ui.my

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.Glide
import com.dotools.privacy.AgreementActivity
import com.dotools.umlibrary.UMPostUtils
import com.dotools.utils.DeviceUtil
import com.dotools.utils.PackageUtils
import com.dotools.utils.TimeUtils
import com.dotools.utils.Utilities
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.bean.ApplicationQRcodeEntity
import com.welrerel.shici.bean.UserInfoEntity
import com.welrerel.shici.dialog.ShowGetVipCodeDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.Setting.SettingActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.FileUtil
import com.welrerel.shici.utils.PreferencesUtil
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger
import com.tools.permissions.library.DOPermissions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implements DOPermissions.DOPermissionsCallbacks so that the storage request made in
 * checkPermission reports back to onPermissionsGranted or onPermissionsDenied.
 */
class MyFragment :Fragment(), DOPermissions.DOPermissionsCallbacks {

    /**
     * The view fields stay null until onCreateView assigns them, so later callbacks reach them
     * through ?. or explicit null checks.
     */
    var nameTxt: TextView? = null
    var tipImg: ImageView? = null
    var overTimeTxt: TextView? = null
    var qrcodeImg: ImageView? = null
    var headImg: ImageView? = null
    var retryLayout: LinearLayout? = null

    /**
     * Parses the QR query's JSON into ApplicationQRcodeEntity in initWXQrcode.
     */
    var mGson: Gson = Gson()
    /**
     * Both storage permissions are checked and requested together, under request code 11.
     */
    private val pers =
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_my, container, false)
        val rlFeddback = root.findViewById<RelativeLayout>(R.id.feedback_layout)
        val rlPrivate = root.findViewById<RelativeLayout>(R.id.private_layout)
        val rlAgreement = root.findViewById<RelativeLayout>(R.id.agreement_layout)
        val rlHistory = root.findViewById<RelativeLayout>(R.id.study_history_layout)
        val rlBuy = root.findViewById<RelativeLayout>(R.id.buy_layout)
        val rlAbout = root.findViewById<RelativeLayout>(R.id.about_layout)
        val rlPresent = root.findViewById<RelativeLayout>(R.id.present_layout)
        val addWXCode = root.findViewById<Button>(R.id.add_weixin_code)
        val vipHelp = root.findViewById<RelativeLayout>(R.id.vip_help)
        overTimeTxt = root.findViewById(R.id.over_time)
        headImg = root.findViewById(R.id.img_head)
        nameTxt = root.findViewById(R.id.txt_name)
        tipImg = root.findViewById(R.id.head_tips_img)
        qrcodeImg = root.findViewById(R.id.img_qrcode)
        retryLayout = root.findViewById(R.id.vip_retry_layout)
        // A userSex of 0 or 2 gives the girl head; any other value, including a missing entity,
        // gives the boy head. updateUserInfo applies the same rule again.
        if (App.sUserInfoEntity?.data?.userSex==0 || App.sUserInfoEntity?.data?.userSex==2){
            headImg?.setImageResource(R.drawable.img_girlhead)
        }else{
            headImg?.setImageResource(R.drawable.img_boyhead)
        }
        rlBuy.setOnClickListener {
            // Each row follows the same pattern: disable the row, launch, then re-enable it 1000
            // ms later through a Handler, so a double tap within that second opens only one
            // screen.
            rlBuy.isClickable = false
            // Started on the host activity with request code 1001, so the result goes to the
            // activity and not to this fragment.
            requireActivity().startActivityForResult(Intent(activity, BuyActivity::class.java), 1001)
            UMPostUtils.onEvent(requireActivity(), "mine_perchase_click")
            Handler().postDelayed({ rlBuy.isClickable = true }, 1000)
        }
        rlAbout.setOnClickListener {
            rlAbout.isClickable = false
            startActivity(Intent(activity ,AboutActivity::class.java))
            Handler().postDelayed({ rlAbout.isClickable = true }, 1000)
        }
        rlHistory.setOnClickListener {
            UMPostUtils.onEvent(requireActivity(), "mine_study_recored_click")
            // A user who is not logged in goes to login. Otherwise an "ACTION_JUMP_HOME" local
            // broadcast is sent for any receiver registered for that action.
            if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN){
                startActivity(Intent(requireContext(), LoginWXActivity::class.java))
            }else{
                val intent = Intent("ACTION_JUMP_HOME")
                LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
            }

        }
        retryLayout?.setOnClickListener {
            // Retry runs the whole QR query again with isJumpWX false, so a success only shows and
            // stores the image.
            initWXQrcode(false)
        }
        // Uses App.sIsLogin: a logged-in user opens settings, and anyone else gets the sign-up
        // events and the login screen.
        nameTxt?.setOnClickListener {
            if (App.sIsLogin){
                startActivity(Intent(activity ,SettingActivity::class.java))
            }else{
                val map = HashMap<String, String>()
                map["from"] = "我的页"
                UMPostUtils.onEventMap(requireActivity(), "sign_up_page_show", map)
                UMPostUtils.onEvent(requireActivity(), "mine_sign_click")
                startActivity(Intent(activity ,LoginWXActivity::class.java))
            }
        }
        headImg?.setOnClickListener {
            if (App.sIsLogin){
                startActivity(Intent(activity ,SettingActivity::class.java))
            }else{
                val map = HashMap<String, String>()
                map["from"] = "我的页"
                UMPostUtils.onEventMap(requireActivity(), "sign_up_page_show", map)
                UMPostUtils.onEvent(requireActivity(), "mine_sign_click")
                // A tap on the head sends the same events as a tap on the name, plus one extra
                // event.
                UMPostUtils.onEvent(requireActivity(), "mine_detail_click")
                startActivity(Intent(activity ,LoginWXActivity::class.java))
            }
        }
        rlFeddback.setOnClickListener { view: View? ->
            rlFeddback.isClickable = false
            // The subject joins app name, version, device model and SDK level. For example,
            // version 2.1, model X and SDK 30 give "name(2.1);X(30):" followed by the fixed
            // suffix.
            val subject = getString(R.string.app_name) +
                    "(" + PackageUtils.getVersionName(requireContext(),
                requireContext().getPackageName()) + ");" + DeviceUtil.getDeviceModel() +
                    "(" + DeviceUtil.getSDKVersion() + "):意见反馈"
            Utilities.sendEmail(requireContext(), "support@mail.example", subject)
            Handler().postDelayed({ rlFeddback.isClickable = true }, 1000)
        }
        rlPrivate.setOnClickListener {
            rlPrivate.isClickable = false
            startActivity(Intent(activity ,PrivateActivity::class.java))
            Handler().postDelayed({ rlPrivate.isClickable = true }, 1000)
        }
        rlAgreement.setOnClickListener {
            rlAgreement.isClickable = false
            startActivity(Intent(activity ,AgreementActivity::class.java))
            Handler().postDelayed({ rlAgreement.isClickable = true }, 1000)
        }
        rlPresent.setOnClickListener {
            rlPresent.isClickable = false
            UMPostUtils.onEvent(requireContext(), "mine_vip_exchange_click")
            // When not logged in, both the "from" extra and App.sFromByLogin are set to "vip", so
            // the login flow can tell where it started.
            if (!App.sIsLogin) {
                //没有登录
                Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_LONG).show()
                val intent = Intent(requireContext(), LoginWXActivity::class.java)
                intent.putExtra("from", "vip")
                App.sFromByLogin = "vip"
                startActivity(intent)
            } else {
                startActivity(Intent(activity ,ConvertVipActivity::class.java))
            }
            Handler().postDelayed({ rlPresent.isClickable = true }, 1000)
        }
        addWXCode.setOnClickListener { v ->
            if (!Utils.isWeixinAvilible(requireContext())) {
                Toast.makeText(requireContext(), "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            addWXCode.isClickable = false
            Handler().postDelayed({ addWXCode.isClickable = true }, 1000)
            if (!checkPermission()) {
                return@setOnClickListener
            }
            UMPostUtils.onEvent(requireContext(), "mine_vip_wechat_click")
            //保存到手机
            if (!Utils.saveWXCodeAndScan(requireContext(), App.sWxQrcodeImgPath)) {
                initWXQrcode(true)
            }
            // The URI is looked up once in onCreateView, so this step runs only if that lookup
            // found an image.
            if (App.sWxQrcodeFileUri != null) {
                Utils.updateQrcodeToHead(requireContext(), App.sWxQrcodeImgPath, getString(R.string.app_name), App.sWxQrcodeFileUri)
            }
        }

        vipHelp.setOnClickListener {
            vipHelp.isClickable = false
            UMPostUtils.onEvent(requireContext(), "mine_how_get_vip_click")
            startActivity(Intent(requireContext(), VipHelpActivity::class.java))
            Handler().postDelayed({ vipHelp.isClickable = true }, 1000)
        }
        
        // The directory is prepared before the queries, because downloadQrcode builds its path
        // from FileUtil.jiaoFuPATH. The QR query is asynchronous, so findImageUri reads whatever
        // sWxQrcodeImgPath already holds at this point.
        FileUtil.initJiaoFuDir()
        queryUserInfo(null)
        initWXQrcode(false)
        App.sWxQrcodeFileUri = Utils.findImageUri(App.sWxQrcodeImgPath, requireActivity())
        return root
    }
    //查询用户信息
    fun queryUserInfo(callback: StudyManager.QueryCallback?) {
        // The optional callback is told only after updateUserInfo has been called. Errors other
        // than the re-login message are ignored, and any exception thrown here, such as
        // requireContext on a detached fragment, is swallowed.
        try{
            AccountManager.getInstance().queryUserInfo(requireContext(),(object :AccountManager.QueryCallback{
                override fun querySuccess(json: String) {
                    updateUserInfo()
                    if (callback != null) {
                        callback.querySuccess(json)
                    }
                }
                override fun queryError(msg: String) {
                    // Only an exact match of this message logs out, shows the toast and opens
                    // login, all on the UI thread.
                    if (msg=="重新登录"){
                        activity?.runOnUiThread {
                            AccountManager.getInstance().quitLogin()
                            Toast.makeText(requireContext(),"用户不存在或已过期请重新登录!",Toast.LENGTH_LONG).show()
                            startActivity(Intent(requireContext(), LoginWXActivity::class.java))
                        }
                    }
                }
            }))
        }catch (e :Exception){

        }

    }
    //初始化微信二维码
    private fun initWXQrcode(isJumpWX: Boolean) {
        // On success the JSON is parsed, shown and downloaded, and isJumpWX is passed through to
        // the download. On error the message is logged and the retry layout appears.
        AccountManager.getInstance().queryWXQRcode(object :AccountManager.QueryCallback{
            override fun querySuccess(json: String) {
                val qRcodeEntity = mGson.fromJson(json, ApplicationQRcodeEntity::class.java)
                initQrcodeImg(qRcodeEntity)
                downloadQrcode(qRcodeEntity,isJumpWX)
            }

            override fun queryError(msg: String) {
                Logger.e("initWXQrcode:$msg")
                showRetryQrcodeBtn(true)
            }
        })
    }

    // The QR code answers can come after this page has closed; then activity is null and nothing
    // is shown.
    fun initQrcodeImg(qRcodeEntity: ApplicationQRcodeEntity) {
        activity?.runOnUiThread {
            showRetryQrcodeBtn(false)
            // Glide loads the remote URL straight away, without waiting for the local copy.
            // qrcodeImg!! assumes onCreateView has already run.
            Glide.with(requireActivity()).load(qRcodeEntity.data.wxQrcodeUrl).into(qrcodeImg!!)
        }
    }
    fun downloadQrcode(qRcodeEntity :ApplicationQRcodeEntity,isJumpWX: Boolean){
        try {
            val wxQrcodeUrl = qRcodeEntity.data.wxQrcodeUrl
            // The file name is the part after the last '/', so ".../img/qr_01.png" gives
            // "qr_01.png". With no slash, lastIndexOf returns -1, +1 gives 0, and the whole URL is
            // used.
            val fileName = wxQrcodeUrl.substring(wxQrcodeUrl.lastIndexOf("/") + 1)
            // The path is stored in App so that the add button and loadWxQrcode read the same
            // file.
            App.sWxQrcodeImgPath = FileUtil.jiaoFuPATH + fileName
            // An existing file with the same name is reused as it is. Only a new name triggers a
            // download.
            if (!File(App.sWxQrcodeImgPath).exists()) {
                Logger.e("二维码不存在 开始下载")
                FileUtil.downloadFile(qRcodeEntity.data.wxQrcodeUrl, App.sWxQrcodeImgPath, object : FileUtil.DownloadCallBack {
                    override fun success() {
                        showRetryQrcodeBtn(false)
                        loadWxQrcode()
                        // The scan opens only when requested and while the fragment still has a
                        // context.
                        if (isJumpWX) {
                            context?.let { Utils.jumpWXCodeScan(it) }
                        }
                    }

                    // A failed download shows the retry layout, as a failed query does.
                    override fun failure() {
                        showRetryQrcodeBtn(true)
                    }
                })
            } else {
                Logger.e("二维码已存在")
                loadWxQrcode()
                showRetryQrcodeBtn(false)
            }
        }catch (e :Exception){
            // Any exception, for example from a null data field, is only printed, and the retry
            // layout is not shown for it.
            e.printStackTrace()
        }
    }

    private fun checkPermission(): Boolean {
        // Below Android M, permissions are granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(requireContext(), *pers)) {
                // The request is asynchronous, so the method returns false at once. The answer
                // arrives later through onRequestPermissionsResult.
                DOPermissions.getInstance().getPermissions(this, "二维码需要存储权限", 11, *pers)
                return false
            }
        }
        return true
    }

    fun showRetryQrcodeBtn(isShow: Boolean) {
        // GONE removes the retry layout from the layout pass entirely rather than just hiding it.
        activity?.runOnUiThread { if (isShow) retryLayout?.visibility = View.VISIBLE else retryLayout?.visibility = View.GONE }
    }

    fun loadWxQrcode() {
        // The path stays empty until downloadQrcode sets it, so nothing is decoded before then.
        if (TextUtils.isEmpty(App.sWxQrcodeImgPath)) {
            return
        }
        activity?.runOnUiThread {
            // decodeFile returns null if the file is missing or is not a readable image, and that
            // case is only logged.
            val bitmap = BitmapFactory.decodeFile(App.sWxQrcodeImgPath)
            if (bitmap != null) {
                qrcodeImg?.setImageBitmap(bitmap)
                // The decoded bitmap is written back to the same path on a background thread.
                savePngByBmp(bitmap, requireContext())
            } else {
                Logger.e("加载失败图片")
            }
        }
    }

    fun savePngByBmp(bmp: Bitmap, cxt: Context) {
        if (TextUtils.isEmpty(App.sWxQrcodeImgPath)) {
            return
        }
        // Each call starts a new thread. PNG is lossless, so the quality value of 100 is ignored.
        Thread(Runnable {
            val file = File(App.sWxQrcodeImgPath)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                Logger.e("保存成功" + file.absolutePath)
                // Indexing runs only after a successful write, so the saved file becomes visible
                // to the media index.
                FileUtil.indexFile(cxt, App.sWxQrcodeImgPath)
            } catch (e: Exception) {
                Log.i("saveImage", "保存失败")
            } finally {
                // The stream is flushed and closed even after a failure. fos stays null if opening
                // the file failed, and ?. then skips both calls.
                try {
                    fos?.flush()
                    fos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }).start()
    }

    private fun showVIPDialog() {
        // The dialog is shown at most once: the preference defaults to false and is set to true
        // right after the first show.
        val isShow = PreferencesUtil.getBoolean("isshowvipcodedialog", false)
        if (!isShow) {
            ShowGetVipCodeDialog(requireContext(), "home", null).show()
            PreferencesUtil.saveValue("isshowvipcodedialog", true)
            UMPostUtils.onEvent(requireContext(), "fp_vip_pop_show")
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume shows changes made on the login, buy or settings screens once they
        // have updated App.sUserInfoEntity.
        updateUserInfo()
    }

    fun updateUserInfo() {
        // With no entity or no data the views keep their previous text, because nothing inside
        // this block runs.
        if (isAdded) {
            activity?.runOnUiThread {

                val entity: UserInfoEntity? = App.sUserInfoEntity
                if (entity != null && entity.data != null) {
                    if (nameTxt != null) {
                        nameTxt!!.text = entity.data?.defaultNickName
                    }
                    // A VIP who is isAllOneVip gets the permanent label. Otherwise
                    // userValidityTime, in milliseconds, is divided by 1000: 1700000000000 becomes
                    // 1700000000, which getYearTime formats.
                    if (entity.isVip()) {
                        if (AccountManager.getInstance().isAllOneVip){
                            if (overTimeTxt != null) {
                                overTimeTxt!!.text = "永久会员"
                            }
                        }else{
                            if (overTimeTxt != null) {
                                overTimeTxt!!
                                    .text = "会员 " + TimeUtils.getYearTime(App.sUserInfoEntity?.data?.userValidityTime!! /1000) + " 到期"
                            }
                        }
                    } else {
                        if (overTimeTxt != null) {
                            overTimeTxt!!.text = "购买会员解锁全部视频"
                        }
                    }
                    // The tip image is set to the VIP drawable whenever data exists, whether or
                    // not the user is a VIP.
                    if (tipImg != null) {
                        tipImg!!.setImageResource(R.drawable.img_vip)
                    }
                    if (App.sUserInfoEntity?.data?.userSex==0||App.sUserInfoEntity?.data?.userSex==2){
                        headImg?.setImageResource(R.drawable.img_girlhead)
                    }else{
                        headImg?.setImageResource(R.drawable.img_boyhead)
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to DOPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String?>) {
        Logger.e("onPermissionsGranted")
        // After a grant the directory is prepared again and the QR query reruns without a jump.
        FileUtil.initJiaoFuDir()
        initWXQrcode(false)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String?>) {
        // A denial is only logged. The add button keeps asking on each tap until storage access is
        // granted.
        Logger.e("onPermissionsDenied")
    }
}
