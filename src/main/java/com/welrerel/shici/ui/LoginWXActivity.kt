/*
 * WeChat login entry screen that also offers phone login or skipping. onCreate builds an
 * AccountPresenter and calls regWx before any tap can reach loginWx, then publishes itself in the
 * companion instance. Phone login forwards the "from" extra to LoginPhoneActivity and finishes.
 * Skipping and the back button both open MainActivity and finish.
 */
package com.welrerel.shici.ui

import android.content.Intent
import android.os.Bundle
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.R
import com.welrerel.shici.mvp.contract.AccountContract
import com.welrerel.shici.mvp.presenter.AccountPresenter
import com.welrerel.shici.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_login_wx.*

class LoginWXActivity : BaseActivity(),AccountContract.View {

    companion object {
        /**
         * Holds the most recently created instance until that one is destroyed.
         */
        var instance: LoginWXActivity? = null
    }

    private var mAccountPresent: AccountContract.Presenter? = null

    var mGson = Gson()
    // Read the same way as in LoginPhoneActivity: a missing extra becomes the text "null", which
    // is forwarded unchanged to the phone login screen.
    var mFrom = "home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFrom = intent?.getStringExtra("from").toString()
        setContentView(R.layout.activity_login_wx)
        mAccountPresent = AccountPresenter(this, this)
        mAccountPresent?.regWx()
        instance = this

        val context = this

        login_wx_layout.setOnClickListener {
            mAccountPresent?.loginWx()
            UMPostUtils.onEvent(context,"sign_up_wechat_click");
        }

        skip_txt.setOnClickListener {
            skip()
            UMPostUtils.onEvent(context,"sign_up_skip_click");
        }

        phone_txt.setOnClickListener {
            UMPostUtils.onEvent(context,"sign_up_phone_click");
            startActivity(Intent(this, LoginPhoneActivity::class.java).putExtra("from", mFrom))
            finish()
        }



    }

    override fun setPresenter(presenter: AccountContract.Presenter?) {
        mAccountPresent = presenter
    }

    override fun LoginSuccess(from: String, funName: String) {

    }

    override fun LoginError(msg: String) {
    }

    fun skip() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun refreshUI(funName: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reference only if no newer instance has replaced it, so destroying an older
        // screen does not erase the current one.
        if (instance === this) instance = null
    }

    // Back is treated as skip, so pressing it opens MainActivity instead of returning to the
    // previous screen.
    override fun onBackPressed() {
        skip()
    }

}
