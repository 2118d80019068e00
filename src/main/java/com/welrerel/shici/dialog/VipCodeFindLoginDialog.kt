/*
 * Offers a user who has a detected code the choice to log in for redemption or to close. Add
 * starts LoginWXActivity, closes the dialog and calls back. Close hands over to
 * VipCodeAbandonDialog, which gives a second choice between phone login and discarding the code.
 */
package com.welrerel.shici.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.ui.LoginWXActivity

class VipCodeFindLoginDialog(context: Context, callback: DialogCallBack?) :
    Dialog(context) {
    var callback: DialogCallBack? = null

    interface DialogCallBack {
        fun onOk()
    }

    init {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_find_code)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            // Login is started before the dialog dismisses and before onOk, so the caller's
            // callback runs after the login screen has been requested.
            loginAndConvert()
            dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            // Choosing login there starts LoginPhoneActivity from that dialog; this onOk only
            // counts the tap.
            VipCodeAbandonDialog(context, object : VipCodeAbandonDialog.DialogCallBack {
                override fun onOk() {
                    //---------------------登录--------------------
                    UMPostUtils.onEvent(context, "code_check_pop_log_in_click")
                }
            }).show()
            // The abandon dialog is shown first and this one is dismissed afterwards. They are
            // separate dialogs, so dismissing this one does not close the new one.
            dismiss()
        }
    }

    /**
     * This logs the same event name as the abandon dialog's login choice, so both paths count
     * together. The "home" origin goes into both the extra and App.sFromByLogin before the
     * activity starts.
     */
    fun loginAndConvert() {
        UMPostUtils.onEvent(context, "code_check_pop_log_in_click")
        val intent = Intent(context, LoginWXActivity::class.java)
        intent.putExtra("from", "home")
        App.sFromByLogin = "home"
        context.startActivity(intent)
    }
}
