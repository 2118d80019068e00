/*
 * Runs the membership purchase screen: it fetches a price list, shows up to three price tiers,
 * tracks the tier the user picks and pays for it through WeChat. onCreate sends logged-out users
 * to login, registers the WeChat API, requests prices and wires the click listeners. The
 * updatePrice callback stores the list in App.sPriceEntity and preselects the third tier, and the
 * tier listeners read from that same shared list. buyVip submits an order for the selected price
 * and id, then passes the parsed reply to wXPay, which sends a PayReq through the api created in
 * regToWx. When App.sIsUserConvertCoupon is set, the third tier costs 9.9 and the coupon layouts
 * are hidden.
 */
package com.welrerel.shici.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast

import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.PayEnum
import com.welrerel.shici.R
import com.welrerel.shici.bean.PriceEntity
import com.welrerel.shici.bean.WxSubmitOrderEntity
import com.welrerel.shici.dialog.AllOnedDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.PayManager
import com.welrerel.shici.manager.WXManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.my.ConvertCouponActivity
import com.welrerel.shici.ui.my.CouponHelpActivity
import com.welrerel.shici.utils.PreferencesUtil
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_buyvip.*

class BuyActivity : BaseActivity() {
    private val SDK_ALIPAY_FLAG: Int = 1
    private val SDK_WXIPAY_FLAG: Int = 2

    // Shared parser for both the price-list reply and the order reply.
    var mGson: Gson = Gson()
    // Assigned in regToWx, which onCreate calls; wXPay dereferences it with !!, so regToWx must
    // run before any payment.
    private var api: IWXAPI? = null
    private var payType: Int = PayEnum.WECHAT_PAY.type //支付方式 1微信支付
    // Id and price of the selected tier, sent with the order; they stay empty and 0.0 until
    // updatePrice or a tier click sets them.
    private var mSelectPriceId = ""
    private var mSelectPrice = 0.0
    // Seconds since the epoch of the last pay click that got past the WeChat check; buyVip
    // compares against it to throttle clicks.
    var lastClickTime = 0
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buyvip)

        // If the user is not logged in, this opens login and calls finish, but the rest of
        // onCreate still runs because finish does not return early.
        initUserInfo()
        regToWx(this)

        // 下划线
        btn_covert_coupon.setPaintFlags(price_0_txt.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        // Records the banner entry event only when the launching intent carries from = "banner".
        if ("banner" == intent.getStringExtra("from")) {
            UMPostUtils.onEvent(this, "banner_purchase_all_entrance_click")
        }
        // Asynchronous; the price views are filled only when the reply arrives.
        updatePrice()
        //set view
        back_img.setOnClickListener {
            // Both this button and onBackPressed return RESULT_OK to the caller.
            setResult(Activity.RESULT_OK)
            finish()
        }
        pay_btn.setOnClickListener { buyVip() }
        btn_get_coupon.setOnClickListener {
            UMPostUtils.onEvent(this, "purchase_all_discount_click")
            startActivity(Intent(this, CouponHelpActivity::class.java))
        }
        btn_covert_coupon.setOnClickListener {
            UMPostUtils.onEvent(this, "purchase_all_discount_exchange_click")
            startActivity(Intent(this, ConvertCouponActivity::class.java))
        }
        initPriceSelect()
        refreshCouponView()

        allOneNoBuyAlert()
    }

    fun buyVip() {
        // Throttle in whole seconds. If the last accepted click was at 1000 s, a click at 1001
        // gives 1 < 2 and is ignored, while a click at 1002 goes on.
        if (System.currentTimeMillis() / 1000 - lastClickTime < 2) {
            Logger.e("太频繁点击")
            return
        }
        if (!Utils.isWeixinAvilible(this)) {
            Toast.makeText(this, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        UMPostUtils.onEvent(this, "perchase_click")

        // The timestamp is set before the login check, so a click that leads to login still starts
        // the two-second window.
        lastClickTime = (System.currentTimeMillis() / 1000).toInt()
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            jumpLoginActivity()
            return
        }
        // An order is placed only if the price list is loaded and non-empty and WeChat is the pay
        // type; otherwise the click does nothing. The price goes as its Double string, for example
        // 9.9 becomes "9.9".
        if (App.sPriceEntity.data != null && App.sPriceEntity.data.size > 0 && payType == PayEnum.WECHAT_PAY.type) {
            PayManager.getInstance().payCustomPriceOrder(this, PayEnum.WECHAT_PAY, "${mSelectPrice}", mSelectPriceId, object : PayManager.QueryCallback {
                override fun querySuccess(json: String) {
                    var submitOrder: WxSubmitOrderEntity? = mGson.fromJson(json, WxSubmitOrderEntity::class.java)
                    // Payment starts only when the reply has data. App.sCurBuyAction is set to
                    // "vip" first, and the raw reply is logged either way.
                    if (submitOrder != null && submitOrder!!.data != null) {
                        App.sCurBuyAction = "vip"
                        wXPay(submitOrder!!)
                    }
                    Logger.e("submitOrder:" + json)
                }

                override fun queryError(msg: String) {

                }

            })
        }
    }

    // Logged-out users go to login; a logged-in user who has not converted VIP triggers the
    // popup-show event instead.
    fun initUserInfo() {
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            jumpLoginActivity()
        } else if (!App.sIsUserConvertVip) {
            UMPostUtils.onEvent(this, "perchase_new_pop_show")
        }
    }

    // A new intent delivered to this instance re-queries prices, which rebuilds the tier texts and
    // the default selection.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        updatePrice()
    }

    fun updatePrice() {
        PayManager.getInstance().queryPriceList(this, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) {
                var priceEntity: PriceEntity? = mGson.fromJson(json, PriceEntity::class.java)
                if (priceEntity != null && priceEntity!!.data != null) {
                    App.sPriceEntity = priceEntity!!
                    //update View
                    runOnUiThread {
                        // Tier 0 is always read. long_txt is overwritten by each later tier that
                        // exists, so it ends on the last shown tier: with three tiers it reads the
                        // permanent text.
                        price_0_txt.text = "￥${App.sPriceEntity.data.get(0).afpPrice}"
                        price_0_name.text = App.sPriceEntity.data.get(0).afpTitle
                        long_txt.text = "有效期31天"
                        if (App.sPriceEntity.data.size > 1) {
                            price_1_layout.visibility = View.VISIBLE
                            price_1_txt.text = "￥${App.sPriceEntity.data.get(1).afpPrice}"
                            price_1_name.text = App.sPriceEntity.data.get(1).afpTitle
                            long_txt.text = "有效期90天"
                        } else {
                            price_1_layout.visibility = View.GONE
                        }
                        // The third tier is the default selection, so mSelectPrice and
                        // mSelectPriceId are set here only when at least three tiers exist.
                        if (App.sPriceEntity.data.size > 2) {
                            price_2_layout.visibility = View.VISIBLE
                            if (App.sIsUserConvertCoupon) {
                                // Users who have converted a coupon see and pay 9.9 for the third
                                // tier instead of the server price; the tier listener applies the
                                // same override.
                                mSelectPrice = 9.9
                                price_2_txt.text = "￥9.9"
                            } else {
                                mSelectPrice = App.sPriceEntity.data.get(2).afpPrice
                                price_2_txt.text = "￥${App.sPriceEntity.data.get(2).afpPrice}"
                            }
                            price_2_name.text = App.sPriceEntity.data.get(2).afpTitle
                            mSelectPriceId = App.sPriceEntity.data.get(2).afpId
                            price_txt.text = mSelectPrice.toString()
                            long_txt.text = "有效期永久"
                        } else {
                            price_2_layout.visibility = View.GONE
                        }

                    }
                }
            }

            override fun queryError(msg: String) {
                // Only the message "502" shows the network error toast; any other error shows
                // nothing.
                if (msg == "502") {
                    runOnUiThread { Toast.makeText(this@BuyActivity, R.string.network_error, Toast.LENGTH_LONG).show() }
                }
            }
        })
    }

    fun jumpLoginActivity() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show()
        // Records the sign-up page event with from set to the payment page, and marks
        // App.sFromByLogin as "pay" before opening login and finishing this screen.
        var eventMap = HashMap<String, String>()
        eventMap.put("from", "支付页")
        UMPostUtils.onEventMap(this, "sign_up_page_show", eventMap)
        App.sFromByLogin = "pay"
        startActivity(Intent(this, LoginWXActivity::class.java).putExtra("from", "pay")
        )
        finish()
    }


    fun regToWx(context: Context) {
        //通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(context, WXManager.APP_ID)
        //将应用的appid注册到微信
        if (api != null) {
            // Registers the same APP_ID used to create the api.
            api!!.registerApp(WXManager.APP_ID)
        }
    }


    fun wXPay(submitOrderBean: WxSubmitOrderEntity) {
        // Every field except packageValue comes from the server order, including the sign. The
        // timestamp is read from the top-level entity, not from data.
        val req = PayReq()
        //后台返回的
        req.appId = submitOrderBean.data.appid
        req.nonceStr = submitOrderBean.data.noncestr
        req.partnerId = submitOrderBean.data.partnerid
        req.prepayId = submitOrderBean.data.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = submitOrderBean.timeStamp.toString()
        // 获取到的sign签名
        req.sign = submitOrderBean.data.sign
        // Relies on api having been created by regToWx in onCreate.
        api!!.sendReq(req)
    }


    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    // Each tier listener highlights its own layout, resets the other two, copies its price and id
    // from App.sPriceEntity, updates the price and validity texts, and sets App.sCurBuyType. The
    // coupon button is blue and clickable only for the permanent tier; the other two tiers grey it
    // out and disable it.
    private fun initPriceSelect() {
        // 一个月
        price_0_layout.setOnClickListener {
            price_0_layout.setBackgroundResource(R.drawable.price_selected_radius_bg)
            price_1_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_2_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            mSelectPrice = App.sPriceEntity.data.get(0).afpPrice
            mSelectPriceId = App.sPriceEntity.data.get(0).afpId
            price_txt.text = mSelectPrice.toString()
            btn_get_coupon.isClickable = false
            btn_get_coupon.setBackgroundResource(R.drawable.grey_radius_bg)
            App.sCurBuyType = "月度"
            long_txt.text = "有效期31天"
        }
        // 三个月
        price_1_layout.setOnClickListener {
            price_0_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_1_layout.setBackgroundResource(R.drawable.price_selected_radius_bg)
            price_2_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            mSelectPrice = App.sPriceEntity.data.get(1).afpPrice
            mSelectPriceId = App.sPriceEntity.data.get(1).afpId
            price_txt.text = mSelectPrice.toString()
            btn_get_coupon.isClickable = false
            btn_get_coupon.setBackgroundResource(R.drawable.grey_radius_bg)
            App.sCurBuyType = "季度"
            long_txt.text = "有效期90天"
        }
        // 永久
        price_2_layout.setOnClickListener {
            price_0_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_1_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_2_layout.setBackgroundResource(R.drawable.price_selected_radius_bg)
            mSelectPrice = App.sPriceEntity.data.get(2).afpPrice
            mSelectPriceId = App.sPriceEntity.data.get(2).afpId
            // The 9.9 coupon price replaces the server price after it is read, while the server id
            // is kept.
            if (App.sIsUserConvertCoupon) {
                mSelectPrice = 9.9
            }
            price_txt.text = mSelectPrice.toString()
            btn_get_coupon.setBackgroundResource(R.drawable.blue_radius_bg)
            btn_get_coupon.isClickable = true
            App.sCurBuyType = "永久"
            long_txt.text = "有效期永久"
        }

    }

    private fun refreshCouponView() {
        // Checked only from onCreate, so a coupon converted while this screen is open shows here
        // only after the activity is recreated.
        if (App.sIsUserConvertCoupon) {
            coupon_layout.visibility = View.GONE
            convert_vip_layout.visibility = View.GONE
        } else {
            coupon_layout.visibility = View.VISIBLE
            convert_vip_layout.visibility = View.VISIBLE
        }
    }

    // 全部已购用户且未关闭提示时，延迟弹出提示框
    private fun allOneNoBuyAlert() {
        // The dialog is posted with a 500 ms delay on mHandler, which is created on the main
        // thread during construction. It is skipped once the "alloned_nobuy_noalert" preference is
        // true.
        if (!App.sIsAllOneVip) {
            return
        }
        if (!PreferencesUtil.getBoolean("alloned_nobuy_noalert")) {
            mHandler.postDelayed({
                AllOnedDialog(this@BuyActivity, null).show()
            }, 500)
        }
    }
}
