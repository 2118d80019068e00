/*
 * Presenter for banner ads. It holds an AdModel built from the given context, a Gson, a
 * CourseEntity and the CourseContract view it reports to, even though it implements
 * AdContract.Presenter.
 */
package com.welrerel.shici.mvp.presenter

import android.content.Context

import com.google.gson.Gson
import com.welrerel.shici.bean.CourseEntity
import com.welrerel.shici.mvp.contract.AdContract
import com.welrerel.shici.mvp.contract.CourseContract
import com.welrerel.shici.mvp.model.AdModel

class AdPresenter(view:CourseContract.View, cxt: Context):AdContract.Presenter {
    private val mGson = Gson()
    private val mBannerEntity = CourseEntity()

    private val mAdModel =AdModel(cxt)
    private val view: CourseContract.View? = view
    private val mContext = cxt

    override fun queryBannerList(cxt: Context) {

    }
}
