/*
 * Prompt for a code that was already redeemed. The add button closes the dialog and notifies the
 * caller. The close text discards the clipboard code through AccountManager and closes without
 * notifying, so the caller only hears about the add choice.
 */
package com.welrerel.shici.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager

class VipCodeErrorHandDialog(context: Context, callback: DialogCallBack?) :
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
        setContentView(R.layout.dialog_codeerror_hand)
        setCanceledOnTouchOutside(false)
        // This is logged in onCreate, which runs once per dialog instance before it first appears,
        // not on every later show.
        UMPostUtils.onEvent(context, "code_exchanged")
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            AccountManager.getInstance().clearClipValue(context)
            dismiss()
        }
    }
}
