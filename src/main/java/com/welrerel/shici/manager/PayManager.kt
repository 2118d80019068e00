package com.welrerel.shici.manager

import android.content.Context
import com.welrerel.shici.App
import com.welrerel.shici.PayEnum
import com.welrerel.shici.utils.HttpUtil
import com.orhanobut.logger.Logger

/**
 * Price list and pay orders. Both callbacks arrive on the main thread (HttpUtil posts them there).
 */
class PayManager private constructor() {

    interface QueryCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String)
    }

    fun queryPriceList(context: Context, callback: QueryCallback) {
        HttpUtil.post("price/list", HashMap(), { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    /**
     * Asks the server for an order of the chosen plan; the answer holds the fields of a PayReq.
     */
    fun payCustomPriceOrder(context: Context, payEnum: PayEnum, price: String, priceId: String, callback: QueryCallback) {
        val params = HashMap<String, String?>()
        params["userId"] = App.sUserInfoEntity.data.userId
        params["priceId"] = priceId
        params["price"] = price
        params["payType"] = payEnum.type.toString()
        Logger.e("payCustomPriceOrder:$params")
        HttpUtil.post("pay/order", params, { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    companion object {
        private val sInstance = PayManager()

        fun getInstance(): PayManager = sInstance
    }
}
