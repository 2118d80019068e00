/*
 * Hosts the app's three main tabs (home, study history and the user page) in a ViewPager that is
 * kept in step with a bottom navigation bar, and refreshes those tabs from several triggers.
 * onCreate builds the fragments before initView hands them to the pager adapter. It then loads the
 * price list into App.sPriceEntity, initialises the study history and registers a local broadcast
 * receiver. onResume refreshes the fragments unless the launch intent carries isBuyOk, and after
 * short handler delays it toggles the floating VIP button and checks the clipboard for codes. A
 * purchase signalled through onNewIntent re-queries the user info before updating the home and
 * user tabs.
 */
package com.welrerel.shici.ui.main

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import com.welrerel.shici.bean.PriceEntity
import com.welrerel.shici.dialog.ShowGetCouponDialog
import com.welrerel.shici.manager.AccountManager
import com.welrerel.shici.manager.PayManager
import com.welrerel.shici.manager.StudyManager
import com.welrerel.shici.ui.BaseActivity
import com.welrerel.shici.ui.LoginWXActivity
import com.welrerel.shici.ui.home.HomeFragment
import com.welrerel.shici.ui.my.MyFragment
import com.welrerel.shici.ui.my.VipHelpActivity
import com.welrerel.shici.ui.study.StudyHistoryFragment
import com.welrerel.shici.utils.GlobalConfigMgr
import com.orhanobut.logger.Logger
import com.tools.permissions.library.DOPermissions
import kotlinx.android.synthetic.main.activity_main.*

import kotlin.system.exitProcess

class MainActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {
    /**
     * Created in onCreate before initView runs, because initView builds the adapter list from
     * these three fields in page order 0, 1, 2.
     */
    var mHomeFrag: HomeFragment? = null
    var mStudyFragment: StudyHistoryFragment? = null
    var mMyFragment: MyFragment? = null
    var mAdapter: MainPagerAdapter? = null
    /**
     * Set by receiveDataRefresh; onDestroy unregisters only when this is non-null and then relies
     * on mDataRefreshReceiver having been set alongside it.
     */
    var mBroadcastManager: LocalBroadcastManager? = null
    var mDataRefreshReceiver: BroadcastReceiver? = null
    var mGson: Gson = Gson()
    /**
     * Permissions requested by initPermission; on API 23 and above the request, with code 11, is
     * made only if one of them is missing.
     */
    private val pers = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Posts the delayed float-box and clipboard work from onResume onto the looper of the thread
     * that created the activity.
     */
    var mHandler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mHomeFrag = HomeFragment()
        mMyFragment = MyFragment()
        mStudyFragment = StudyHistoryFragment()
        initView()
        // A successful query replaces App.sPriceEntity only when the JSON parses to a non-null
        // entity with non-null data; an error leaves any earlier value in place.
        PayManager.getInstance().queryPriceList(this, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) {
                val priceEntity = mGson.fromJson(json, PriceEntity::class.java)
                if (priceEntity != null && priceEntity.data != null) {
                    App.sPriceEntity = priceEntity
                }
            }

            override fun queryError(msg: String) {
            }
        })
        StudyManager.getInstance().initHistoryList()
        receiveDataRefresh()
        UMPostUtils.onEvent(this, "fp_show")
    }

    //请求存储权限
    private fun initPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, *pers)) {
                DOPermissions.getInstance().getPermissions(
                    this,
                    "运行程序需要权限",
                    11,
                    *pers
                )
            }
        }
    }

    /**
     * Activity.onNewIntent does not replace getIntent(), so onResume keeps reading the original
     * launch intent, not this one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.getBooleanExtra("isBuyOk", false)) {//是否购买成功
            try {
                Logger.e("isBuyOk")
                if (mMyFragment != null) {
                    // The home list and user info update only after the user query succeeds, so
                    // they see the new VIP state; a failure or a thrown exception leaves them
                    // unchanged.
                    mMyFragment?.queryUserInfo(object : StudyManager.QueryCallback {
                        override fun querySuccess(json: String) {
                            Logger.e("querySuccess:" + App.sUserInfoEntity.isVip)
                            if (mHomeFrag != null) {
                                mHomeFrag?.updateListView()
                            }
                            if (mMyFragment != null) {
                                mMyFragment?.updateUserInfo()
                            }
                        }

                        override fun queryError(msg: String) {
                        }

                    })
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun initView() {
        img_getvip.setOnClickListener {
            val intent = Intent(this, VipHelpActivity::class.java)
            startActivity(intent)
            UMPostUtils.onEvent(this, "float_box_click")
        }
        // The order of this list fixes the page indices: 0 home, 1 study history, 2 my.
        var list = listOf(mHomeFrag, mStudyFragment, mMyFragment) as List<Fragment>
        mAdapter = MainPagerAdapter(list, supportFragmentManager)
        // A limit of 2 keeps all three pages alive, so swiping to the far tab destroys none of
        // them.
        home_vp.setOffscreenPageLimit(2)
        home_vp.adapter = mAdapter
        bottomView.setItemTextColor(resources.getColorStateList(R.color.bnav_setting_btn_text_selector))
        // A null tint lets the menu icons keep their own colours.
        bottomView.itemIconTintList = null
        bottomView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_home -> {
                    home_vp.currentItem = 0
                }
                R.id.navigation_study -> {
                    // Returning false leaves the bar's selection unchanged while logged out;
                    // checkLogin has already started the login screen.
                    if (checkLogin(this)) {
                        home_vp.currentItem = 1
                    } else {
                        return@setOnNavigationItemSelectedListener false
                    }
                }
                R.id.navigation_my -> {
                    home_vp.currentItem = 2
                }
            }
            return@setOnNavigationItemSelectedListener true
        }
        home_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Syncs the bottom bar after a swipe, and setSelectedItemId runs the item listener
            // above. Swiping to page 1 while logged out therefore also opens the login screen and
            // leaves the bar on its old item.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        if (mHomeFrag != null) {
                            mHomeFrag?.adapterNotify()
                        }
                        bottomView.setSelectedItemId(R.id.navigation_home)
                    }
                    1 -> {
                        UMPostUtils.onEvent(this@MainActivity, "bottom_record_click")
                        bottomView.setSelectedItemId(R.id.navigation_study)
                    }
                    2 -> {
                        bottomView.setSelectedItemId(R.id.navigation_my)
                    }
                }
            }

        })
    }

    //判断登陆状态,如果按钮前往的页面需要判断登陆
    fun checkLogin(cxt: Context): Boolean {
        // Starts LoginWXActivity as a side effect when logged out, so callers should treat false
        // as navigation cancelled.
        return if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            val intent = Intent(cxt, LoginWXActivity::class.java)
            startActivity(intent)
            false
        } else {
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips these refreshes only when the activity was launched with isBuyOk set to true;
        // purchases reported through onNewIntent do not change this check.
        if (intent != null && !intent.getBooleanExtra("isBuyOk", false)) {//是否购买成功
            if (mHomeFrag != null) {
                mHomeFrag?.updateListView()
            }
            if (mMyFragment != null) {
                mMyFragment?.updateUserInfo()
            }
            if (mStudyFragment != null) {
                mStudyFragment?.updateListView()
            }
        }
        showFloatBox() //是否显示浮动框.
        getClipData()

    }

    /**
     * 是否显示浮动框
     */
    private fun showFloatBox() {
        if (mHandler != null)
            // After one second the VIP button is shown to logged-out users and to logged-in users
            // not yet converted to VIP, and each showing logs float_box_show.
            mHandler.postDelayed({
                if (AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.NOLOGIN) {//判断是否登陆,
                    if (App.sIsUserConvertVip) {//已转化VIP则不显示
                        img_getvip.visibility = View.GONE
                    } else {
                        UMPostUtils.onEvent(this, "float_box_show")
                        img_getvip.visibility = View.VISIBLE
                    }
                } else {
                    UMPostUtils.onEvent(this, "float_box_show")
                    img_getvip.visibility = View.VISIBLE
                }
            }, 1000)
    }

    /**
     * 读取剪切板
     */
    private fun getClipData() {
        //剪切板开关没开启跳过
        if (!App.isCheckClipData()){
            return
        }
        // After 500 ms both clipboard checks run independently; either one succeeding refreshes
        // the user tab and jumps to page 0.
        mHandler.postDelayed({
            //检测年卡代金劵
            AccountManager.getInstance().checkAutoVipCode(this,
                object : AccountManager.ConvertCodeCallback {
                    override fun Success() {
                        if (mMyFragment != null) {
                            mMyFragment?.updateUserInfo()
                        }
                        home_vp.currentItem = 0
                    }

                    override fun Error(msg: String, code: Int) {
                    }

                })

            //检测课程代金劵
            AccountManager.getInstance()
                .checkAutoCoupon(this, object : AccountManager.ConvertCodeCallback {
                    override fun Success() {
                        if (mMyFragment != null) {
                            mMyFragment?.updateUserInfo()
                        }
                        home_vp.currentItem = 0
                    }

                    override fun Error(msg: String, code: Int) {
                    }

                })
        }, 500)

    }


    override fun onDestroy() {
        super.onDestroy()
        if (mBroadcastManager != null) {
            mBroadcastManager!!.unregisterReceiver(mDataRefreshReceiver!!)
        }
        // Terminates the whole process with status 0 after the receiver cleanup.
        exitProcess(0)

    }

    //接受广播刷新数据
    fun receiveDataRefresh() {
        // Uses the app-local bus only, so only broadcasts sent through LocalBroadcastManager with
        // these exact action spellings reach the receiver.
        mBroadcastManager = LocalBroadcastManager.getInstance(this)
        var intentFilter = IntentFilter()
        intentFilter.apply {
            addAction("ACTION_JUMP_HOME")
            addAction("ACTION_UPDATE_USER")
            addAction("ACIONT_JUMP_MY")
        }
        mDataRefreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.e("接收:" + intent?.action)
                // Null or unlisted actions match no branch and have no effect.
                when (intent?.action) {
                    "ACTION_JUMP_HOME" ->
                        home_vp.currentItem = 1
                    "ACTION_UPDATE_USER" ->
                        if (mMyFragment != null) {
                            mMyFragment?.updateUserInfo()
                        }
                    "ACIONT_JUMP_MY" -> {
                        home_vp.currentItem = 3
                    }
                }
            }
        }
        if (mBroadcastManager != null) {
            mBroadcastManager!!.registerReceiver(
                mDataRefreshReceiver!!,
                intentFilter
            ) //注册
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 shows the app market dialog whatever the result code is, while 1001 needs
        // RESULT_OK and an unconverted coupon before the coupon dialog is offered.
        if (requestCode == 1) {
            GlobalConfigMgr.showAppMarketDialog(this)
        }
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                1001 -> {
                    if (!App.sIsUserConvertCoupon) {
                        ShowGetCouponDialog(this, object : ShowGetCouponDialog.DialogCallBack {
                            override fun onOk() {

                            }
                        }).show()
                    }
                }
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Kills the process right after the default back handling has finished this activity.
        Process.killProcess(Process.myPid())
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // do nothing.
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // do nothing.
    }
}
