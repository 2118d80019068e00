/*
 * Runs the WeChat login flow for a view. loginWx starts the WeChat client login only when it is
 * installed. loginByWxCode sends the resulting code through AccountModel, parses the reply and
 * writes the ticket, user info and login flag into App's static fields and into serialized files.
 * It then tells the view where to go next. checkWxToken reads its tokens back from the stored
 * ticket.
 */
package com.welrerel.shici.mvp.presenter

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.bean.ThirdUserTicket
import com.welrerel.shici.bean.ThirdUserTicketTest
import com.welrerel.shici.bean.UserDoBean
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.manager.WXManager
import com.welrerel.shici.mvp.contract.AccountContract
import com.welrerel.shici.mvp.model.AccountModel
import com.welrerel.shici.utils.SerializableUtils
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger

class AccountPresenter
    (private var view: AccountContract.View?, private val mContext: Context) :
    AccountContract.Presenter {

    private val mAccountModel: AccountModel? = AccountModel(mContext)
    private val mGson= Gson()

    override fun regWx() {
        WXManager.getInstance().regToWx(mContext)
    }
    override fun loginWx() {
        // If WeChat is not installed, a long toast is shown and the method returns without calling
        // WXManager.
        if (!Utils.isWeixinAvilible(mContext)) {
            Toast.makeText(mContext, "手机中未安装微信，请先安装微信客户端",Toast.LENGTH_LONG).show()
            return
        }
        WXManager.getInstance().login(mContext);
    }

     override fun checkWxToken(cxt: Context): Boolean {
        if(mAccountModel!=null){
            // Every token field comes from App.sThirdLoginTicket, so a ticket must already be
            // stored (as loginByWxCode does) before this runs; the result is only logged and the
            // method returns true either way.
            mAccountModel.checkWXToken(cxt, App.sThirdLoginTicket.data.thirdTokenDo.wxOpenId,
                App.sThirdLoginTicket.data.thirdTokenDo.userId.toString(),
                App.sThirdLoginTicket.data.thirdTokenDo.accessToken,
                App.sThirdLoginTicket.data.thirdTokenDo.refreshToken,object:AccountManager.QueryCallback{

                    override fun querySuccess(json: String) {
                        Logger.e("checkWxToken:$json")
                    }

                    override fun queryError(msg: String) {  }
                })
        }
        return true
    }


     override fun loginByWxCode(cxt: Context, code: String) {
         // A reply counts as a successful login only when it parses into a ThirdUserTicket with
         // non-null data; otherwise the view gets LoginError.
         mAccountModel!!.loginUserByWx(cxt, code, object : AccountManager.QueryCallback{

             override fun querySuccess(json: String) {
                var thirdUserTicket= mGson.fromJson(json,ThirdUserTicket::class.java )
                 if (thirdUserTicket?.data!=null) {
                      // The same JSON is parsed a second time into ThirdUserTicketTest, which
                      // updates the VIP and coupon flags.
                      initIsConvertVip(json)

                     App.sThirdLoginTicket = thirdUserTicket
                     // Persisted under "login_third"; the user info below is built from the
                     // ticket's userDo and saved under "userinfo", stamped with the ticket's
                     // timeStamp.
                     SerializableUtils.inputSerializableFile(thirdUserTicket, "login_third")

                     App.sUserInfoEntity.data=UserDoBean2DataBean(App.sThirdLoginTicket.data.userDo)
                     App.sUserInfoEntity.timeStamp=App.sThirdLoginTicket.timeStamp
                     SerializableUtils.inputSerializableFile(App.sUserInfoEntity, "userinfo")

                     App.sIsLogin = true
                     StudyManager.getInstance().initHistoryList()
                     // The destination is App.sFromByLogin when it is non-empty, and it is then
                     // reset to "home". For example, "x" gives LoginSuccess("x", …) once, and
                     // later logins go to "home" unless it is set again.
                     if (!TextUtils.isEmpty(App.sFromByLogin)) {
                        view?.LoginSuccess(App.sFromByLogin, "loginByWxCode")
                         App.sFromByLogin = "home"
                     } else {
                        view?.LoginSuccess("home", "loginByWxCode")
                     }
                 } else {
                     Logger.e("thirdUserTicket is null")
                     view?.LoginError("微信登录失败")
                 }
             }

             override fun queryError(msg: String) {
                 // Request failures get the same message as an empty ticket.
                 view?.LoginError("微信登录失败")

                 }
         })
   }

    interface ExcuteCallback {
        fun success()
        fun error()

    }

    // Any exception during parsing, including a missing data or userDo, is caught and printed, so
    // the two App flags keep their previous values.
    fun initIsConvertVip(json:String){
        try {
            var thirdUserTicket= mGson.fromJson(json,ThirdUserTicketTest::class.java )
            if (thirdUserTicket!=null){
                App.sIsUserConvertVip=thirdUserTicket.data.userDo.isConvertVip
                App.sIsUserConvertCoupon=thirdUserTicket.data.userDo.isConvertCoupon
                Logger.e("是否兑换过:"+App.sIsUserConvertVip)
                Logger.e("是否兑换过优惠券:"+App.sIsUserConvertCoupon)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    // Only these ten fields are copied into a fresh UserDoBean; the rest keep the defaults of a
    // new bean.
    fun UserDoBean2DataBean(userNew:UserDoBean):UserDoBean{
        var userInfoBean=UserDoBean()
        userInfoBean!!.userId=userNew!!.userId
        userInfoBean!!.userPortraitUrl=userNew!!.userPortraitUrl
        userInfoBean!!.userPhone=userNew!!.userPhone
        userInfoBean!!.userApplicationId=userNew!!.userApplicationId
        userInfoBean!!.isUserIsDeleted=userNew!!.isUserIsDeleted
        userInfoBean!!.userNickName=userNew!!.userNickName
        userInfoBean!!.userSex=userNew!!.userSex
        userInfoBean!!.userSchoolYear=userNew!!.userSchoolYear
        userInfoBean!!.userValidityTime=userNew!!.userValidityTime
        userInfoBean!!.userCreateTime=userNew!!.userCreateTime
        return userInfoBean
    }

}
