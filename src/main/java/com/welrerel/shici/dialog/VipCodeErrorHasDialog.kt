/*
 * Tells the user a code has already been applied and offers to view their membership time. That
 * button closes the dialog, logs the tap, broadcasts a local jump request and then calls back. The
 * OK text instead clears the clipboard code and closes without calling back.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager

class VipCodeErrorHasDialog(context: Context, callback: DialogCallBack?) :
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
        setContentView(R.layout.dialog_code_has)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_viptime).setOnClickListener {
            dismiss()
            UMPostUtils.onEvent(context, "code_exchanged_duration_click")
            // The intent is sent through LocalBroadcastManager, so only receivers registered in
            // this process for this exact action string get it, and the receiver's filter must
            // match this spelling.
            var intent = Intent("ACIONT_JUMP_MY")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            callback?.onOk()
        }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener {
            AccountManager.getInstance().clearClipValue(context)
            dismiss()
        }
    }
}
