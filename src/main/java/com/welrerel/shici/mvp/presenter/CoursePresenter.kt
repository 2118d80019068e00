/*
 * Loads the course list and banners through the course and ad models, keeps the results in fields
 * and in shared Constant state, pushes them to the view, and turns taps into screen launches while
 * recording study history. Banner loading runs in two stages: queryBannerList tries the
 * multi-function ad endpoint first, and falls back to queryBannerCourse when that fails or returns
 * no items. Each jump method reads what those queries stored, so it only acts after the matching
 * query has succeeded. saveHistory(url) searches Constant.sCourseList, so it can only match
 * courses after queryCourseList has filled that list.
 */
package com.welrerel.shici.mvp.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrerel.shici.App
import com.welrerel.shici.Constant
import com.welrerel.shici.bean.BannerDo
import com.welrerel.shici.bean.CourseDo
import com.welrerel.shici.bean.CourseEntity
import com.welrerel.shici.bean.CourseListEntity
import com.welrerel.shici.db.entity.ResponseData
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.mvp.contract.CourseContract
import com.welrerel.shici.mvp.model.AdModel
import com.welrerel.shici.mvp.model.CourseModel
import com.welrerel.shici.ui.play.PlayerActivity
import com.welrerel.shici.utils.Utils
import com.orhanobut.logger.Logger

class CoursePresenter(private val view: CourseContract.View,cxt:Context) : CourseContract.Presenter {
    private val mContext = cxt
    private val mGson = Gson()
    /**
     * Starts as an empty entity rather than null, so jumpPlayerForBanner can check its data before
     * any single-function banner response arrives.
     */
    private var mBannerEntity = CourseEntity()
    /**
     * Stays null until the multi-function banner returns a non-empty list; until then
     * jumpPlayerForBannerList does nothing.
     */
    private var mBannerList : List<BannerDo>? = null
    private val courseModel: CourseModel = CourseModel(mContext)
    private val adModel = AdModel(mContext)
    override fun queryCourseList() {
        courseModel.queryCourseList("a4142d781f0e11eba3aa86e0d177def5",object:CourseModel.QueryCallback{
            override fun queryError(msg: String) {
                view.courseNone()
            }

            override fun querySuccess(json: String) {
                // Both the raw JSON and the parsed list are stored globally, and saveHistory(url)
                // later reads the parsed list.
                Constant.sCourseListEntityJson = json
                Constant.sCourseList = mGson.fromJson(json,CourseListEntity::class.java)
                view.refreshCourseList(json)
                view.refreshListView()
            }
        })
    }

    override fun queryBannerList() {
        val listType = object : TypeToken<ResponseData<List<BannerDo>>>(){}.type
        //查询多功能接口
        adModel.queryBannerList(object:AdModel.QueryCallback{
            override fun querySuccess(json: String) {
                //解析banner接口,如果有数据显示
                val responeData : ResponseData<List<BannerDo>>? = mGson.fromJson(json,listType)
                // A null body, null data or empty list is handled like a request error and falls
                // back to the single-function banner.
                if(responeData?.data != null && !responeData.data.isEmpty()){
                    mBannerList = responeData.data
                    view.refreshBannerList(responeData.data)
                }else{
                    Logger.e("多功能banner接口无数据")
                    //显示单功能banner
                    queryBannerCourse()
                }
            }

            override fun queryError(msg: String) {
                Logger.e("多功能banner接口错误:$msg")
                //显示单功能banner
                queryBannerCourse()
            }

        })
    }

    /**
     * position indexes the same list that was handed to view.refreshBannerList. TOUTIAO, WXAPP and
     * any unlisted action type take no action.
     */
    override fun jumpPlayerForBannerList(act: Activity,position:Int) {
        mBannerList?.run{
            if(!isEmpty()){
                when(get(position).bannerActionType){
                    "TOUTIAO" ->{

                    }
                    "WXAPP" ->{

                    }
                    "OPEN_URL" ->{
                        Utils.jumpBrowserByUrl(get(position).bannerActionUrl, act,"banner")

                        countAppWall(act, get(position).bannerActionUrl)
                    }
                    "DOWNLOAD" ->{
                        Utils.jumpBrowserByUrl(get(position).bannerActionUrl, act,"banner")

                        countAppWall(act,get(position).bannerActionUrl)
                    }
                    "INNER_JUMP" ->{
                        if (!TextUtils.isEmpty(get(position).bannerActionUrl)) {
                            countAppWall(act,get(position).bannerActionUrl)

                            // The banner URL is appended directly to the package name, with no
                            // separator added here.
                            Utils.jumpActivityByScheme(act.packageName+get(position).bannerActionUrl, act)
                            UMPostUtils.onEvent(act,"how_get_vip_banner_click")
                        }
                    }
                    "EVERYDAY_API" ->{
                        // Opens the player with request code 1 and records history only when the
                        // URL matches a course in the loaded course list.
                        val intent = Intent(act, PlayerActivity::class.java)
                        intent.putExtra("videoUrl", get(position).bannerActionUrl)
                        act.startActivityForResult(intent, 1)

                        //自动保存每日一节课
                        saveHistory(get(position).bannerActionUrl)
                    }
                }
            }
        }
    }

    /**
     * Logs the app-wall click event, tagged with name "fp", only when the URL contains
     * "AppWallActivity"; other URLs log nothing here.
     */
    fun countAppWall(act: Activity, url: String) {
        if (url.contains("AppWallActivity")) {
            val map = HashMap<String, String>()
            map.put("name", "fp")
            UMPostUtils.onEventMap(act,"app_wall_entrance_click",map)
        }
    }

    override fun jumpPlayerForBannerDefault(act: Activity,index:Int) {
        // Index 0 opens the VIP help screen through a scheme URI, and index 1 opens the
        // single-course banner; any other index does nothing.
        if (index == 0) {
            act.startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("scheme://"+act.packageName+"/VipHelpActivity"))) //VIP获取方式
            UMPostUtils.onEvent(act,"how_get_vip_banner_click")
        } else if (index == 1) {
            jumpPlayerForBanner(act) //单课banner
            UMPostUtils.onEvent(act,"recommend_banner_click")
        }
    }

    override fun queryBannerCourse() {
        courseModel.queryBannerList("a4142d781f0e11eba3aa86e0d177def5",object:CourseModel.QueryCallback{
            override fun queryError(msg: String) {
                Logger.e("单功能banner请求失败")
            }

            override fun querySuccess(json: String) {
                // Replaces the stored entity, so later calls to jumpPlayerForBanner play the
                // latest banner course.
                mBannerEntity = mGson.fromJson(json,CourseEntity::class.java)
                view.refreshBanner(mBannerEntity.data)
            }
        })
    }

    override fun jumpPlayerForBanner(act: Activity) {
        if(mBannerEntity.data != null){
            val intent = Intent(act, PlayerActivity::class.java)
            intent.putExtra("videoUrl", mBannerEntity.data.courseVideoUrl)
            // The isfree extra is set only on this launch path.
            intent.putExtra("isfree",true)
            act.startActivityForResult(intent, 1)

            //自动保存每日一节课
            saveBannerCourseToHistory(mBannerEntity)
        }
    }

    /**
     * History is saved before the player starts, and position is passed as videoindex.
     */
    override fun jumpPlayerForCourseList(act: Activity,courese: CourseDo, position: Int) {
        //保存历史记录
        StudyManager.getInstance().saveHistory(courese)
        val intent = Intent(act, PlayerActivity::class.java)
        intent.putExtra("videoUrl",courese.courseVideoUrl)
        intent.putExtra("videoindex",position)
        act.startActivityForResult(intent,1)
    }

    /**
     * Uses startActivity rather than startActivityForResult, so no result returns to the caller;
     * the album's URL list is passed so the player receives the whole album.
     */
    override fun jumpPlayerForCourseListForHistory(act: Activity, courese: CourseDo, courseListInAlbum: ArrayList<String>, position: Int) {
        //保存历史记录
        StudyManager.getInstance().saveHistory(courese)
        val intent = Intent(act, PlayerActivity::class.java)
        intent.putExtra("videoindex",position)
        intent.putExtra("name",courese.courseName)
        intent.putExtra("videoUrl",courese.courseVideoUrl)
        intent.putStringArrayListExtra("videoUrlList",courseListInAlbum)
        act.startActivity(intent)
    }

    /**
     * Copies six fields from the banner course into a CourseDo so that history saving shares one
     * path; returns silently when the banner has no data.
     */
    override fun saveBannerCourseToHistory(bannerCourse: CourseEntity) {
        if(bannerCourse.data==null){
            return
        }
        val cd = CourseDo()
        cd.courseCoverImageUrl= bannerCourse.data.courseCoverImageUrl
        cd.courseDuratio= bannerCourse.data.courseDuratio
        cd.courseNo= bannerCourse.data.courseNo
        cd.courseVideoUrl= bannerCourse.data.courseVideoUrl
        cd.courseId= bannerCourse.data.courseId
        cd.courseName= bannerCourse.data.courseName
        saveHistory(cd)
    }

    /**
     * Does nothing for logged-out users and skips courses whose courseId is already in history.
     * When it does save, it serializes the whole Constant.sHistoryList to JSON and sends it with
     * the user id, not just the new item.
     */
    override fun saveHistory(course: CourseDo) {
        if(!App.sIsLogin){
            return
        }
        if(!checkIsHave(course)){
            Constant.sHistoryList.add(course)
            courseModel.saveCourseHistory(mGson.toJson(Constant.sHistoryList),App.sUserInfoEntity.data.userId)
        }
    }

    /**
     * 根据课程地址保存到历史记录
     * 通过搜索之前的课程列表中查找该课程，存在的话保存到历史记录，不存在不保存
     * 每日一节课使用
     * 返回值：保存成功or不成功
     */
    override fun saveHistory(url:String):Boolean{
        if(TextUtils.isEmpty(url)){
            return false
        }
        // The first course whose video URL matches wins. The method returns true once a match is
        // found, even if saveHistory(CourseDo) then skips it because the user is logged out or the
        // course is already recorded.
        Constant.sCourseList.dataList.data.forEach {
            if(it.courseVideoUrl==url){
                saveHistory(it)
                return true
            }
        }
        return false
    }

    /**
     * Duplicates are judged by courseId alone. Any exception during the scan is printed and the
     * course is treated as not present.
     */
    private fun checkIsHave(course: CourseDo):Boolean{
        try {
            Constant.sHistoryList.forEach {
                if (it.courseId == course.courseId) {
                    return true
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

}
