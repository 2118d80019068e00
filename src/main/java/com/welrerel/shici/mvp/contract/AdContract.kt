/*
 * Declares a presenter that loads the banner list for a given Context.
 */
package com.welrerel.shici.mvp.contract

import android.content.Context
import com.welrerel.shici.mvp.base.IBasePresenter

interface AdContract {
    interface Presenter : IBasePresenter {
        fun queryBannerList(cxt: Context)
    }
}
