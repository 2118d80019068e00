/*
 * Lets the user pick a sex and saves it with the stored nickname through
 * AccountManager.updateUserInfo. initData must set mSex from the stored userSex before the
 * visibility check below, so the screen opens on the saved choice. Each layout click moves the
 * mark and mSex together, and ok_btn sends mSex and closes on success.
 */
package com.welrerel.shici.ui.Setting

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_setsex.*

class SetSexActivity : BaseActivity() {
    var mSex: String = "男"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setsex)
        initData()
        back_img.setOnClickListener { finish() }
        ok_btn.setOnClickListener {
            AccountManager.getInstance()
                .updateUserInfo(App.sUserInfoEntity.data.userNickName, mSex, this, object : AccountManager.QueryCallback {
                    override fun querySuccess(json: String) {
                        finish()
                    }

                    // On error the screen stays open and says the update failed.
                    override fun queryError(msg: String) {
                        Toast.makeText(this@SetSexActivity, "更新失败", Toast.LENGTH_LONG).show()
                    }
                })
        }
        if (mSex.equals("男")) {
            boy_btn.visibility = View.VISIBLE
            girl_btn.visibility = View.GONE
        } else {
            girl_btn.visibility = View.VISIBLE
            boy_btn.visibility = View.GONE
        }
        boy_layout.setOnClickListener {
            mSex = "男"
            boy_btn.visibility = View.VISIBLE
            girl_btn.visibility = View.GONE
        }

        girl_layout.setOnClickListener {
            mSex = "女"
            girl_btn.visibility = View.VISIBLE
            boy_btn.visibility = View.GONE
        }
    }

    // Maps userSex codes: 1 gives "男", 0 and 2 give "女", and any other code or null data leaves
    // the default "男". For example, userSex 2 opens with girl_btn shown.
    private fun initData(){
        if(App.sUserInfoEntity.data != null) {
            when (App.sUserInfoEntity.data.userSex) {
                0 -> mSex = "女"
                1 -> mSex = "男"
                2 -> mSex = "女"
            }
        }
    }
}
