/*
 * A transparent-window dialog whose OK button logs a click event carrying the caller's from value,
 * starts VipHelpActivity, dismisses the dialog and then runs the callback; the close text only
 * dismisses. Unlike the other dialogs, it logs no event when shown.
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
import com.welrerel.shici.R
import com.welrerel.shici.ui.my.VipHelpActivity

/**
 * Tells how to get a VIP code: "get" opens VipHelpActivity and calls back. from names the page
 * that showed it (sent with the click event).
 */
class ShowGetVipCodeDialog(context: Context, from: String, callback: DialogCallBack?) : Dialog(context, R.style.CustomDialog) {
    var callback: DialogCallBack? = null
    /**
     * Set once in init and sent unchanged with every click.
     */
    var mFrom = ""

    interface DialogCallBack {
        fun onOk()
    }

    init {
        this.callback = callback
        mFrom = from
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_get_vipcode)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The map has one entry, keyed "from", holding the value passed to the constructor.
            val params = HashMap<String, String>()
            params["from"] = mFrom
            UMPostUtils.onEventMap(context, "vip_pop_get_click", params)
            // Uses the dialog's context, so the activity starts from whatever context the dialog
            // was built with.
            context.startActivity(Intent(context, VipHelpActivity::class.java))
            dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            dismiss()
        }
    }
}
