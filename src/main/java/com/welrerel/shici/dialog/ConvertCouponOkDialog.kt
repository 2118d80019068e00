/*
 * A transparent-window dialog that logs an analytics event when it is created. The OK button logs
 * a second event, dismisses the dialog and then runs the callback, while the close text only
 * dismisses.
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

/**
 * Shown after a coupon was converted; "use" calls back (the callers open BuyActivity), close only
 * closes.
 */
class ConvertCouponOkDialog(context: Context, callback: DialogCallBack?) : Dialog(context, R.style.CustomDialog) {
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
        setContentView(R.layout.dialog_convert_coupon_ok)
        // Taps outside do not close the dialog, so it ends through one of its two buttons or
        // through the back key.
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "discount_exchange_succeed_pop_show")
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            UMPostUtils.onEvent(context, "discount_exchange_succeed_pop_use_click")
            // Dismissing before the callback lets the callback open a new screen without the
            // dialog left showing.
            dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            dismiss()
        }
    }
}
