/*
 * Declares both sides of WeChat login. The presenter registers with WeChat, starts login, and
 * checks tokens or exchanges a code; it reports back through the view's LoginSuccess, LoginError
 * or refreshUI.
 */
package com.welrerel.shici.mvp.contract

import android.content.Context
import com.welrerel.shici.mvp.base.IBasePresenter
import com.welrerel.shici.mvp.base.IBaseView

interface AccountContract {
    interface View : IBaseView<Presenter> {
        fun LoginSuccess(from: String, funName: String)
        fun LoginError(msg: String)
        fun refreshUI(funName: String)
    }

    interface Presenter : IBasePresenter {
        fun regWx()
        fun loginWx()
        fun checkWxToken(cxt: Context): Boolean
        fun loginByWxCode(cxt: Context, code: String)
    }
}
