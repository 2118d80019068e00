/*
 * Shows a RecyclerView list of course videos taken from a CourseListEntity, binding each row
 * through the item_courselist data-binding layout. setCourseList swaps the whole entity, and both
 * getItemCount and onBindViewHolder read the same nested data list from it, so the caller must
 * call setCourseList and then notify the adapter. A tap on a row passes that course and its
 * position to the presenter given in the constructor, which handles the jump to playback.
 */
package com.welrerel.shici.ui.study

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.R
import com.welrerel.shici.bean.CourseListEntity
import com.welrerel.shici.databinding.ItemCourselistBinding
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.mvp.contract.CourseContract
import com.welrerel.shici.ui.play.PlayerActivity

/**
 * Keeps the Activity for Glide, analytics and the presenter call; the presenter arrives non-null
 * but is stored nullable and called through ?.
 */
class CourseAdapter(act: Activity,coursePresent: CourseContract.Presenter) : RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {
    var mAct: Activity
    var jumpPlayerListener: PlayerActivity.OnJumpPlayerListener? = null
    var mCoursePresenter: CourseContract.Presenter? = null

    var mGson: Gson = Gson()
    // 二级视频列表数据
    var mCourseList: CourseListEntity? = null

    init {
        mAct = act
        mCoursePresenter = coursePresent
    }
    /**
     * Keeps the binding so onBindViewHolder can reach the row's views and set its courseList
     * variable.
     */
    inner class CourseViewHolder : RecyclerView.ViewHolder {
        val binding: ItemCourselistBinding

        constructor(binding: ItemCourselistBinding) : super(binding.root) {
            this.binding = binding
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val binding = DataBindingUtil.inflate<ItemCourselistBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_courselist,
                parent,
                false)
        return CourseViewHolder(binding)
    }

    /**
     * Returns the size of the nested data list, or 0 when the entity, its data list or the data is
     * null or empty; any exception while reading it also gives 0.
     */
    override fun getItemCount(): Int {
        try {
            if (mCourseList?.getDataList()?.getData() != null && mCourseList?.getDataList()?.getData()!!.size > 0) {
                return mCourseList?.getDataList()?.getData()!!.size
            }
        } catch (e: Exception) {

        }
        return 0
    }

    /**
     * The !! reads assume the data list is non-null, which holds whenever getItemCount gave a
     * positive count for the same entity.
     */
    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.binding.courseList = mCourseList?.getDataList()?.getData()!![position]
        Glide.with(mAct).load(mCourseList?.getDataList()?.getData()!![position].getCourseCoverImageUrl()).into(holder.binding.imgVideoitem)
        // VIP users get no label; everyone else sees green "免费" for a free course and orange
        // "VIP会员" otherwise.
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP) {
            holder.binding.freeTxt.visibility = View.GONE
        } else {
            holder.binding.freeTxt.visibility = View.VISIBLE
            if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP) {
                holder.binding.freeTxt.text = "VIP会员"
                holder.binding.freeTxt.setTextColor(Color.parseColor("#E97423"))
            } else {
                if (mCourseList?.getDataList()?.getData()!![position].isFree()) {
                    holder.binding.freeTxt.text = "免费"
                    holder.binding.freeTxt.setTextColor(Color.parseColor("#3EB37F"))
                } else {
                    holder.binding.freeTxt.text = "VIP会员"
                    holder.binding.freeTxt.setTextColor(Color.parseColor("#E97423"))
                }
            }
        }

        // The row stays unclickable for 1000 ms after a tap, so a double tap cannot start two
        // jumps; the captured position is correct only while the list is unchanged since the bind.
        holder.binding.itemLayout.setOnClickListener {
            holder.binding.itemLayout.isClickable = false
            UMPostUtils.onEvent(mAct, "fp_video_click")
                mCoursePresenter?.jumpPlayerForCourseList(mAct,mCourseList?.getDataList()?.getData()!![position],position)

            Handler().postDelayed(Runnable { holder.binding.itemLayout.isClickable=true }, 1000)
        }
        // Applies the courseList binding now, so a recycled row never shows the previous item's
        // data for a frame.
        holder.binding.executePendingBindings()
    }

    /**
     * Only replaces the reference and makes no notify call, so the caller must refresh the
     * adapter.
     */
    fun setCourseList(bean: CourseListEntity?){
        mCourseList = bean
    }

    fun setOnJumpPlayerListener(listener: PlayerActivity.OnJumpPlayerListener){
        jumpPlayerListener = listener
    }
}
