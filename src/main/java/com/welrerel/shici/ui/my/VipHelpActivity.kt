/*
 * Shows a WeChat QR code on a help screen and lets the user open WeChat to scan it. On create, the
 * code is queried through AccountManager; on success the remote image is shown with Glide, and
 * downloadQrcode then stores a local copy whose path lives in App.sWxQrcodeImgPath and reloads the
 * view from that file. The retry layout is shown only on query error and is hidden on each success
 * path. The save button checks for WeChat and then for storage permission, and a granted
 * permission triggers directory setup and a fresh query. Each resume posts a delayed clipboard
 * VIP-code check.
 */
package com.welrerel.shici.ui.my

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.bean.ApplicationQRcodeEntity
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.utils.FileUtil
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger
import com.tools.permissions.library.DOPermissions
import java.io.File

class VipHelpActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {
    var mGson = Gson()

    /**
     * Both storage permissions are requested together, with request code 11, and only on API 23
     * and above.
     */
    private val pers = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) //存储权限

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viphelp)
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.save_and_openwx).setOnClickListener {
            UMPostUtils.onEvent(this, "112version_jumpto_wechat_click")
            if (!Utils.isWeixinAvilible(this)) {
                Toast.makeText(this, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // When permission is missing, checkPermission starts the request and returns false, so
            // this tap does nothing more and the user must tap again after granting.
            if (checkPermission()) {
                // When saveWXCodeAndScan returns false, the code is fetched again with isJumpWX
                // true, so the WeChat scanner opens once a fresh download finishes.
                if (!Utils.saveWXCodeAndScan(this@VipHelpActivity, App.sWxQrcodeImgPath))
                    initWXQrcode(true)
                if (null != App.sWxQrcodeFileUri) {
                    Utils.updateQrcodeToHead(this@VipHelpActivity, App.sWxQrcodeImgPath, getString(R.string.app_name), App.sWxQrcodeFileUri)
                }
            }
        }
        UMPostUtils.onEvent(this, "how_get_vip_page_show")
        initWXQrcode(false)

        findViewById<LinearLayout>(R.id.retry_layout).setOnClickListener {
            initWXQrcode(false)
        }
    }

    /**
     * isJumpWX only reaches downloadQrcode; it opens WeChat only when a new download succeeds, not
     * when the file already exists.
     */
    private fun initWXQrcode(isJumpWX:Boolean) {
        AccountManager.getInstance().queryWXQRcode(object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                val qRcodeEntity = mGson.fromJson(json, ApplicationQRcodeEntity::class.java)
                initQrcodeImg(qRcodeEntity)
                downloadQrcode(qRcodeEntity, isJumpWX)

            }

            override fun queryError(msg: String) {
                showRetryQrcodeBtn(true)
            }

        })
    }

    /**
     * Loads the remote URL at once, so an image appears before the local copy exists; loading is
     * skipped once the activity is destroyed.
     */
    fun initQrcodeImg(qRcodeEntity: ApplicationQRcodeEntity) {
        runOnUiThread {
            if (!isDestroyed) {
                showRetryQrcodeBtn(false)
                Glide.with(this).load(qRcodeEntity.data.wxQrcodeUrl).into(findViewById<ImageView>(R.id.qcode));
            }
        }

    }

    fun downloadQrcode(qRcodeEntity: ApplicationQRcodeEntity, isJumpWX: Boolean) {
        // The file name is the text after the last slash, for example ".../img/qr.png" gives
        // "qr.png"; with no slash, lastIndexOf returns -1, so the whole URL is used.
        var fileName = qRcodeEntity.data.wxQrcodeUrl.substring(qRcodeEntity.data.wxQrcodeUrl.lastIndexOf("/") + 1)
        App.sWxQrcodeImgPath = FileUtil.jiaoFuPATH + fileName;
        // An existing file with the same name is reused and is never fetched again.
        if (!File(App.sWxQrcodeImgPath).exists()) {
            Logger.e("二维码不存在 开始下载")
            FileUtil.downloadFile(qRcodeEntity.data.wxQrcodeUrl, App.sWxQrcodeImgPath, object : FileUtil.DownloadCallBack {
                override fun success() {
                    showRetryQrcodeBtn(false)
                    loadWxQrcode()
                    if (isJumpWX) {
                        Utils.jumpWXCodeScan(this@VipHelpActivity)
                    }
                }

                override fun failure() {

                }

            })
        } else {
            Logger.e("二维码已存在")
            loadWxQrcode()
            showRetryQrcodeBtn(false)
        }
    }

    /**
     * Below API 23 the permissions are granted at install, so this returns true without asking.
     */
    private fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, *pers)) {
                DOPermissions.getInstance().getPermissions(this, "二维码需要存储权限", 11, *pers)
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults)
    }

    /**
     * Creates the storage directory before querying again; isJumpWX is false here, so the image is
     * refreshed without opening WeChat.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Logger.e("onPermissionsGranted")
        FileUtil.initJiaoFuDir()
        initWXQrcode(false)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Logger.e("onPermissionsDenied")
    }

    /**
     * Returns early while the path is empty, which is the case until downloadQrcode has set it.
     */
    fun loadWxQrcode() {
        if (TextUtils.isEmpty(App.sWxQrcodeImgPath))
            return
        showRetryQrcodeBtn(false)
        runOnUiThread { if (!isDestroyed) Glide.with(this).load(App.sWxQrcodeImgPath).into(findViewById<ImageView>(R.id.qcode)) }
    }

    /**
     * Posted to the UI thread, and the null-safe lookup means a missing layout is ignored.
     */
    fun showRetryQrcodeBtn(isShow: Boolean) {
        runOnUiThread {
            if (isShow) {
                findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.GONE
            }
        }

    }

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity.
     */
    var mHandler = Handler()

    private fun getClipData() {

        // The check runs only when App.isCheckClipData allows it.
        if (!App.isCheckClipData()) {
            return
        }
        // The check runs 500 ms after resume, and its result callbacks take no action here.
        mHandler.postDelayed({
            AccountManager.getInstance().checkAutoVipCode(this, object : AccountManager.ConvertCodeCallback {
                override fun Success() {

                }

                override fun Error(msg: String, code: Int) {

                }
            })
        }, 500)
    }

    override fun onResume() {
        super.onResume()
        getClipData()
    }

    // The clipboard check waiting in mHandler is dropped; the next onResume posts it again.
    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacksAndMessages(null)
    }

}
