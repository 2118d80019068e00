/*
 * Fetches this app's banner list, sending the package name as applicationId. The answer body or
 * the error text goes to the QueryCallback.
 */
package com.welrerel.shici.mvp.model

import android.content.Context
import com.welrerel.shici.utils.HttpUtil

class AdModel(private val mContext: Context) {

    interface QueryCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String)
    }

    //多功能banner
    fun queryBannerList(callback: QueryCallback) {
        HttpUtil.post("banner/list", mapOf("applicationId" to mContext.packageName), { callback.querySuccess(it) }, { callback.queryError(it) })
    }
}
