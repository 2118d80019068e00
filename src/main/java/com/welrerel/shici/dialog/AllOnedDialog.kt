package com.welrerel.shici.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R
import com.welrerel.shici.utils.PreferencesUtil

/**
 * Tells a user who already owns everything that there is nothing left to buy. "Don't remind me"
 * saves alloned_nobuy_noalert, which BuyActivity reads before showing it.
 */
class AllOnedDialog(context: Context, callback: DialogCallBack?) : Dialog(context, R.style.CustomDialog) {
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
        setContentView(R.layout.dialog_all_oned)
        setCanceledOnTouchOutside(false)
        UMPostUtils.onEvent(context, "all_vip_pop_show")
        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            PreferencesUtil.saveValue("alloned_nobuy_noalert", findViewById<CheckBox>(R.id.noalert_check).isChecked)
            dismiss()
            callback?.onOk()
        }
    }
}
