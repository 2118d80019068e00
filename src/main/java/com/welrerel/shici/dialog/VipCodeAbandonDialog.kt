/*
 * Asks whether to log in to redeem a detected membership code or give the code up. Login starts
 * the phone login screen tagged with "home", closes the dialog and then notifies the callback.
 * Giving up wipes the code from both the app-wide field and the system clipboard and does not
 * notify the callback.
 */
package com.welrerel.shici.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.ui.LoginPhoneActivity
import com.welrerel.shici.utils.ClipBoardUtils
import com.orhanobut.logger.Logger

class VipCodeAbandonDialog(context: Context, callback: DialogCallBack?) : Dialog(context) {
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
        setContentView(R.layout.dialog_abandon_code)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.login_convert_btn).setOnClickListener {
            val intent = Intent(context, LoginPhoneActivity::class.java)
            intent.putExtra("from", "home")
            // The same origin is written to both the intent extra and the global App.sFromByLogin,
            // so either one can be read after login.
            App.sFromByLogin = "home"
            context.startActivity(intent)
            dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.abandon_txt).setOnClickListener {
            clearClipValue()
            dismiss()
        }
    }

    /**
     * This is public so other code can discard a code; it replaces the clipboard content with an
     * empty string instead of leaving the old text there.
     */
    fun clearClipValue() {
        App.sVipCodeInClip = ""
        ClipBoardUtils.copyToClipBoard(context, "")
        Logger.e("删除剪贴版")
    }
}
