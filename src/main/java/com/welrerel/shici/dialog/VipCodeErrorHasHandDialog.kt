/*
 * Same flow as VipCodeErrorHasDialog, but with its own layout and analytics names, and a show
 * event is logged when the dialog is created. The time button logs its tap, broadcasts the local
 * jump request and calls back. OK clears the clipboard code and closes.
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

class VipCodeErrorHasHandDialog(context: Context, callback: DialogCallBack?) :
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
        setContentView(R.layout.dialog_code_has_hand)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "enter_vipcode-pop_show")
        findViewById<Button>(R.id.btn_viptime).setOnClickListener {
            dismiss()
            UMPostUtils.onEvent(context, "enter_vipcode-pop_duration_click")
            // This uses the same action string as VipCodeErrorHasDialog, so a receiver for that
            // action responds to both dialogs.
            var intent = Intent("ACIONT_JUMP_MY")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            callback?.onOk()
        }
        // Only this path clears the clipboard code; the time button leaves the code in place.
        findViewById<TextView>(R.id.ok_txt).setOnClickListener {
            AccountManager.getInstance().clearClipValue(context)
            dismiss()
        }
    }
}
