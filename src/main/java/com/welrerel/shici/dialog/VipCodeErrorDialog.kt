/*
 * Explains why a redemption code was rejected, choosing an image, a message and an analytics event
 * from a numeric result code. The type label passed in goes into both the title and the message,
 * so one dialog serves different kinds of code. Only 2401, 2402 and 2404 are handled; any other
 * code keeps the layout's default image and text and logs nothing. Pressing OK closes the dialog
 * and then calls back.
 */
package com.welrerel.shici.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R

class VipCodeErrorDialog(
    context: Context,
    code: Int,
    type: String,
    callback: DialogCallBack?
) : Dialog(context) {
    var callback: DialogCallBack? = null

    interface DialogCallBack {
        fun onOk()
    }

    var mCode = 0
    /**
     * This is the default label, which init always replaces with the constructor's type argument.
     */
    var mType = "兑换码"

    init {
        this.callback = callback
        mCode = code
        mType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_code_error)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.msg_title).text = "已检测到${mType}"
        // For example, code 2402 with the default label shows img_code_have, builds the message
        // from that label plus the already-redeemed suffix, and logs code_exchanged.
        when (mCode) {
            2401 -> {
                //兑换码过期
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.img_code_timeout)
                findViewById<TextView>(R.id.msg_txt).text = "${mType}已过期"
                UMPostUtils.onEvent(context, "code_time_out")
            }
            2402 -> {
                //兑换码已使用
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.img_code_have)
                findViewById<TextView>(R.id.msg_txt).text = "${mType}已被兑换"
                UMPostUtils.onEvent(context, "code_exchanged")
            }
            2404 -> {
                //兑换码不存在
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.img_code_none)
                findViewById<TextView>(R.id.msg_txt).text = "${mType}不存在"
                UMPostUtils.onEvent(context, "code_no_exist")
            }
        }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener {
            dismiss()
            callback?.onOk()
        }
    }
}
