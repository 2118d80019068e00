/*
 * Holds one WeChat API handle and sends the WeChat login request. login registers the handle first
 * if regToWx has not run yet, and WeChat sends its answer to WXEntryActivity.
 */
package com.welrerel.shici.manager

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXManager private constructor() {

    companion object {
        // The same app id that BuyActivity registers.
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        private val instance = WXManager()

        @JvmStatic
        fun getInstance() = instance
    }

    private var api: IWXAPI? = null

    fun regToWx(context: Context) {
        // The true argument tells the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    // The answer comes back to wxapi.WXEntryActivity.
    fun login(context: Context) {
        if (api == null) regToWx(context)
        val req = SendAuth.Req()
        // WeChat returns the state value unchanged with its answer.
        req.scope = "snsapi_userinfo"
        req.state = "wx_login"
        api?.sendReq(req)
    }
}
