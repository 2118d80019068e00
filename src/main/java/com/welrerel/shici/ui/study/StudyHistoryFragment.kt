/*
 * Shows the study history held in the shared Constant.sHistoryList as a list, newest first, and
 * lets the user wipe it. The list is loaded when the page becomes visible, through
 * setUserVisibleHint, and onCreateView repeats that call once the views exist. Clearing goes
 * through a confirm dialog. It deletes the stored history rows for the current user on an IO
 * thread, then clears the shared list and the adapter on the main thread. updateNoneTxt keeps the
 * empty-state text in step with the adapter's item count after each change.
 */
package com.welrerel.shici.ui.study

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.Constant
import com.welrerel.shici.R
import com.welrerel.shici.bean.CourseDo
import com.welrerel.shici.db.database.JiaofuDatabase

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudyHistoryFragment : Fragment() {

    var mHistoryView: RecyclerView? = null
    var mAdapter: HistoryAdapter? = null
    var mHistoryTxt: TextView? = null

    var mNoneTxt: TextView? = null

    var mGson = Gson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        mHistoryTxt = view.findViewById(R.id.history_txt)
        mHistoryView = view.findViewById(R.id.history_list)
        mNoneTxt = view.findViewById(R.id.none_txt)
        mHistoryTxt?.setOnClickListener {
            // The dialog is offered only when there is history, so a null or empty list makes the
            // tap do nothing.
            if (Constant.sHistoryList != null && Constant.sHistoryList!!.size > 0) {
                MaterialDialog.Builder(requireActivity())
                        .title("确认删除")
                        .positiveColor(Color.parseColor("#3EB37F"))
                        .positiveText("确认")
                        .negativeText("取消")
                        .canceledOnTouchOutside(false)
                        .negativeColor(Color.parseColor("#3EB37F"))
                        .onPositive { _, _ ->
                            JiaofuDatabase.getDatabase(App.sContent).JsonDao().delJsonByType("historylist", App.sUserInfoEntity.data.userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
                                // Runs on the main thread once the rows of type historylist for
                                // the current user are deleted. The shared list is cleared only
                                // here, so a delete that ends in onError leaves both the stored
                                // rows and the screen as they were.
                                override fun onComplete() {
                                    Constant.sHistoryList!!.clear()
                                    mAdapter?.setCourseList(arrayListOf())
                                    mAdapter?.notifyDataSetChanged()
                                    updateNoneTxt()
                                    Toast.makeText(requireActivity(), "清除成功！", Toast.LENGTH_LONG).show()
                                }

                                override fun onSubscribe(d: Disposable) {

                                }

                                override fun onError(e: Throwable) {
                                }

                            })
                        }
                        .show()
            }
        }

        mAdapter = HistoryAdapter(requireActivity())
        mHistoryView?.layoutManager = LinearLayoutManager(requireActivity())
        mHistoryView?.adapter = mAdapter
        // A page marked visible before it was attached is filled now.
        if (userVisibleHint) setUserVisibleHint(true)

        return view
    }

    /**
     * Can be called before the view exists. isAdded guards that case, and mAdapter is still null
     * then, so nothing loads until onCreateView calls this again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded) {
            // Lists of two or more entries are shown reversed, so the last one added comes first.
            // With zero or one entry the order cannot change, so the list is passed as it is, null
            // included.
            if (Constant.sHistoryList != null && Constant.sHistoryList!!.size > 1) {
                mAdapter?.setCourseList(Constant.sHistoryList!!.reversed() as ArrayList<CourseDo>)
            } else {
                mAdapter?.setCourseList(Constant.sHistoryList)
            }
            mAdapter?.notifyDataSetChanged()
            updateNoneTxt()
            UMPostUtils.onEvent(requireActivity(), "study_recored_show")
        }
    }


    // 更新无历史记录的展示
    internal fun updateNoneTxt() {
        // Before onCreateView there is no adapter to count, so the text keeps its current
        // visibility.
        if (mAdapter == null) return
        if (mAdapter!!.itemCount > 0) {
            mNoneTxt?.visibility = View.GONE
        } else {
            mNoneTxt?.visibility = View.VISIBLE
        }
    }

    /**
     * Only re-notifies the adapter with the data it already holds. It does not read
     * Constant.sHistoryList again.
     */
    fun updateListView() {
        if (isAdded) {
            mAdapter?.notifyDataSetChanged()
            updateNoneTxt()
        }
    }

}
