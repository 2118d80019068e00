/*
 * Shows a screen with a bundled QR code image and makes sure that image exists as a file under the
 * external DCIM path, so Utils can move it to the top of the gallery and, on button press, open a
 * scan screen. initWXQrcode is the single entry point. It stops and requests the storage
 * permissions in pers when they are missing, and it stops with a toast when Utils.isWeixinAvilible
 * fails. Otherwise it reuses the saved file or writes it from the drawable through
 * saveImageToGallery. Permission results come back through DOPermissions into
 * onPermissionsGranted, which reruns initWXQrcode. While resumed, a delayed clipboard coupon check
 * waits in mHandler until onPause clears it.
 */
package com.welrerel.shici.ui.my

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.utils.FileUtil
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger
import com.tools.permissions.library.DOPermissions
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CouponHelpActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {


    /**
     * Looked up at most once per activity instance, on the first call that finds the file, and
     * then reused by later calls.
     */
    var mCouponQrcdeUri: Uri? = null
    var mGson = Gson()

    /**
     * The base ends with a separator, so base plus mCouponQrcodeName is the full file path used
     * for both the existence check and the write.
     */
    @SuppressLint("SdCardPath")
    var mCouponQrcodeBasePath = Environment.getExternalStorageDirectory().path + File.separator + "DCIM" + File.separator + "jiaofu" + File.separator
    var mCouponQrcodeName = "gushiqimeng_coupon_qywx.png"
    /**
     * Both permissions are checked and requested together, so lacking either one triggers the
     * request.
     */
    private val pers = arrayOf(
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE
    )
    /**
     * Used only for the clipboard check, so that onPause can clear every pending callback with one
     * call.
     */
    var mHandler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_couponhelp)
        findViewById<ImageView>(R.id.back_img).setOnClickListener { finish() }
        findViewById<Button>(R.id.save_and_openwx).setOnClickListener {
            UMPostUtils.onEvent(this, "discount_exchange_to_wechat_click")
            initWXQrcode(true)
        }
        // On open, this either starts the permission request or prepares the file, and it never
        // jumps.
        initWXQrcode(false)
        UMPostUtils.onEvent(this, "how_get_vip_page_show")
    }

    private fun initWXQrcode(isJump: Boolean) {
        // A false result means the request has just been started; the flow resumes in
        // onPermissionsGranted with isJump false, so the click that triggered the request does not
        // jump.
        if (!checkPermission()) {
            return
        }
        if (!Utils.isWeixinAvilible(this)) {
            Toast.makeText(this@CouponHelpActivity, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        // The existence of the file decides between reusing it and writing it from the drawable.
        if (File(mCouponQrcodeBasePath + mCouponQrcodeName).exists()) {
            if (null == mCouponQrcdeUri) {

                mCouponQrcdeUri = Utils.findImageUri(mCouponQrcodeBasePath + mCouponQrcodeName, this)
            }
            // Runs on every call that finds the file, including the initial call from onCreate.
            Utils.updateQrcodeToHead(
                this, mCouponQrcodeBasePath + mCouponQrcodeName,
                getString(R.string.app_name), mCouponQrcdeUri
            )
            Logger.e("执行图库置顶方法")
            if (isJump) {
                Toast.makeText(this@CouponHelpActivity, "二维码保存成功,请从相册选取二维码进行关注", Toast.LENGTH_LONG).show()
                Utils.jumpWXCodeScan(this)
            }
        } else {
            // This branch only writes the file and ignores isJump; a jump can happen only on a
            // later call that finds the file.
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.gushiqimeng_coupon_qywx)
            saveImageToGallery(this, bitmap, mCouponQrcodeBasePath, mCouponQrcodeName)
        }
    }

    private fun checkPermission(): Boolean {
        // Below M, permissions are granted at install time, so the check falls through to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(
                    this,
                    *pers
                )
            ) {
                // Request code 11 comes back unchanged in the callbacks.
                DOPermissions.getInstance().getPermissions(
                    this,
                    "运行程序需要权限",
                    11,
                    *pers
                )
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to DOPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        DOPermissions.getInstance().setRequestPermission(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        Logger.e("onPermissionsGranted")
        // The directory is prepared before the rerun, so the write in saveImageToGallery has a
        // parent to go into.
        FileUtil.initJiaoFuDir()
        initWXQrcode(false)
    }

    /**
     * A denial is only logged; the next button press runs checkPermission and asks again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Logger.e("onPermissionsDenied")
    }

    private fun getClipData() {
        // App.isCheckClipData gates the whole check.
        if (!App.isCheckClipData()) {
            return
        }
        // Runs 500 ms after resume; both callbacks ignore their outcome, so nothing on this screen
        // changes.
        mHandler.postDelayed({
            AccountManager.getInstance().checkAutoCoupon(
                this,
                object : AccountManager.ConvertCodeCallback {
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


    /**
     * This works in three steps: write the file, insert it into MediaStore, then broadcast a scan.
     * A failed write is told to the user and stops there; a failed insert is only printed.
     */
    fun saveImageToGallery(
        context: Context,
        bmp: Bitmap, path: String,
        fileName: String
    ) {
        // 首先保存图片
        val appDir = File(path)
        // mkdir creates only the last directory of path; a missing parent shows up as the
        // FileNotFoundException below.
        if (!appDir.exists()) {
            appDir.mkdir()
        }

        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "二维码保存失败,请确保已授权写入权限", Toast.LENGTH_LONG).show()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, "二维码保存失败,请确保已授权写入权限", Toast.LENGTH_LONG).show()
            return
        }

        // 其次把文件插入到系统图库
        try {
            // Registers a copy with MediaStore, using fileName as its title and no description;
            // the returned value is not used.
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                file.absolutePath, fileName, null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // 最后通知图库更新
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)
            )
        )
    }
}
