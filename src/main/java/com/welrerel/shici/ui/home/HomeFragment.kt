/*
 * Builds the home page and acts as the view side of CoursePresenter. onCreateView attaches a
 * CourseAdapter to the list and asks the presenter for courses and banners; the presenter answers
 * through the CourseContract.View methods. refreshCourseList only hands the parsed list to the
 * adapter, and refreshListView then hides the empty text and redraws. Banners are full-width
 * ImageViews in one LinearLayout, and all of them are replaced on every refresh.
 */
package com.welrerel.shici.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.welrerel.shici.R
import com.welrerel.shici.bean.BannerDo
import com.welrerel.shici.bean.CourseDo
import com.welrerel.shici.bean.CourseListEntity
import com.welrerel.shici.mvp.contract.CourseContract
import com.welrerel.shici.mvp.presenter.CoursePresenter
import com.welrerel.shici.ui.study.CourseAdapter

/**
 * Home page: banners on top, the course list below; courseNone shows the empty text.
 */
class HomeFragment : Fragment(), CourseContract.View {
    var mPresenter: CoursePresenter? = null
    var mAdapter: CourseAdapter? = null
    var mBannerLayout: LinearLayout? = null
    var mNoneTxt: TextView? = null
    var mGson = Gson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        mBannerLayout = view.findViewById(R.id.banner_layout)
        mNoneTxt = view.findViewById(R.id.course_none_txt)
        // The presenter is created before the adapter because the adapter needs it to open
        // courses.
        mPresenter = CoursePresenter(this, requireActivity())
        mAdapter = CourseAdapter(requireActivity(), mPresenter!!)
        val courseView = view.findViewById<RecyclerView>(R.id.course_list)
        courseView?.layoutManager = LinearLayoutManager(requireActivity())
        courseView?.adapter = mAdapter
        mPresenter?.queryCourseList()
        mPresenter?.queryBannerList()
        return view
    }

    override fun courseNone() {
        mNoneTxt?.visibility = View.VISIBLE
    }

    override fun refreshCourseList(json: String) {
        // Gson parses the body into CourseListEntity; the adapter is not redrawn until
        // refreshListView is called.
        mAdapter?.setCourseList(mGson.fromJson(json, CourseListEntity::class.java))
    }

    override fun refreshListView() {
        mNoneTxt?.visibility = View.GONE
        mAdapter?.notifyDataSetChanged()
    }

    //多功能banner
    override fun refreshBannerList(list: List<BannerDo>) {
        mBannerLayout?.removeAllViews()
        // Each banner captures its own index, so a tap on the third image calls
        // jumpPlayerForBannerList with 2.
        list.forEachIndexed { i, banner ->
            Glide.with(this).load(banner.bannerImageUrl).into(addBanner { mPresenter?.jumpPlayerForBannerList(requireActivity(), i) })
        }
    }

    //默认banner: 0 VIP获取方式, 1 每日一节课
    override fun refreshBanner(course: CourseDo) {
        mBannerLayout?.removeAllViews()
        // The VIP image is added first, so it sits before the course cover in the row.
        addBanner { mPresenter?.jumpPlayerForBannerDefault(requireActivity(), 0) }.setImageResource(R.drawable.img_vip)
        Glide.with(this).load(course.courseCoverImageUrl).into(addBanner { mPresenter?.jumpPlayerForBannerDefault(requireActivity(), 1) })
    }

    private fun addBanner(onClick: () -> Unit): ImageView {
        val img = ImageView(requireActivity())
        img.scaleType = ImageView.ScaleType.CENTER_CROP
        img.setOnClickListener { onClick() }
        // Each banner is as wide as the screen and as tall as the layout, so two banners make the
        // row twice the screen width.
        mBannerLayout?.addView(img, LinearLayout.LayoutParams(resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT))
        return img
    }

    //登录或会员状态变化后刷新免费/VIP标签
    fun updateListView() {
        // isAdded skips the redraw while the fragment is not attached; adapterNotify below redraws
        // without this check.
        if (isAdded) {
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun adapterNotify() {
        mAdapter?.notifyDataSetChanged()
    }
}
