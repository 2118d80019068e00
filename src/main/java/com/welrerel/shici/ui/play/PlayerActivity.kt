/*
 * Builds an ExoPlayer for the course in the intent and decides once, in onCreate, whether playback
 * is full (mIsFull). In full mode with a "videoUrlList", every URL is queued and playback starts
 * at "videoindex"; otherwise only "videoUrl" is queued. When playback is not full, startPlay
 * schedules mTryFinish, which pauses and hides the controls until the dialog's retry starts again
 * from 0. onDestroy cancels the pending task and releases the player.
 */
package com.welrerel.shici.ui.play

import android.os.Bundle
import android.os.Handler
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.welrerel.shici.Constant
import com.welrerel.shici.R
import com.welrerel.shici.dialog.ShowTryFinish30SDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.utils.Utils

/**
 * Plays the HLS course "videoUrl". Free courses ("isfree", or free at "videoindex" of the course
 * list) and VIP users play in full (a VIP from the history gets "videoUrlList" from "videoindex");
 * everyone else gets a 30-second trial.
 */
class PlayerActivity : BaseActivity() {
    interface OnJumpPlayerListener

    var mPlayer: SimpleExoPlayer? = null
    var mPlayerView: PlayerView? = null
    var mIsFull = false
    val mHandler = Handler()

    //试看结束: 暂停并锁住控制栏,只能重试试看/购买/获取VIP/关闭
    private val mTryFinish = Runnable {
        mPlayer?.pause()
        mPlayerView?.useController = false
        ShowTryFinish30SDialog(this, object : ShowTryFinish30SDialog.DialogCallBack {
            override fun onRetryPlayer() {
                mPlayer?.seekTo(0)
                startPlay()
            }
        }).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        mPlayerView = findViewById(R.id.player_view)
        mPlayer = SimpleExoPlayer.Builder(this).build()
        mPlayerView?.player = mPlayer
        val url = intent.getStringExtra("videoUrl") ?: ""
        // 课程列表进入时按videoindex找到该课程,看是否免费
        val course = Constant.sCourseList?.dataList?.data?.getOrNull(intent.getIntExtra("videoindex", -1))
        // The URL match makes sure the index points at the course being played; index 3 paired
        // with a different URL does not count as free.
        mIsFull = intent.getBooleanExtra("isfree", false) || (course != null && course.isFree && course.courseVideoUrl == url)
                || AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP
        val urlList = intent.getStringArrayListExtra("videoUrlList")
        if (mIsFull && urlList != null) {
            mPlayer?.setMediaSources(Utils.getMediaSources(urlList).toList())
            // The index selects the queued item to start from, at position 0 ms.
            mPlayer?.seekTo(intent.getIntExtra("videoindex", 0), 0)
        } else {
            mPlayer?.setMediaSources(Utils.getMediaSources(arrayListOf(url)).toList())
        }
        mPlayer?.prepare()
        startPlay()
    }

    private fun startPlay() {
        mPlayerView?.useController = true
        mPlayer?.play()
        if (!mIsFull) {
            // Every startPlay while not full schedules a new 30 000 ms timer, so a retry from the
            // dialog allows another 30 seconds.
            mHandler.postDelayed(mTryFinish, 30 * 1000L)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable keeps the dialog from being shown after the activity is
        // destroyed.
        mHandler.removeCallbacks(mTryFinish)
        mPlayer?.release()
    }
}
