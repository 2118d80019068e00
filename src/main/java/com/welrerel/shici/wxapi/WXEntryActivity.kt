/*
 * Receives WeChat callbacks through handleIntent, both on create and on each new intent, and
 * finishes at once when the intent is not one WeChat's SDK can handle. onResp turns a successful
 * auth answer into AccountPresenter.loginByWxCode; any other answer shows an error toast and
 * closes the activity. The presenter then calls LoginSuccess, which opens the screen chosen by
 * "from" and closes both the login screen and this activity.
 */
package com.welrerel.shici.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.welrerel.shici.manager.WXManager
import com.welrerel.shici.mvp.contract.AccountContract
import com.welrerel.shici.mvp.presenter.AccountPresenter
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.main.MainActivity
import com.welrerel.shici.ui.my.ConvertVipActivity
import com.welrerel.shici.ui.pay.BuyActivity

/**
 * WeChat delivers the login answer here; its code is turned into a login by AccountPresenter.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler, AccountContract.View {

    private var mAccountPresent: AccountContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAccountPresent = AccountPresenter(this, this)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the newest intent.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // A new API object is created for each intent, and false skips the signature check. When
        // handleIntent returns false, the activity closes itself.
        if (!WXAPIFactory.createWXAPI(this, WXManager.APP_ID, false).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Login proceeds only for an auth answer with ERR_OK and a non-empty code; a cancel or
        // denial goes to LoginError.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
            mAccountPresent?.loginByWxCode(this, resp.code)
        } else {
            LoginError("微信登录失败")
        }
    }

    override fun setPresenter(presenter: AccountContract.Presenter?) {
        mAccountPresent = presenter
    }

    // Routes by "from" as the phone login does, and closes the login screen behind it.
    override fun LoginSuccess(from: String, funName: String) {
        Toast.makeText(this, "登录成功!", Toast.LENGTH_SHORT).show()
        // "course" opens nothing, so the user returns to whatever screen lies below.
        when (from) {
            "vip" -> startActivity(Intent(this, ConvertVipActivity::class.java))
            "pay" -> startActivity(Intent(this, BuyActivity::class.java))
            "course" -> {}
            else -> startActivity(Intent(this, MainActivity::class.java))
        }
        // If no login screen instance is held, the safe call does nothing.
        LoginWXActivity.instance?.finish()
        finish()
    }

    override fun LoginError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun refreshUI(funName: String) {
    }
}
