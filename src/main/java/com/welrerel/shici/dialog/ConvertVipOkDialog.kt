/*
 * A transparent-window dialog that logs a show event when it is created; its single OK button
 * dismisses it and then runs the callback.
 */
package com.welrerel.shici.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R

/**
 * Shown after a VIP code was converted; OK closes it and calls back.
 */
class ConvertVipOkDialog(context: Context, callback: DialogCallBack?) : Dialog(context, R.style.CustomDialog) {
    /**
     * When this is null, OK only closes the dialog.
     */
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
        setContentView(R.layout.dialog_convert_vip_ok)
        setCanceledOnTouchOutside(false)
        // The event is logged in onCreate, so it fires on the first show, not when the dialog is
        // constructed.
        UMPostUtils.onEvent(context, "vip_exchange_succeed_pop_show")
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dismiss()
            callback?.onOk()
        }
    }
}
