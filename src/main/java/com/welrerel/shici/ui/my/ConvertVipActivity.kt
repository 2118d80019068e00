/*
 * Lets the user type a VIP code and redeem it through AccountManager.convertVIP. A TextWatcher
 * restyles the redeem button and the clear icon. A tap passes a one-second debounce, logs an
 * analytics event, then sends codes of nine or more characters with the current user id. Success
 * counts only when the returned validity time is later than the cached one, and that time is then
 * copied into App.sUserInfoEntity. Each resume posts a clipboard VIP check 500 ms later, and
 * onPause removes it if it is still pending.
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
import com.welrerel.shici.dialog.ConvertVipOkDialog
import com.welrerel.shici.dialog.VipCodeErrorHasHandDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.orhanobut.logger.Logger

class ConvertVipActivity : BaseActivity() {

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
     * Returns true, and logs, when under 1000 ms have passed since the last accepted click.
     * Rejected taps leave lastClickTime alone, so taps at t, t+400 and t+1000 ms give false, true,
     * false.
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
        setContentView(R.layout.activity_presentvip)

        // Named reference for use inside listeners and anonymous objects, where this would mean
        // the listener itself.
        val activity: ConvertVipActivity = this

        // Starting handler for the status icon: it clears the code and greys the button.
        // onTextChanged later replaces or removes it.
        findViewById<ImageView>(R.id.img_status).setOnClickListener {
            activity.findViewById<EditText>(R.id.code_edit).text.clear()
            activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_btn_blue_no)
        }

        findViewById<TextView>(R.id.help_txt).setOnClickListener {
            val intent = Intent(activity, VipHelpActivity::class.java)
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

            // Branches are checked in order. Nine or more characters hides the icon and detaches
            // its handler. One to eight characters shows a delete icon that clears the field.
            // Empty greys the button and hides the icon. Both non-empty cases use the active
            // button background.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                when {
                    s.length >= 9 -> {
                        activity.findViewById<ImageView>(R.id.img_status).visibility = View.GONE
                        activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.theme_radius_bg_2)
                        activity.findViewById<ImageView>(R.id.img_status).setOnClickListener(null)
                    }
                    s.isNotEmpty() -> {
                        activity.findViewById<ImageView>(R.id.img_status).visibility= View.VISIBLE
                        activity.findViewById<ImageView>(R.id.img_status).setImageResource(R.drawable.ic_del)
                        activity.findViewById<ImageView>(R.id.img_status).setOnClickListener { activity.findViewById<EditText>(R.id.code_edit).text.clear() }
                        activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.theme_radius_bg_2)
                    }
                    s.isEmpty() -> {
                        activity.findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_btn_blue_no)
                        activity.findViewById<ImageView>(R.id.img_status).visibility= View.GONE
                    }
                    else -> activity.findViewById<ImageView>(R.id.img_status).visibility= View.GONE
                }
            }

        })

        findViewById<ImageView>(R.id.back_img).setOnClickListener { activity.finish() }
        findViewById<Button>(R.id.convert_btn).setOnClickListener {

            // Taps within a second of the last accepted one are dropped before anything is logged.
            if (doubleClick())
                return@setOnClickListener

            val context = activity

            // This event is logged for every tap that passes the debounce, before the length
            // check, so short or empty codes count too.
            UMPostUtils.onEvent(context, "vip_exchange_pop_exchange_click")
            // The value is trimmed, so spaces neither count toward the nine-character minimum nor
            // get sent.
            val codeValue: String = activity.findViewById<EditText>(R.id.code_edit).text.toString().trim()
            if (codeValue.length >= 9) {
                // Clears the stored clipboard value before the manual request is sent.
                AccountManager.getInstance().clearClipValue(context)

                AccountManager.getInstance().convertVIP(
                    context,
                    codeValue,
                    App.sUserInfoEntity.data.userId,
                    object : AccountManager.QueryCodeCallback {
                        override fun querySuccess(json: String) {
                            val userInfo = mGson.fromJson(json, UserInfoEntity::class.java)
                            // A response with a null body or data, or a validity time not later
                            // than the cached one, is ignored with no dialog. Example: cached 100
                            // and returned 100 shows nothing, while returned 200 goes on.
                            if (userInfo != null && userInfo.data != null && userInfo.data.userValidityTime > App.sUserInfoEntity.data.userValidityTime) {
                                App.sIsUserConvertVip = true
                                // Copies the new expiry into the shared user entity so other
                                // screens read the extended time.
                                App.sUserInfoEntity.data.userValidityTime = userInfo.data.userValidityTime

                                val params = HashMap<String, String>()
                                params["type"] = "manual"
                                UMPostUtils.onEventMap(activity, "vip_exchange_succeed", params)

                                // Dialogs and toasts go through runOnUiThread so they reach the
                                // main thread whichever thread the callback comes on.
                                runOnUiThread {
                                    val dialog = ConvertVipOkDialog(activity, object : ConvertVipOkDialog.DialogCallBack {
                                        override fun onOk() {
                                            activity.finish()
                                        }
                                    })
                                    dialog.show()
                                }
                            }
                        }

                        // Error code 502 shows the network_error toast, and code 2402 shows a
                        // dialog whose OK closes this screen. Any other code shows the message
                        // passed back.
                        override fun queryError(msg: String, code: Int) {
                            if (code == 502) {
                                activity.runOnUiThread {
                                    Toast.makeText(
                                        activity,
                                        R.string.network_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            } else if (code == 2402){
                                activity.runOnUiThread {
                                    VipCodeErrorHasHandDialog(activity, object : VipCodeErrorHasHandDialog.DialogCallBack {
                                        override fun onOk() {
                                            activity.finish()
                                        }
                                    }).show()
                                }
                            } else {
                                activity.runOnUiThread {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    })

            } else {
                // Empty input is ignored silently, while one to eight characters after trimming
                // get a toast.
                if (codeValue.isNotEmpty())
                Toast.makeText(context, "请输入正确的兑换码！", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Handler bound to the thread that creates the activity; it holds the delayed clipboard check.
     */
    var mHandler = Handler()

    /**
     * Does nothing unless App.isCheckClipData() is true; otherwise it posts
     * AccountManager.checkAutoVipCode 500 ms later. Both callbacks are empty, so this screen does
     * not react to the result.
     */
    private fun getClipData() {
        if (!App.isCheckClipData()) {
            return
        }
        val context = this
        mHandler.postDelayed(Runnable {
            AccountManager.getInstance().checkAutoVipCode(
                context,
                object : AccountManager.ConvertCodeCallback {
                    override fun Success() {

                    }

                    override fun Error(msg: String, code: Int) {}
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
}
