/*
 * Drives the reader screen's timed behaviour by registering observers with the shared
 * TimerEventManager, each tied to the reader activity reached through the Transfer stored by init.
 * One pair of observers advances a reading-time progress bar and, once the counter reaches
 * allTime, may reveal the top red-package view and show the new-member dialog. Another observer
 * refreshes or hides the bottom banner ad every 60 counts, and a fourth is registered for VIP
 * tips. init must run before any other method, and onDestroy unregisters all four observers.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.helper.MainHongbaoHelper
import com.teltarix.kmreader.helper.TimerEventManager
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.SPUtils

class ReaderTimerManager {

    /**
     * Every method reaches the activity through this lateinit field, so calling any of them before
     * init throws.
     */
    private lateinit var mTransfer: Transfer

    var readingTime = 0//阅读时间
    var allTime = 30 * 60//全部时间
    /**
     * Cleared only when the reward branch fires; while its conditions fail, the check runs again
     * on every later notice.
     */
    var isShowNewMember = true

    //Timer
    var mPageReadTimerEvent: TimerEventManager.TimerObserver? = null//30次计时后停止阅读计时
    var mReadingTimerEvent: TimerEventManager.TimerObserver? = null//每秒阅读时长进度条更新
    var mBannerADTimerEvent: TimerEventManager.TimerObserver? = null//每分钟处理一次底部Banner广告
    var mVipReadTipsTimerEvent: TimerEventManager.TimerObserver? = null//阅读十分钟的vip提示计时
    var isReadFinish = false//阅读是否完成
    /**
     * Never seeded by startCountTime, unlike readingTime, so it counts only this session's
     * notices; this is the value saved under read_time.
     */
    var currentReadingTime = 0


    /**
     * Stores the bridge that every other method uses to reach the activity.
     */
    fun init(trans: Transfer) {
        mTransfer = trans
    }


    /**
     * 开始计时
     */
    fun startTimer() {
        // Removes any previous observers so that repeated calls do not stack duplicate listeners.
        if (mPageReadTimerEvent != null) {
            TimerEventManager.getInstance().removeOnserver(mPageReadTimerEvent)
        }
        if (mReadingTimerEvent != null) {
            TimerEventManager.getInstance().removeOnserver(mReadingTimerEvent)
        }

        mPageReadTimerEvent = object : TimerEventManager.TimerObserver {
            override fun onNotice(count: Int) {
                // At count 30 both this observer and the reading observer are removed, so progress
                // stops advancing until startTimer runs again.
                if (count == 30) {
                    TimerEventManager.getInstance().removeOnserver(mReadingTimerEvent)
                    TimerEventManager.getInstance().removeOnserver(mPageReadTimerEvent)
                }
            }
        }
        //初始化top顶部红包
        mTransfer.getActivity().findViewById<LinearLayout>(R.id.rel_read_time_progress).visibility = View.GONE
        mTransfer.getActivity().findViewById<LinearLayout>(R.id.ll_top_red_package).visibility = View.GONE

        mReadingTimerEvent = object : TimerEventManager.TimerObserver {
            override fun onNotice(count: Int) {
                currentReadingTime++
                readingTime++
                mTransfer.getActivity().findViewById<ProgressBar>(R.id.progress_bar_read_time).progress = readingTime
                // With readingTime seeded to 300 and allTime at 1800, this branch is first reached
                // after 1500 more notices.
                if (readingTime >= allTime) {
                    if (isShowNewMember) {
                        SPUtils.save("read_time", currentReadingTime)
                        // Guest accounts, which is the default when the key is unset, qualify only
                        // while the stored redpackahedowntimer value is still ahead of now in
                        // epoch seconds.
                        if (SPUtils.get<Boolean>("isYouke", true)) {
                            if (SPUtils.get<Int>("redpackahedowntimer", 0) - System.currentTimeMillis() / 1000 > 0) {
                                isShowNewMember = false
                                isReadFinish = true
                                mTransfer.getActivity().findViewById<LinearLayout>(R.id.rel_read_time_progress).visibility = View.GONE
                                mTransfer.getActivity().findViewById<LinearLayout>(R.id.ll_top_red_package).visibility = View.VISIBLE
                                // Once is_already_show_newmember is stored, the dialog is skipped
                                // but the top view is still revealed.
                                if (!SPUtils.get<Boolean>("is_already_show_newmember", false)) {
                                    mTransfer.getActivity().mDialogManager?.showNewMemberHongBao()
                                }
                            }
                        } else {
                            // Registered accounts qualify within 86400 seconds of userRegister,
                            // and only if the reward has not been claimed.
                            val timeDiff = System.currentTimeMillis() / 1000 - AppConfig.getInstance().userRegister
                            if (timeDiff < 60 * 60 * 24 && !MainHongbaoHelper.getInstance().hasGetReward) {
                                isShowNewMember = false
                                isReadFinish = true
                                mTransfer.getActivity().findViewById<LinearLayout>(R.id.rel_read_time_progress).visibility = View.GONE
                                mTransfer.getActivity().findViewById<LinearLayout>(R.id.ll_top_red_package).visibility = View.VISIBLE
                                if (!SPUtils.get<Boolean>("is_already_show_newmember", false)) {
                                    mTransfer.getActivity().mDialogManager?.showNewMemberHongBao()
                                }
                            }
                        }
                    }

                }
            }

        }


        // Both observers are keyed to the activity passed as the first argument.
        TimerEventManager.getInstance().addObserver(mTransfer.getActivity(), mPageReadTimerEvent)
        TimerEventManager.getInstance().addObserver(mTransfer.getActivity(), mReadingTimerEvent)

        setTopRedStatus()
    }

    fun setTopRedStatus() {
        mTransfer.getActivity().findViewById<LinearLayout>(R.id.rel_read_time_progress).visibility = View.GONE
        mTransfer.getActivity().findViewById<LinearLayout>(R.id.ll_top_red_package).visibility = View.GONE
    }


    /**
     * 初始化Banner广告计时器
     */
    fun initTimeCountDownHelper() {
        mBannerADTimerEvent = object : TimerEventManager.TimerObserver {
            override fun onNotice(count: Int) {
                // Runs once per 60 counts; bannerADCount values 0, 3 and 6 do nothing, while 1, 2,
                // 4 and 5 fetch the bottom ad if one exists or else hide a visible banner.
                if (count % (60) == 0) {
                    if (mTransfer.getActivity().adManager!!.bannerADCount % 3 != 0) {
                        if (mTransfer.getActivity().adManager?.hasBottomAD == true) {
                            mTransfer.getActivity().presenter.getBottomAd()
                        } else if (mTransfer.getActivity().findViewById<NativeAdContainer>(R.id.bottom_ad_banner).visibility == View.VISIBLE) {
                            mTransfer.getActivity().findViewById<NativeAdContainer>(R.id.bottom_ad_banner).visibility = View.GONE
                        }
                    }
                    // Incremented on skipped slots as well, so the three-step cycle keeps its
                    // phase.
                    mTransfer.getActivity().adManager!!.bannerADCount++
                }
            }
        }

        TimerEventManager.getInstance().addObserver(mTransfer.getActivity(), mBannerADTimerEvent)
    }

    fun startCountTime(readTime: Long) {
        // Converts minutes to counter units, so a readTime of 2 gives 120; timers start only if
        // the presenter data reports reading.
        readingTime = readTime.toInt() * 60
        if (mTransfer.getActivity().presenter.mData.isReading) {
            startTimer()
        }
    }

    fun initVipTipsTimer() {
        val currentDate = DateUtils.formatDate(System.currentTimeMillis())
        // Registers only for non-VIP users, and only when today's formatted date differs from the
        // stored read_vip_tips value.
        if (currentDate != SPUtils.get<String>("read_vip_tips") && AppConfig.getInstance().userinfo?.is_vip != "1") {
            mVipReadTipsTimerEvent = object : TimerEventManager.TimerObserver {
                override fun onNotice(count: Int) {
                    // At count 600, if the current time is still before mFreeADtime, the observer
                    // removes itself.
                    if (count == 10 * 60 && System.currentTimeMillis() < mTransfer.getActivity().presenter.mData.mFreeADtime) {
                        TimerEventManager.getInstance().removeOnserver(mVipReadTipsTimerEvent)
                    }
                }

            }

            TimerEventManager.getInstance().addObserver(mTransfer.getActivity(), mVipReadTipsTimerEvent)
        }
    }

    /**
     * Unregisters all four observer fields in one pass; startTimer and the init methods can
     * register them again afterwards.
     */
    fun onDestroy() {
        TimerEventManager.getInstance().removeOnserver(mBannerADTimerEvent)
        TimerEventManager.getInstance().removeOnserver(mPageReadTimerEvent)
        TimerEventManager.getInstance().removeOnserver(mReadingTimerEvent)
        TimerEventManager.getInstance().removeOnserver(mVipReadTipsTimerEvent)
    }


    /**
     * Supplies the ReaderPageActivity whose views, presenter, adManager and mDialogManager the
     * observers use.
     */
    interface Transfer {
        fun getActivity(): ReaderPageActivity
    }

}
