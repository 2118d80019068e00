/*
 * Lets the user edit their nickname, prefilled from App.sUserInfoEntity, and sends it through
 * AccountManager.updateUserInfo. ok_btn turns away names with special characters or emoji before
 * sending, and the screen closes only when the update callback reports success.
 */
package com.welrerel.shici.ui.Setting

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.utils.Utils

class SetNickNameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setname)
        findViewById<EditText>(R.id.nickname_txt).setText(App.sUserInfoEntity?.data?.userNickName)
        // Puts the cursor after the prefilled name; the !! requires userNickName to be non-null,
        // otherwise this line throws.
        findViewById<EditText>(R.id.nickname_txt).setSelection(App.sUserInfoEntity?.data?.userNickName!!.length)
        findViewById<TextView>(R.id.close_txt).setOnClickListener { finish() }
        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            val nickName = findViewById<EditText>(R.id.nickname_txt).text.toString()
            if (Utils.isSpecialChar(nickName)) {
                Toast.makeText(
                    this@SetNickNameActivity,
                    "名称中不可包含非法字符",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (Utils.containsEmoji(nickName)) {
                Toast.makeText(
                    this@SetNickNameActivity,
                    "名称中不可包含emoj表情",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            // Sends the name with an empty sex; success closes the screen, while failure keeps it
            // open so the user can edit and retry.
            AccountManager.getInstance()
                .updateUserInfo(nickName, "", this, object : AccountManager.QueryCallback {
                    override fun querySuccess(json: String) {
                        finish()
                    }

                    override fun queryError(msg: String) {
                        // runOnUiThread posts the toast to the main thread whichever thread
                        // delivers the callback.
                        runOnUiThread {
                            Toast.makeText(
                                this@SetNickNameActivity,
                                "更新失败,请确定输入内容有效,不支持表情等非法字符",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })
        }
        // Only empties the field; nothing is sent until ok_btn is pressed.
        findViewById<Button>(R.id.clear_btn).setOnClickListener{
            findViewById<EditText>(R.id.nickname_txt).setText("")
        }
    }
}
