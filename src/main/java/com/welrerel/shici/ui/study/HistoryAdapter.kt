/*
 * Lists the user's watch-history courses (CourseDo items) in the same row layout as the course
 * list, and on a tap opens playback or asks the user to pay or log in, depending on account state.
 * setCourseList stores the list and builds mCourseListInAlbum, a list of video URLs in the same
 * order, so index i in one matches index i in the other. The VIP path relies on this: it sends the
 * whole URL list plus the tapped index to PlayerActivity. A user who is logged in without VIP gets
 * only the single URL and a free flag.
 */
package com.welrerel.shici.ui.study

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.bean.CourseDo
import com.welrerel.shici.databinding.ItemCourselistBinding
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.pay.BuyActivity
import com.welrerel.shici.ui.play.PlayerActivity

class HistoryAdapter(cxt: Activity) : RecyclerView.Adapter<HistoryAdapter.CourseViewHolder>() {
    var mContent: Activity

    var mCourseList: ArrayList<CourseDo>? = null

    // 列表中各视频的播放地址
    var mCourseListInAlbum: ArrayList<String> = ArrayList()

    init {
        mContent = cxt
    }

    inner class CourseViewHolder : RecyclerView.ViewHolder {
        val binding: ItemCourselistBinding

        constructor(binding: ItemCourselistBinding) : super(binding.root) {
            this.binding = binding
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val binding = DataBindingUtil.inflate<ItemCourselistBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_courselist,
                parent,
                false)
        return CourseViewHolder(binding)
    }

    /**
     * Returns 0 for a null or empty list, otherwise its size.
     */
    override fun getItemCount(): Int {
        if (mCourseList != null && mCourseList!!.size > 0) {
            return mCourseList!!.size
        }
        return 0
    }

    /**
     * mCourseList is non-null here whenever getItemCount returned a positive count.
     */
    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.binding.courseList = mCourseList!![position]
        Glide.with(mContent).load(mCourseList!![position].getCourseCoverImageUrl()).into(holder.binding.imgVideoitem)

        // Same label rule as the course list: hidden for VIP, otherwise green "免费" or orange
        // "VIP会员" depending on isFree.
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP) {
            holder.binding.freeTxt.visibility = View.GONE
        } else {
            holder.binding.freeTxt.visibility = View.VISIBLE
            if (mCourseList!![position].isFree()) {
                holder.binding.freeTxt.text = "免费"
                holder.binding.freeTxt.setTextColor(Color.parseColor("#3EB37F"))
            } else {
                holder.binding.freeTxt.text = "VIP会员"
                holder.binding.freeTxt.setTextColor(Color.parseColor("#E97423"))
            }
        }

        // Branches on login state. A VIP user saves history and plays with the full URL list. Any
        // other state except NOLOGIN also saves history, then plays the single video with an
        // isfree extra. NOLOGIN uses App.sIsLogin to choose between BuyActivity, whose result
        // returns to the host activity under request code 1001, and LoginWXActivity.
        holder.binding.itemLayout.setOnClickListener {
            holder.binding.itemLayout.isClickable = false
            if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP) {
                StudyManager.getInstance().saveHistory(mCourseList!![position])
                val intent = Intent(mContent, PlayerActivity::class.java)
                intent.putExtra("videoindex", position)
                intent.putExtra("name", mCourseList!![position].getCourseName())
                intent.putExtra("videoUrl", mCourseList!![position].getCourseVideoUrl())
                intent.putStringArrayListExtra("videoUrlList", mCourseListInAlbum)
                mContent.startActivity(intent)
            } else if (AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.NOLOGIN) {
                StudyManager.getInstance().saveHistory(mCourseList!![position])
                val intent = Intent(mContent, PlayerActivity::class.java)
                intent.putExtra("isfree", mCourseList!![position].isFree())
                intent.putExtra("videoUrl", mCourseList!![position].getCourseVideoUrl())
                mContent.startActivity(intent)
            } else {
                if (App.sIsLogin) {
                    Toast.makeText(mContent, "请购买VIP会员 即可解锁全部视频", Toast.LENGTH_LONG).show()
                    mContent.startActivityForResult(Intent(mContent, BuyActivity::class.java), 1001)
                } else {
                    Toast.makeText(mContent, "请先登录", Toast.LENGTH_LONG).show()
                    mContent.startActivity(Intent(mContent, LoginWXActivity::class.java))
                }
            }
            // The analytics event and the 1000 ms re-enable run on every tap, whichever branch was
            // taken.
            UMPostUtils.onEvent(mContent, "study_recored_video_click")
            Handler().postDelayed(Runnable { holder.binding.itemLayout.isClickable=true }, 1000)
        }
        holder.binding.executePendingBindings()
    }

    /**
     * For example, courses A, B, C yield URLs [urlA, urlB, urlC]; a VIP tap on B then sends
     * videoindex 1 with that list. The adapter keeps the caller's list itself rather than a copy,
     * and it makes no notify call.
     */
    fun setCourseList(list: ArrayList<CourseDo>) {
        mCourseList = ArrayList()
        // A fresh URL list means repeated calls do not append to the URLs from an earlier list.
        mCourseListInAlbum = ArrayList()
        mCourseList = list
        for (cd in list) {
            mCourseListInAlbum.add(cd.getCourseVideoUrl())
        }
    }
}
