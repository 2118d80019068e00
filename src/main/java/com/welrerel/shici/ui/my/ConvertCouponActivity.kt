/*
 * Lets the user type a coupon code and redeem it through AccountManager. A TextWatcher restyles
 * the redeem button and the clear icon as the code changes. A tap passes a one-second debounce,
 * then sends codes of six or more characters with the current user id. Success sets
 * App.sIsUserConvertCoupon, and the confirmation dialog leads on to BuyActivity under request
 * 1001. Each resume posts a clipboard coupon check 500 ms later, and onPause removes it if it has
 * not yet run.
 */
package com.welrerel.shici.ui.my

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.bean.UserInfoEntity
import com.welrerel.shici.dialog.ConvertCouponOkDialog
import com.welrerel.shici.dialog.ShowGetCouponDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.orhanobut.logger.Logger

class ConvertCouponActivity : BaseActivity() {

    /**
     * Parser for the JSON string handed to querySuccess.
     */
    var mGson = Gson()

    /**
     * Time in ms of the last click that doubleClick accepted; the starting zero lets the first
     * click through.
     */
    var lastClickTime: Long = 0
    /**
     * Returns true, and logs, when under 1000 ms have passed since the last accepted click. Only
     * accepted clicks move lastClickTime, so rejected taps do not stretch the window. Example:
     * taps at t, t+500 and t+1200 ms give false, true, false, since 1200 − 0 ≥ 1000.
     */
    fun doubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        return if (timeD < 1000) {
            Logger.e("不可连点")
            true
        } else {
            lastClickTime = time
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)

        // Named reference for use inside listeners and anonymous objects, where this would mean
        // the listener itself.
        val activity: ConvertCouponActivity = this

        // Starting handler for the status icon: it clears the code and greys the button.
        // onTextChanged later replaces or removes it as the text changes.
        findViewById<ImageView>(R.id.img_status).setOnClickListener {
            activity.findViewById<EditText>(R.id.code_edit).text.clear()
            activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_btn_blue_no)
        }

        findViewById<TextView>(R.id.help_txt).setOnClickListener {
            val intent = Intent(activity, CouponHelpActivity::class.java)
            activity.startActivity(intent)
        }

        findViewById<EditText>(R.id.code_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            // Chooses the look from the current length. Six or more characters hides the icon and
            // detaches its handler. One to five characters shows a delete icon that clears the
            // field. Empty greys the button and hides the icon. Both non-empty cases use the
            // active button background.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length >= 6) {
                    activity.findViewById<ImageView>(R.id.img_status).visibility = View.GONE
                    activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.theme_radius_bg_2)
                    activity.findViewById<ImageView>(R.id.img_status).setOnClickListener(null)
                } else if (s.isNotEmpty()){
                    activity.findViewById<ImageView>(R.id.img_status).visibility= View.VISIBLE
                    activity.findViewById<ImageView>(R.id.img_status).setImageResource(R.drawable.ic_del)
                    activity.findViewById<ImageView>(R.id.img_status).setOnClickListener { activity.findViewById<EditText>(R.id.code_edit).text.clear() }
                    activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.theme_radius_bg_2)

                } else if (s.isEmpty()) {
                    activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_btn_blue_no)
                    activity.findViewById<ImageView>(R.id.img_status).visibility= View.GONE
                } else {
                    activity.findViewById<ImageView>(R.id.img_status).visibility= View.GONE
                }
            }

        })

        findViewById<ImageView>(R.id.back_img).setOnClickListener { activity.finish() }
        findViewById<Button>(R.id.convert_btn).setOnClickListener {
            val context : ConvertCouponActivity = activity

            // Taps within a second of the last accepted one are dropped here.
            if (doubleClick())
                return@setOnClickListener
            // The value is trimmed, so surrounding spaces neither count toward the six-character
            // minimum nor get sent.
            val codeValue: String = activity.findViewById<EditText>(R.id.code_edit).text.toString().trim()
            if (codeValue.length >= 6) {
                // Clears the stored clipboard value before the manual request is sent.
                AccountManager.getInstance().clearClipValue(context)
                AccountManager.getInstance().convertCoupon(
                    context,
                    codeValue,
                    App.sUserInfoEntity.data.userId,
                    object : AccountManager.QueryCodeCallback {
                        override fun querySuccess(json: String) {
                            val userInfo = mGson.fromJson(json, UserInfoEntity::class.java)
                            UMPostUtils.onEvent(activity, "discount_exchange_manual")
                            // Flag read in onActivityResult: once it is set, the
                            // ShowGetCouponDialog is not shown there.
                            App.sIsUserConvertCoupon = true
                            val params = HashMap<String, String>()
                            params["type"] = "manual"

                            // Dialogs and toasts go through runOnUiThread, so they reach the main
                            // thread whichever thread AccountManager calls back on.
                            runOnUiThread {
                                val dialog = ConvertCouponOkDialog(activity,object : ConvertCouponOkDialog.DialogCallBack {
                                        override fun onOk() {
                                            val intent = Intent(activity, BuyActivity::class.java)
                                            // Request code 1001 matches the branch in
                                            // onActivityResult.
                                            activity.startActivityForResult(
                                                intent,
                                                1001
                                            )
                                            activity.finish()
                                        }

                                    })
                                dialog.show()
                            }
                        }

                        // Error code 502 shows the fixed network_error string; any other code
                        // shows the message passed back.
                        override fun queryError(msg: String, code: Int) {
                            if (code == 502) {
                                activity.runOnUiThread {
                                    Toast.makeText(
                                        activity,
                                        R.string.network_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else {
                                activity.runOnUiThread {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    })

            } else {
                // Empty input is ignored silently, while one to five characters after trimming get
                // a toast.
                if (codeValue.isNotEmpty())
                    Toast.makeText(activity, "请输入正确的优惠券！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Handler bound to the thread that creates the activity; it holds the delayed clipboard check.
     */
    var mHandler = Handler()

    /**
     * Does nothing unless App.isCheckClipData() is true; otherwise it posts
     * AccountManager.checkAutoCoupon 500 ms later. Both callbacks are empty, so this screen does
     * not react to the result.
     */
    private fun getClipData() {
        if (!App.isCheckClipData()) {
            return
        }
        val context: ConvertCouponActivity = this
        mHandler.postDelayed(Runnable {
            AccountManager.getInstance().checkAutoCoupon(
                context,
                object : AccountManager.ConvertCodeCallback {
                    override fun Success() {
                    }

                    override fun Error(msg: String, code: Int) {

                    }
                })
        }, 500)
    }

    /**
     * Each return to the foreground schedules a fresh clipboard check.
     */
    override fun onResume() {
        super.onResume()
        getClipData()
    }

    // The clipboard check waiting in mHandler is dropped; the next onResume posts it again.
    override fun onPause() {
        super.onPause()
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) return

        when(requestCode){
            1001 -> {
                // For request 1001, the dialog appears only while App.sIsUserConvertCoupon is
                // still false. Its OK callback does nothing.
                if (!App.sIsUserConvertCoupon) {
                    val dialog = ShowGetCouponDialog(this, object : ShowGetCouponDialog.DialogCallBack {
                        override fun onOk() {
                        }

                    })
                    dialog.show()
                }
            }

        }
    }
}
