/*
 * Wraps the server calls for an album's course list and its daily banner. It also saves a user's
 * study history locally as one JSON row per user.
 */
package com.welrerel.shici.mvp.model

import android.content.Context
import com.orhanobut.logger.Logger
import com.welrerel.shici.db.database.JiaofuDatabase
import com.welrerel.shici.db.entity.RequestPictureEntity
import com.welrerel.shici.utils.HttpUtil
import io.reactivex.schedulers.Schedulers

class CourseModel(private val mContext: Context) {

    interface QueryCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String)
    }

    //课程列表
    fun queryCourseList(albumId: String, callback: QueryCallback) {
        HttpUtil.post("course/list", mapOf("albumId" to albumId), { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    //每日一节课(单功能banner)
    fun queryBannerList(albumId: String, callback: QueryCallback) {
        HttpUtil.post("course/banner", mapOf("albumId" to albumId), { callback.querySuccess(it) }, { callback.queryError(it) })
    }

    //学习记录存本地数据库,按用户区分 (给定的插入语句按id替换, 所以每个用户一个id)
    fun saveCourseHistory(json: String, userId: String) {
        // Every save for one user uses the same id, userId.hashCode(), so the latest full list
        // replaces that user's row. The insert runs on the io scheduler, and a failure is only
        // logged.
        JiaofuDatabase.getDatabase(mContext).JsonDao().insertJson(RequestPictureEntity("historylist", json, userId).apply { id = userId.hashCode() })
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Logger.e("保存学习记录失败:" + it.message) })
    }
}
