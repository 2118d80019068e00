/*
 * Shows the signed-in user's nickname and sex, opens separate screens to edit them, and offers
 * logout and account deletion. initData copies fields from App.sUserInfoEntity into mNickname and
 * mSex, and initView writes them to the text views and attaches the click listeners. onResume
 * repeats both steps, so edits made in the other screens appear on return. Logout and a successful
 * deletion both restart MainActivity in a cleared task. Deletion goes through a confirmation
 * dialog, and the delete button stays unclickable from the tap until the dialog or a server
 * callback re-enables it.
 */
package com.welrerel.shici.ui.Setting

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.utils.Utils

class SettingActivity : BaseActivity() {

    /**
     * Sex code from the user record, shown through Utils.coverSexString. initData never resets
     * this or mNickname, so earlier values remain if a later call finds no logged-in user.
     */
    private var mSex = 0
    private var mNickname = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setaccount)
        // initData must run first because initView reads mNickname and mSex. onResume runs both
        // again right after this, so the first display does the work twice.
        initData()
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.nickname_txt).text = mNickname
        findViewById<TextView>(R.id.sex_txt).text = Utils.coverSexString(mSex)


        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.nickname_layout).setOnClickListener {
            startActivity(Intent(this, SetNickNameActivity::class.java))
        }

        findViewById<RelativeLayout>(R.id.sex_layout).setOnClickListener {
            startActivity(Intent(this, SetSexActivity::class.java))
        }

        findViewById<Button>(R.id.quit_btn).setOnClickListener {
            AccountManager.getInstance().quitLogin()
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes every activity in the current task before
            // MainActivity starts, so Back cannot return to the account screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }

        findViewById<Button>(R.id.deluser_btn).setOnClickListener {
            UMPostUtils.onEvent(this, "delete_account_click")
            // With no user entity or null data, nothing happens and the button stays clickable.
            App.sUserInfoEntity?.let {
                if (it.data != null) {
                    // Disabled before the dialog opens so repeated taps cannot stack dialogs; the
                    // close, success and error paths each re-enable it after 1000 ms, Back at once.
                    findViewById<Button>(R.id.deluser_btn).isClickable = false
                    val userId = it.data.userId
                    showDelUserinfoDialog(userId)
                }
            }

        }

    }

    private fun showDelUserinfoDialog(userId: String) {

        var dialogParams: WindowManager.LayoutParams? = null
        val dialogView = View.inflate(this, R.layout.dialog_deluserinfo, null)
        val btnClose = dialogView.findViewById<ImageView>(R.id.dialog_close)
        val btnDel = dialogView.findViewById<Button>(R.id.del_btn)
        // The dialog is built here but shown only at the end, after its window attributes are set.
        val baseDialog = AlertDialog.Builder(this, R.style.DialogStyle).setView(dialogView).create()

        // Outside taps do not dismiss the dialog, so the close button is the visible way out; it
        // and Back re-enable the button.
        baseDialog.setCanceledOnTouchOutside(false)
        baseDialog.setOnCancelListener { findViewById<Button>(R.id.deluser_btn).isClickable = true }

        btnClose.setOnClickListener {
            baseDialog.dismiss()
            // The no-argument Handler posts to the calling thread's looper, which is the main
            // thread inside a click listener.
            Handler().postDelayed({
               findViewById<Button>(R.id.deluser_btn).isClickable = true
            }, 1000)
        }

        btnDel.setOnClickListener {
            baseDialog.dismiss()
            UMPostUtils.onEvent(this, "sure_delete")
            // Both callbacks wrap their work in runOnUiThread, so they may be invoked from any
            // thread.
            AccountManager.getInstance().delUser(userId, object : AccountManager.ExcuteCallback {
                override fun success(json: String) {

                    runOnUiThread {
                        // The success path waits 1000 ms before the toast and the restart of
                        // MainActivity. It uses the same cleared-task flags as logout.
                        Handler().postDelayed({
                            findViewById<Button>(R.id.deluser_btn).isClickable = true
                            Toast.makeText(this@SettingActivity, "用户已注销", Toast.LENGTH_LONG).show()
                            val intent = Intent(this@SettingActivity, MainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            finish()
                        }, 1000)
                    }
                }

                override fun error(msg: String) {
                    runOnUiThread {
                        // An error message of exactly "502" gets the localized network error text.
                        // Any other message is shown as received.
                        if ("502" == msg) {
                            Toast.makeText(this@SettingActivity, R.string.network_error, Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@SettingActivity, msg, Toast.LENGTH_LONG).show()
                        }
                        Handler().postDelayed({
                            findViewById<Button>(R.id.deluser_btn).isClickable = true
                        }, 1000)
                    }
                }
            })
        }


        // The dialog's window attributes are set to wrap content and centered before show() is
        // called.
        dialogParams = baseDialog.window?.attributes

        if (dialogParams != null) {
            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (dialogParams != null) {
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (dialogParams != null) {
            dialogParams.gravity = Gravity.CENTER
        }
        baseDialog.window?.attributes = dialogParams
        if (!baseDialog.isShowing) {
            baseDialog.show()
        }

    }

    private fun initData() {
        App.sUserInfoEntity?.let {
            // Values are copied only when both the login flag is set and the record has data.
            if (App.sIsLogin && it.data != null) {
                mNickname = it.data.userNickName
                mSex = it.data.userSex
            }
        }

    }

    /**
     * Refreshes the shown values after returning from SetNickNameActivity or SetSexActivity.
     */
    override fun onResume() {
        super.onResume()
        initData()
        initView()
    }
}
