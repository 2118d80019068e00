/*
 * A singleton for account actions that reads and writes App's static login fields. The getters
 * derive the login state and ownership of the permanent plan from App.sUserInfoEntity, and each
 * request method posts to the server through HttpUtil and reports through a callback. saveUserInfo
 * and quitLogin keep the static fields and the serialized files in step. The clipboard checks
 * chain paste, conversion and the matching dialog.
 */
package com.welrerel.shici.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrerel.shici.App
import com.welrerel.shici.Constant
import com.welrerel.shici.bean.LoginEntity
import com.welrerel.shici.bean.ThirdUserTicket
import com.welrerel.shici.bean.ThirdUserTicketTest
import com.welrerel.shici.bean.UserInfoEntity
import com.welrerel.shici.db.entity.ResponseData
import com.welrerel.shici.dialog.ConvertCouponOkDialog
import com.welrerel.shici.dialog.ConvertVipOkDialog
import com.welrerel.shici.dialog.VipCodeErrorDialog
import com.welrerel.shici.dialog.VipCodeErrorHandDialog
import com.welrerel.shici.dialog.VipCodeErrorHasDialog
import com.welrerel.shici.dialog.VipCodeFindLoginDialog
import com.welrerel.shici.ui.my.ConvertCouponActivity
import com.welrerel.shici.ui.my.ConvertVipActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.utils.ClipBoardUtils
import com.welrerel.shici.utils.HttpUtil
import com.welrerel.shici.utils.SerializableUtils
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger

/**
 * The private constructor and the eager companion instance make getInstance the only way to reach
 * it.
 */
class AccountManager private constructor() {

    companion object {
        private val instance = AccountManager()

        @JvmStatic
        fun getInstance() = instance

        // A validity this far past the server time only comes from the permanent plan.
        private const val ALL_ONE_SECONDS = 50L * 365 * 24 * 3600
    }

    /**
     * NOLOGIN, LOGIN or VIP, as computed by loginState.
     */
    enum class LoginStateEnum { NOLOGIN, LOGIN, VIP }

    interface QueryCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String)
    }

    interface ExcuteCallback {
        fun success(json: String)
        fun error(msg: String)
    }

    interface QueryCodeCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String, code: Int)
    }

    interface ConvertCodeCallback {
        fun Success()
        fun Error(msg: String, code: Int)
    }

    private val mGson = Gson()

    val loginState: LoginStateEnum
        get() = when {
            // Treated as logged out when either the flag is false or no user data is loaded.
            !App.sIsLogin || App.sUserInfoEntity.data == null -> LoginStateEnum.NOLOGIN
            App.sUserInfoEntity.isVip() -> LoginStateEnum.VIP
            else -> LoginStateEnum.LOGIN
        }

    // Owns the permanent plan, so there is nothing left to buy.
    val isAllOneVip: Boolean
        get() {
            val entity = App.sUserInfoEntity
            // The validity is divided by 1000 to match the seconds of timeStamp. Example:
            // timeStamp 1,700,000,000 and validity 3,300,000,000,000 give 1,600,000,000, which
            // exceeds 1,576,800,000 and so returns true.
            return entity.data != null && entity.data.userValidityTime / 1000 - entity.timeStamp > ALL_ONE_SECONDS
        }

    // The id of the logged-in user: from the phone login, else from the WeChat login.
    private fun userId(): String? =
        App.sLoginPhoneEntity.data?.userDo?.userId ?: App.sThirdLoginTicket.data?.userDo?.userId

    fun sendCaptcha(context: Context, phone: String, callback: QueryCallback) {
        // The raw answer body is handed on, and the caller does the parsing.
        HttpUtil.post("user/sendCaptcha", mapOf("phone" to phone), { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    fun loginUser(context: Context, phone: String, code: String, callback: QueryCallback) {
        HttpUtil.post("user/loginByPhone", mapOf("phone" to phone, "captcha" to code), { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    // Stores the answer as App.sUserInfoEntity and in the file "userinfo".
    private fun saveUserInfo(json: String): Boolean {
        val entity = mGson.fromJson(json, UserInfoEntity::class.java)
        // An empty or unparsable answer leaves the current user and the file untouched.
        if (entity?.data == null) return false
        App.sUserInfoEntity = entity
        SerializableUtils.inputSerializableFile(entity, "userinfo")
        // The same JSON is parsed again with data read as UserDoBean, only to pick up the two
        // convert flags; a null flag keeps the current value.
        val flags = mGson.fromJson<ResponseData<ThirdUserTicketTest.DataBean.UserDoBean>>(json, object : TypeToken<ResponseData<ThirdUserTicketTest.DataBean.UserDoBean>>() {}.type).data
        flags.isConvertVip?.let { App.sIsUserConvertVip = it }
        flags.isConvertCoupon?.let { App.sIsUserConvertCoupon = it }
        return true
    }

    fun queryUserInfo(context: Context, callback: QueryCallback?) {
        val userId = userId()
        // Without a stored user id, the error is reported and no request is sent.
        if (userId == null) {
            callback?.queryError("未登录")
            return
        }
        HttpUtil.post("user/info", mapOf("userId" to userId), {
            // An answer that carries no user data goes to queryError with an empty message.
            if (saveUserInfo(it)) callback?.querySuccess(it) else callback?.queryError("")
        }, { callback?.queryError(it) })
    }

    fun updateUserInfo(nickName: String, sex: String, context: Context, callback: QueryCallback?) {
        val params = mapOf("userId" to userId(), "nickName" to nickName, "sex" to sex)
        HttpUtil.post("user/update", params, {
            // On success both App.sUserInfoEntity and the userinfo file are replaced, the same as
            // after queryUserInfo.
            if (saveUserInfo(it)) callback?.querySuccess(it) else callback?.queryError("")
        }, { callback?.queryError(it) })
    }

    fun delUser(userId: String, callback: ExcuteCallback) {
        HttpUtil.post("user/delete", mapOf("userId" to userId), {
            // The local logout runs before the success callback, so the callback already sees the
            // logged-out state.
            quitLogin()
            callback.success(it)
        }, { callback.error(it) })
    }

    fun quitLogin() {
        App.sIsLogin = false
        // Each field is reset to an empty entity rather than null, so later reads find an entity
        // whose data is null.
        App.sUserInfoEntity = UserInfoEntity()
        App.sLoginPhoneEntity = LoginEntity()
        App.sThirdLoginTicket = ThirdUserTicket()
        App.sIsUserConvertVip = false
        App.sIsUserConvertCoupon = false
        Constant.sHistoryList.clear()
        // With these files deleted, App.onCreate restores no login on the next launch.
        SerializableUtils.delSerializableFile("login_phone")
        SerializableUtils.delSerializableFile("login_third")
        SerializableUtils.delSerializableFile("userinfo")
    }

    fun queryWXQRcode(callback: QueryCallback) {
        HttpUtil.get("app/qrcode", { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    fun convertVIP(context: Context, code: String, userId: String, callback: QueryCodeCallback) {
        // postForCode also passes a numeric code to the error callback, and showCodeError branches
        // on it.
        HttpUtil.postForCode("code/vip", mapOf("userId" to userId, "code" to code), { callback.querySuccess(it) }, { msg, c -> callback.queryError(msg, c) })
    }

    fun convertCoupon(context: Context, code: String, userId: String, callback: QueryCodeCallback) {
        HttpUtil.postForCode("code/coupon", mapOf("userId" to userId, "code" to code), { callback.querySuccess(it) }, { msg, c -> callback.queryError(msg, c) })
    }

    fun clearClipValue(context: Context) {
        App.sVipCodeInClip = ""
        // The clipboard is overwritten with empty text so the next check does not find the same
        // code again.
        ClipBoardUtils.copyToClipBoard(context, "")
        Logger.e("删除剪贴版")
    }

    // A VIP code on the clipboard: a logged-out user is asked to log in, a logged-in one gets it
    // converted and sees the dialog that the answer calls for.
    fun checkAutoVipCode(context: Context, callback: ConvertCodeCallback) {
        val code = Utils.autoCheckVipCode(ClipBoardUtils.paste(context))
        // No code means nothing happens, and the callback is not called.
        if (TextUtils.isEmpty(code)) return
        // The code is stored before the login check, so it is kept even when the login dialog is
        // shown.
        App.sVipCodeInClip = code
        if (loginState == LoginStateEnum.NOLOGIN) {
            VipCodeFindLoginDialog(context, null).show()
            return
        }
        // From here on, the context must be an Activity, because the cast throws otherwise.
        val act = context as Activity
        // loginState is not NOLOGIN here, so sUserInfoEntity.data is set.
        convertVIP(context, code, App.sUserInfoEntity.data.userId, object : QueryCodeCallback {
            override fun querySuccess(json: String) {
                clearClipValue(context)
                val userInfo = mGson.fromJson(json, UserInfoEntity::class.java)
                if (userInfo?.data != null) {
                    App.sIsUserConvertVip = true
                    // Only the validity is copied into the existing user, then the file is
                    // rewritten; the OK dialog shows even when the answer has no data.
                    App.sUserInfoEntity.data.userValidityTime = userInfo.data.userValidityTime
                    SerializableUtils.inputSerializableFile(App.sUserInfoEntity, "userinfo")
                }
                ConvertVipOkDialog(act, object : ConvertVipOkDialog.DialogCallBack {
                    override fun onOk() {}
                }).show()
                callback.Success()
            }

            override fun queryError(msg: String, code: Int) {
                showCodeError(act, code, "兑换码", ConvertVipActivity::class.java)
                callback.Error(msg, code)
            }
        })
    }

    // The same for a coupon; success leads on to BuyActivity.
    fun checkAutoCoupon(context: Context, callback: ConvertCodeCallback) {
        val code = Utils.autoCheckCoupon(ClipBoardUtils.paste(context))
        if (TextUtils.isEmpty(code)) return
        App.sVipCodeInClip = code
        if (loginState == LoginStateEnum.NOLOGIN) {
            VipCodeFindLoginDialog(context, null).show()
            return
        }
        val act = context as Activity
        convertCoupon(context, code, App.sUserInfoEntity.data.userId, object : QueryCodeCallback {
            override fun querySuccess(json: String) {
                clearClipValue(context)
                // Unlike the VIP path, the flag is set without looking at the answer body.
                App.sIsUserConvertCoupon = true
                ConvertCouponOkDialog(act, object : ConvertCouponOkDialog.DialogCallBack {
                    override fun onOk() {
                        act.startActivityForResult(Intent(act, BuyActivity::class.java), 1001)
                    }
                }).show()
                callback.Success()
            }

            override fun queryError(msg: String, code: Int) {
                showCodeError(act, code, "优惠券", ConvertCouponActivity::class.java)
                callback.Error(msg, code)
            }
        })
    }

    // 2401/2402/2404 name the fault; a used VIP code after an earlier redeem points to the
    // validity; other answers offer to type the code by hand. A network failure keeps the code.
    private fun showCodeError(act: Activity, code: Int, type: String, handActivity: Class<*>) {
        when (code) {
            // Returns without a dialog, but the caller still calls callback.Error.
            502 -> return
            // Only a VIP code after an earlier VIP conversion takes this branch; a coupon, or a
            // first conversion, falls through to the general error dialog.
            2402 -> if (type == "兑换码" && App.sIsUserConvertVip) {
                VipCodeErrorHasDialog(act, null).show()
                return
            }
        }
        if (code == 2401 || code == 2402 || code == 2404) {
            // Both dialogs clear the clipboard on OK; the hand-entry dialog also opens the screen
            // for typing the code.
            VipCodeErrorDialog(act, code, type, object : VipCodeErrorDialog.DialogCallBack {
                override fun onOk() {
                    clearClipValue(act)
                }
            }).show()
        } else {
            VipCodeErrorHandDialog(act, object : VipCodeErrorHandDialog.DialogCallBack {
                override fun onOk() {
                    clearClipValue(act)
                    act.startActivity(Intent(act, handActivity))
                }
            }).show()
        }
    }
}
