/*
 * Receives WeChat Pay results through the WeChat SDK and turns them into navigation or a short
 * message. onCreate builds the IWXAPI with the app id, and both onCreate and onNewIntent pass the
 * current intent to it; the SDK then calls onResp. onResp logs the code, and for pay responses
 * reports a purchase event and brings MainActivity forward on success, or toasts on cancel or
 * failure. It ends with finish() whatever the response was.
 */
package com.welrerel.shici.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.App
import com.welrerel.shici.manager.WXManager
import com.welrerel.shici.ui.main.MainActivity
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat opens this class by name with the result of a PayReq. A paid order brings MainActivity to
 * the front with isBuyOk, whose onNewIntent queries the user again; any other result only says so.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WXManager.APP_ID)
        // When handleIntent returns false, no callback will arrive to close this screen, so it
        // finishes here.
        if (!api!!.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery; api was set in onCreate, so
        // the !! holds for a live activity.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        Logger.e("onPayResp:" + resp?.errCode)
        // A null response or a response of another type gets no message and falls through to
        // finish().
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    val params = HashMap<String, String>()
                    params["type"] = App.sCurBuyType
                    UMPostUtils.onEventMap(this, "perchase_succeed", params)
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("isBuyOk", true)
                    // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, so
                    // isBuyOk reaches its onNewIntent instead of a second instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
            }
        }
        // This screen never stays open after a response, whatever the outcome.
        finish()
    }
}
