/*
 * Sends the two WeChat account requests to the server through HttpUtil and passes each answer to
 * an AccountManager.QueryCallback. Neither request uses its Context arguments.
 */
package com.welrerel.shici.mvp.model

import android.content.Context
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.utils.HttpUtil

class AccountModel(context: Context) {

    fun checkWXToken(cxt: Context, openId: String?, userId: String?, accessToken: String?, refreshToken: String?, callback: AccountManager.QueryCallback) {
        // HttpUtil drops null values, so a missing id or token is left out of the form instead of
        // being sent empty.
        val params = mapOf("openId" to openId, "userId" to userId, "accessToken" to accessToken, "refreshToken" to refreshToken)
        HttpUtil.post("wx/checkToken", params, { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    fun loginUserByWx(cxt: Context, code: String, callback: AccountManager.QueryCallback) {
        HttpUtil.post("wx/login", mapOf("code" to code), { callback.querySuccess(it) }, { callback.queryError(it) })
    }
}
