/*
 * Declares how the home screen and its course presenter talk to each other. The presenter loads
 * the course list and banners, opens the player for a banner or list item, and saves history. The
 * view redraws the list or banners, or shows the empty state.
 */
package com.welrerel.shici.mvp.contract

import android.app.Activity
import com.welrerel.shici.bean.BannerDo
import com.welrerel.shici.bean.CourseDo
import com.welrerel.shici.bean.CourseEntity
import com.welrerel.shici.mvp.base.IBasePresenter

interface CourseContract {
    interface View {
        fun courseNone()
        fun refreshCourseList(json: String)
        fun refreshListView()
        fun refreshBannerList(list: List<BannerDo>)
        fun refreshBanner(course: CourseDo)
    }

    interface Presenter : IBasePresenter {
        fun queryCourseList()
        fun queryBannerList()
        fun queryBannerCourse()
        fun jumpPlayerForBannerList(act: Activity, position: Int)
        fun jumpPlayerForBannerDefault(act: Activity, index: Int)
        fun jumpPlayerForBanner(act: Activity)
        fun jumpPlayerForCourseList(act: Activity, courese: CourseDo, position: Int)
        fun jumpPlayerForCourseListForHistory(act: Activity, courese: CourseDo, courseListInAlbum: ArrayList<String>, position: Int)
        fun saveBannerCourseToHistory(bannerCourse: CourseEntity)
        fun saveHistory(course: CourseDo)
        /**
         * There are two saveHistory overloads: one takes a course and returns nothing, the other
         * takes a URL and returns a Boolean.
         */
        fun saveHistory(url: String): Boolean
    }
}
