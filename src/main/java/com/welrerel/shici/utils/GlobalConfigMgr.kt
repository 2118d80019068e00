/*
 * Keeps a persisted launch count and decides, from stored flags and a timestamp, when PraiseDialog
 * is shown.
 */
package com.welrerel.shici.utils

import android.content.Context

import com.dotools.privacy.PraiseDialog
import com.dotools.utils.TimeUtils

object GlobalConfigMgr {
    /**
     * Returns the count from before this call and stores it plus one, so the first call ever
     * returns 0. Every call counts, so two calls in one launch add two.
     */
    fun getRunCount():Int{
        val count = PreferencesUtil.getInt("runcount", 0)
        PreferencesUtil.saveValue("runcount", (count + 1))
        return count
    }

    fun showAppMarketDialog(cxt: Context) {
        val lastTime = PreferencesUtil.getLong("show_market_lasttime", 0)
        val nowtime = System.currentTimeMillis()/1000
        // Shown only while show_market is true and checkSameDay reports a different day from the
        // last showing. The time in seconds is saved when the dialog appears, whichever button is
        // pressed later.
        if(PreferencesUtil.getBoolean("show_market", true) && !TimeUtils.checkSameDay(lastTime,
                        nowtime)) {
            val dialog = PraiseDialog(cxt, object : PraiseDialog.PraiseBtnClickListener{
                override fun onThumbUpClick() {
                    PreferencesUtil.saveValue("show_market", false)
                }

                override fun onComplainClick() {
                    PreferencesUtil.saveValue("show_market", false)
                }

                // Checking the box turns further prompts off and unchecking turns them back on.
                // Closing leaves the setting unchanged.
                override fun onCheckedClick(isChecked: Boolean) {
                    PreferencesUtil.saveValue("show_market", !isChecked)
                }

                override fun onCloseClick() {
                }

            })
            dialog.show()
            PreferencesUtil.saveValue("show_market_lasttime", System.currentTimeMillis()/1000)
        }
    }
}
