/*
 * A transparent-window dialog that logs a show event. Its OK button logs a click event, starts
 * CouponHelpActivity from the dialog's context, dismisses the dialog and then runs the callback,
 * while the close text only dismisses.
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
import com.welrerel.shici.ui.my.CouponHelpActivity

/**
 * Offers a coupon to a user who left the buy page: "get" opens CouponHelpActivity and calls back.
 */
class ShowGetCouponDialog(context: Context, callback: DialogCallBack?) : Dialog(context, R.style.CustomDialog) {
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
        setContentView(R.layout.dialog_get_coupon)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "discount_pop_show")
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // The click is logged before the new activity starts.
            UMPostUtils.onEvent(context, "discount_pop_get_click")
            // Starts the activity from the dialog's own context, whatever context the dialog was
            // built with.
            context.startActivity(Intent(context, CouponHelpActivity::class.java))
            dismiss()
            // Runs after the activity has started and the dialog is gone; a null callback is
            // skipped.
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            dismiss()
        }
    }
}
