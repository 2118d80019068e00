/*
 * Collects a nickname and a sex choice after sign-up, sends them through
 * AccountManager.updateUserInfo, and then routes onward by the "from" extra. onCreate first sends
 * the "phone" extra as a provisional nickname, then wires listeners. The two sex buttons set mSex
 * and swap styles; ok_btn checks the typed name and, after a one-second delay, sends it and
 * navigates; skip_txt navigates without sending. Both paths set App.sIsLogin to true and end with
 * finish().
 */
package com.welrerel.shici.ui.Setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast

import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.ConvertVipActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.Utils
import kotlinx.android.synthetic.main.activity_userinfo.*

class MakeUserInfoActivity : BaseActivity() {
    // Starts as "男"; only the txt_boy and txt_girl listeners change it, and the delayed ok_btn
    // update reads it.
    var mSex: String = "男"
    var mNickname: String = "用户1"
    var mFrom: String = "home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userinfo)
        // A missing extra makes toString() on null return the text "null", which matches no branch
        // below, so both ok_btn and skip_txt then take the MainActivity route.
        mFrom = intent?.getStringExtra("from").toString()
        // The "phone" extra is sent at once as the nickname with an empty sex and no callback, so
        // it goes out even if the user later skips or closes.
        mNickname = intent?.getStringExtra("phone").toString()
        AccountManager.getInstance().updateUserInfo(mNickname, "", this, null)
        txt_boy.setOnClickListener {
            mSex = "男"
            txt_boy.setBackgroundResource(R.drawable.theme_radius_bg)
            txt_boy.setTextColor(Color.parseColor("#ffffff"))
            txt_girl.setBackgroundResource(R.drawable.bg_grey)
            txt_girl.setTextColor(Color.parseColor("#999999"))
        }

        txt_girl.setOnClickListener {
            mSex = "女"
            txt_boy.setBackgroundResource(R.drawable.bg_grey)
            txt_boy.setTextColor(Color.parseColor("#999999"))
            txt_girl.setBackgroundResource(R.drawable.theme_radius_bg)
            txt_girl.setTextColor(Color.parseColor("#ffffff"))
        }

        ok_btn.setOnClickListener {
            mNickname = edit_name.text.toString()
            // Empty text falls to the toast in the else branch; non-empty text must pass the
            // special-character check and then the emoji check, each returning early with its own
            // toast.
            if (!TextUtils.isEmpty(mNickname)) {
                if (Utils.isSpecialChar(mNickname)) {
                    Toast.makeText(this, "名称中不可包含非法字符", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                if (Utils.containsEmoji(mNickname)) {
                    Toast.makeText(this, "名称中不可包含emoj表情", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                runOnUiThread {
                    Toast.makeText(
                        this,
                        getString(R.string.app_name) + " 欢迎您的加入!",
                        Toast.LENGTH_LONG
                    ).show()
                }
                // The one-second delay lets the welcome toast show before navigation. The final
                // nickname and sex are only sent when the delay runs, once: the button stays off.
                ok_btn.isClickable = false
                Handler().postDelayed({
                    AccountManager.getInstance()
                        .updateUserInfo(mNickname, mSex, this, null)
                    // "pay" and "vip" open their screens, "course" only closes this one, and any
                    // other value restarts MainActivity.
                    when (mFrom) {
                        "pay" -> {
                            startActivity(Intent(this, BuyActivity::class.java))
                            App.sIsLogin = true
                            finish()
                        }
                        "vip" -> {
                            startActivity(Intent(this, ConvertVipActivity::class.java))
                            App.sIsLogin = true
                            finish()
                        }
                        "course" -> {
                            App.sIsLogin = true
                            finish()
                        }
                        else -> {
                            val intent = Intent(this, MainActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK empties the current task, so
                            // MainActivity becomes its only screen and Back from it does not
                            // return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            App.sIsLogin =true
                            finish()
                        }
                    }
                }, 1000)
            } else {
                Toast.makeText(this, "昵称不可为空", Toast.LENGTH_LONG).show()
            }
        }

        close_btn.setOnClickListener {
            finish()
        }

        // Skipping sends no second update, so the account keeps the phone value sent at start;
        // unlike ok_btn, it sets the login flag before routing and passes mFrom on to
        // MainActivity.
        skip_txt.setOnClickListener {
                App.sIsLogin = true
                when (mFrom) {
                    "pay" -> {
                        startActivity(Intent(this, BuyActivity::class.java))
                        finish()
                    }
                    "vip" -> {
                        startActivity(Intent(this, ConvertVipActivity::class.java))
                        finish()
                    }
                    "course" -> {
                        finish()
                    }
                    else -> {
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("from", mFrom)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }
                }
        }

        // The map is built once during creation, so it holds the default "男" and the phone-derived
        // nickname, not values chosen later.
        val map: MutableMap<String, String> = HashMap()
        map.put("sex", mSex)
        map.put("nickname", mNickname)
        UMPostUtils.onEventMap(this, "sign_up_succeed", map)
    }
}
