package com.welrerel.shici

import android.app.Application
import android.content.Context
import android.net.Uri
import com.welrerel.shici.bean.LoginEntity
import com.welrerel.shici.bean.PriceEntity
import com.welrerel.shici.bean.ThirdUserTicket
import com.welrerel.shici.bean.UserInfoEntity
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.utils.PreferencesUtil
import com.welrerel.shici.utils.SerializableUtils
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

class App : Application() {

    companion object {
        lateinit var sContent: Context
        // Folder of the login files; ends with "/" because SerializableUtils and JsonMgr append names.
        @JvmField var SERIALIZABLE_PATH = ""
        @JvmField var sIsLogin = false
        @JvmField var sFromByLogin = "home"
        @JvmField var sUserInfoEntity = UserInfoEntity()
        @JvmField var sThirdLoginTicket = ThirdUserTicket()
        @JvmField var sLoginPhoneEntity = LoginEntity()
        @JvmField var sPriceEntity = PriceEntity()
        @JvmField var sIsUserConvertVip = false
        @JvmField var sIsUserConvertCoupon = false
        // Owns the permanent plan: the same rule as the my page, read anew each time.
        @JvmStatic val sIsAllOneVip: Boolean get() = AccountManager.getInstance().isAllOneVip
        @JvmField var sWxQrcodeImgPath = ""
        @JvmField var sWxQrcodeFileUri: Uri? = null
        @JvmField var sVipCodeInClip = ""
        @JvmField var sCurBuyAction = ""
        @JvmField var sCurBuyType = ""

        // The clipboard is read only after the user accepted the agreement, which names it.
        @JvmStatic
        fun isCheckClipData(): Boolean = !PreferencesUtil.getBoolean("isFirstAgreement", true)
    }

    override fun onCreate() {
        super.onCreate()
        sContent = this
        SERIALIZABLE_PATH = filesDir.absolutePath + "/"
        Logger.addLogAdapter(AndroidLogAdapter())
        // Later launches start the analytics SDK here; the first one waits for the agreement.
        if (!PreferencesUtil.getBoolean("isFirstAgreement", true)) Utils.initThirdSdk(this)
        // Restores what the phone or WeChat login stored.
        (SerializableUtils.readSerializableFile("login_phone") as? LoginEntity)?.let { sLoginPhoneEntity = it }
        (SerializableUtils.readSerializableFile("login_third") as? ThirdUserTicket)?.let { sThirdLoginTicket = it }
        (SerializableUtils.readSerializableFile("userinfo") as? UserInfoEntity)?.let { sUserInfoEntity = it }
        sIsLogin = sUserInfoEntity.data != null && (sLoginPhoneEntity.data != null || sThirdLoginTicket.data != null)
    }
}
