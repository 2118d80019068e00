/*
 * Loads and saves the logged-in user's list of studied courses. The list lives in memory in
 * Constant.sHistoryList and is stored as one JSON string per user through JiaofuDatabase.
 * initHistoryList empties the list, then fills it asynchronously from the stored "historylist"
 * row. saveHistory appends a new course and writes the whole list back through CourseModel. A save
 * made before the load has arrived writes a list that lacks the stored entries.
 */
package com.welrerel.shici.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.welrerel.shici.App
import com.welrerel.shici.Constant
import com.welrerel.shici.bean.CourseDo
import com.welrerel.shici.db.database.JiaofuDatabase
import com.welrerel.shici.mvp.model.CourseModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the logged-in user's study history (Constant.sHistoryList) and its copy in JiaofuDatabase.
 */
class StudyManager private constructor() {
    private val mGson = Gson()

    interface QueryCallback {
        fun querySuccess(json: String)
        fun queryError(msg: String)
    }

    companion object {
        private val sInstance = StudyManager()

        @JvmStatic
        fun getInstance(): StudyManager = sInstance
    }

    //读取当前用户的学习记录
    fun initHistoryList() {
        // The list is cleared before the login check, so a logged-out user ends up with an empty
        // history.
        Constant.sHistoryList.clear()
        if (!App.sIsLogin) {
            return
        }
        // The query runs on the io scheduler and the list is filled on the main thread; any error
        // is only logged, and the list stays as cleared.
        JiaofuDatabase.getDatabase(App.sContent).JsonDao().getJsonByUserId("historylist", App.sUserInfoEntity.data.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The list is cleared again because saveHistory may have added entries since
                    // the first clear.
                    Constant.sHistoryList.clear()
                    Constant.sHistoryList.addAll(mGson.fromJson<List<CourseDo>>(it, object : TypeToken<List<CourseDo>>() {}.type))
                }, { Logger.e("无学习记录:" + it.message) })
    }

    //保存学习记录,仅登录用户,已有的课程不重复保存
    fun saveHistory(course: CourseDo) {
        if (!App.sIsLogin) {
            return
        }
        // Courses are matched by courseId, so a course already in the list is neither added again
        // nor saved again, and it keeps the position it was first added at.
        if (Constant.sHistoryList.none { it.courseId == course.courseId }) {
            Constant.sHistoryList.add(course)
            CourseModel(App.sContent).saveCourseHistory(mGson.toJson(Constant.sHistoryList), App.sUserInfoEntity.data.userId)
        }
    }
}
