/*
 * Phone-number and SMS-code login screen. Requesting a code checks the number with
 * Utils.checkCellphone, starts a 60-second countdown on getcode_txt and asks AccountManager to
 * send a captcha. Logging in needs an 11-character number and a code, and calls
 * AccountManager.loginUser. The parsed LoginEntity is stored in App and serialized, then
 * initUserInfo queries the profile and picks the next screen from mFrom. login_btn and getcode_txt
 * are made unclickable while their request runs and are set clickable again on every failure path.
 */
package com.welrerel.shici.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.dotools.privacy.AgreementActivity
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.bean.LoginEntity
import com.welrerel.shici.bean.SendCodeEntity
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.ui.Setting.MakeUserInfoActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.ConvertVipActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.PreferencesUtil
import com.welrerel.shici.utils.SerializableUtils
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_login.*

class LoginPhoneActivity : BaseActivity() {

    // Parses each response (login and captcha); this activity keeps one instance for all requests.
    var mGson = Gson()
    // Origin screen, taken from the "from" extra in onCreate; initUserInfo uses it to choose where
    // to go after a successful login.
    var mFrom = "home"
    // 60 s countdown with 1 s ticks; the single instance is restarted on each valid request and
    // cancelled when the screen is destroyed.
    private val codeCountDownTimer = CodeCountDownTimer(60 * 1000, 1000)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling toString on a missing extra gives the text "null", not null, so mFrom then
        // matches no case in initUserInfo and the else branch opens MainActivity.
        mFrom = intent?.getStringExtra("from").toString()
        setContentView(R.layout.activity_login)

        val context: Context = this

        user_xy.setOnClickListener {
            startActivity(Intent(context, AgreementActivity::class.java))
        }

        // Closing goes back to the WeChat login screen and finishes this one, so the two screens
        // replace each other instead of stacking.
        close_img.setOnClickListener {
            startActivity(Intent(context, LoginWXActivity::class.java))
            finish()
        }

        phone_edit.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // ok_img also serves as the length flag: the login handler refuses to continue unless
            // it is visible, so a 10- or 12-character entry blocks login; Utils.checkCellphone is
            // only applied when a code is requested.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(phone_edit.text.toString().length == 11) {
                    ok_img.visibility = View.VISIBLE
                } else {
                    ok_img.visibility = View.INVISIBLE
                }
            }

        })

        login_btn.setOnClickListener {
            // Made unclickable first so repeated taps cannot start parallel logins; each failure
            // path below makes it clickable again.
            login_btn.isClickable = false
            UMPostUtils.onEvent(context,"sign_up_page_sign_click");
            var phoneStr = phone_edit.text.toString()
            var codeStr = code_edit.text.toString()
            if(TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(codeStr) || ok_img.visibility != View.VISIBLE) {
                Toast.makeText(context,"请输入完整信息",Toast.LENGTH_LONG).show()
                login_btn.isClickable = true
                return@setOnClickListener;
            }

            AccountManager.getInstance().loginUser(context, phoneStr, codeStr, object: AccountManager.QueryCallback {
                override fun querySuccess(json: String) {
                    // Gson returns null for an empty body, which leads to the failure branch; a
                    // non-null entity is kept in App.sLoginPhoneEntity and written to the
                    // "login_phone" file before the profile query.
                    var entity = mGson.fromJson<LoginEntity>(json, LoginEntity::class.java)
                    if (entity != null) {

                        App.sLoginPhoneEntity = entity

                        SerializableUtils.inputSerializableFile(entity,"login_phone")

                        // The button stays unclickable here; initUserInfo re-enables it on its own
                        // error path or after navigating away.
                        initUserInfo(phoneStr);

                    } else {
                        // UI changes are posted through runOnUiThread so the toast and the button
                        // update run on the main thread, whichever thread delivers the callback.
                        runOnUiThread(Runnable {
                            Toast.makeText(context, "验证失败" + "!", Toast.LENGTH_SHORT).show()
                            login_btn.isClickable = true
                        })
                    }
                }

                override fun queryError(msg: String) {
                    runOnUiThread(Runnable {
                        Toast.makeText(context, msg + "!", Toast.LENGTH_SHORT).show()
                        login_btn.isClickable = true
                    })
                }

            })
        }

        getcode_txt.setOnClickListener {
            getcode_txt.isClickable = false
            var phoneStr = phone_edit.text.toString()
            UMPostUtils.onEvent(context,"get_verification_code_num");
            if(TextUtils.isEmpty(phoneStr) || !Utils.checkCellphone(phoneStr)) {
                Toast.makeText(context,"请输入正确手机号",Toast.LENGTH_LONG).show()
                getcode_txt.isClickable = true
                return@setOnClickListener
            }
            // The countdown starts before the request returns, and onTick makes getcode_txt
            // unclickable on every tick, so the re-enable in either callback only lasts until the
            // next tick; the link stays usable only after onFinish.
            code_edit.requestFocus();
            codeCountDownTimer.start()
            AccountManager.getInstance().sendCaptcha(context, phoneStr, object: AccountManager.QueryCallback {
                override fun querySuccess(json: String) {
                    var sendBean =  mGson.fromJson<SendCodeEntity>(json, SendCodeEntity::class.java)
                    runOnUiThread(Runnable {
                        // A null sendBean also compares unequal to "SUCCESS", so an unparseable
                        // reply shows the error toast with the text "null".
                        if(sendBean?.data != "SUCCESS") {
                            Toast.makeText(context,""+sendBean?.errorMsg.toString(), Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(context,"验证码已发送,请注意查收!", Toast.LENGTH_LONG).show()
                        }
                        getcode_txt.isClickable = true
                    })
                }

                override fun queryError(msg: String) {
                    runOnUiThread(Runnable {
                        Toast.makeText(context,"获取验证码失败", Toast.LENGTH_LONG).show()
                        getcode_txt.isClickable = true
                    })
                }

            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from writing to getcode_txt after the screen is destroyed.
        codeCountDownTimer.cancel()
    }

    /**
     * 计时器
     * @param millisInFuture 总时间，单位毫秒
     * @param countDownInterval 间隔时间，单位毫秒
     */
    private inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long)
        : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Integer division truncates, so with 59,400 ms left the label shows 59 followed by the
         * seconds suffix.
         */
        override fun onTick(millisUntilFinished: Long) {
            getcode_txt.isClickable = false
            getcode_txt.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            getcode_txt.text = "重新获取"
            getcode_txt.isClickable = true
        }
    }

    // Runs after a successful phone login. It queries the user profile, then either sends the user
    // on to complete it or finishes the login and navigates by mFrom; phoneStr is only passed to
    // the profile-completion screen.
    internal fun initUserInfo(phoneStr:String ) {
        AccountManager.getInstance().queryUserInfo(this, object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                UMPostUtils.onEvent(this@LoginPhoneActivity,"log_in_num");
                //未填写性别时先完善用户信息
                if (App.sUserInfoEntity.data.userSex == -1) {
                    // The flag records that the completion screen was shown, and the origin and
                    // phone number are forwarded so that screen can carry on the same flow.
                    PreferencesUtil.saveValue("makeuser_showed",true);
                    val intent = Intent(this@LoginPhoneActivity, MakeUserInfoActivity::class.java)
                    intent.putExtra("from",mFrom);
                    intent.putExtra("phone",phoneStr);
                    startActivity(intent)
                    finish();
                    // Re-enables login_btn 200 ms after finish() was requested, so the button
                    // stays blocked while the next screen opens.
                    Handler().postDelayed(
                            {
                                findViewById<Button>(R.id.login_btn).isClickable = true
                            }, 200);

                    return
                }

                runOnUiThread {
                    Toast.makeText(this@LoginPhoneActivity, "登录成功" + "!", Toast.LENGTH_SHORT).show()
                    // The login flag is set and study history reloaded before this screen leaves.
                    App.sIsLogin = true
                    StudyManager.getInstance().initHistoryList()

                    // For example, "vip" opens ConvertVipActivity and "pay" opens BuyActivity.
                    // "course" opens nothing, so finish() returns to the calling screen. Anything
                    // else, including "null" from a missing extra, opens MainActivity.
                    when (mFrom) {
                        "vip" -> {
                            startActivity(Intent(this@LoginPhoneActivity, ConvertVipActivity::class.java))
                        }
                        "pay" -> {
                            startActivity(Intent(this@LoginPhoneActivity, BuyActivity::class.java))
                        }
                        "course" -> {

                        }
                        else -> {
                            startActivity(Intent(this@LoginPhoneActivity, MainActivity::class.java))
                        }
                    }

                    finish()
                    Handler().postDelayed(
                            {
                                findViewById<Button>(R.id.login_btn).isClickable = true
                            }, 1000);
                }
            }

            override fun queryError(msg: String) {
                // This error path does not post through runOnUiThread; it makes login clickable
                // again, logs the message and shows it in a toast.
                findViewById<Button>(R.id.login_btn).isClickable = true
                Logger.e("error:" + msg)
                Toast.makeText(this@LoginPhoneActivity, msg + "!", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // matches requires the whole string to fit the pattern, so it accepts one or more digits only:
    // "13800" gives true, while "138a" and "" give false.
    fun checkOnlyNum(s: String): Boolean {
        val check = "[0-9]+$".toRegex()   //正则表达式
        if (check.matches(s)) {    //开始正则判断
            return true;
        }
        return false;
    }

}
