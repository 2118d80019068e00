/*
 * Shows a prompt when a trial ends, offering four exits: a help page about getting membership, a
 * purchase screen, a retry of the player, or closing. Every button except close logs an analytics
 * event, then performs its action, then dismisses the dialog. The host activity is kept so that
 * the purchase result returns to it, and the callback lets the caller restart playback.
 */
package com.welrerel.shici.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R
import com.welrerel.shici.ui.my.VipHelpActivity
import com.welrerel.shici.ui.pay.BuyActivity

class ShowTryFinish30SDialog(act: Activity, callback: DialogCallBack?) : Dialog(act, R.style.CustomDialog) {
    private var page = "player"
    var callback: DialogCallBack? = null
    var act: Activity? = null

    init {
        this.callback = callback
        page = "player"
        this.act = act
    }

    interface DialogCallBack {
        fun onRetryPlayer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background means only the layout's own drawn shape shows, not the
        // default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_tryfinish_30s)
        // Tapping outside does nothing, so the user has to pick one of the buttons; the back key
        // is not blocked here.
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_getvip).setOnClickListener {
            UMPostUtils.onEvent(context, "try_mask_get_vip_click")
            context.startActivity(Intent(context, VipHelpActivity::class.java))
            dismiss()
        }
        findViewById<Button>(R.id.btn_buyvip).setOnClickListener {
            UMPostUtils.onEvent(context, "try_mask_perchase_click")
            // The purchase screen is launched from the stored activity, not the dialog context, so
            // its result reaches that activity's onActivityResult with request code 1001. If act
            // is null, nothing starts, but the dialog still closes.
            act?.startActivityForResult(Intent(context, BuyActivity::class.java), 1001)
            dismiss()
        }
        findViewById<ImageView>(R.id.img_retry_player).setOnClickListener {
            UMPostUtils.onEvent(context, "try_mask_retry_click")
            // Retry is passed to the caller before the dialog dismisses; with a null callback the
            // tap only logs and closes.
            callback?.onRetryPlayer()
            dismiss()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }


}
