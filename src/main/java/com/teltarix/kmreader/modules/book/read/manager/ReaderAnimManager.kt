/*
 * Loads the slide animations for the reader's top and bottom bars and links the bottom ones to the
 * page view's touch flag. init must run before initAnim, because mTransfer is lateinit and reading
 * it earlier throws.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.teltarix.kmreader.R
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.zchu.reader.PageView

class ReaderAnimManager {
    private lateinit var mTransfer: Transfer
    var mTopInAnim: Animation? = null
    var mTopOutAnim: Animation? = null
    var mBottomInAnim: Animation? = null
    var mBottomOutAnim: Animation? = null

    fun init(trans: Transfer){
        mTransfer = trans
    }

    /**
     * Supplies the activity that serves as the context for loading animations and that holds the
     * pv_read page view.
     */
    interface Transfer{
        val activity: ReaderPageActivity
    }

    fun initAnim(){
        mTopInAnim = AnimationUtils.loadAnimation(mTransfer.activity, R.anim.slide_top_in)
        mTopOutAnim = AnimationUtils.loadAnimation(mTransfer.activity, R.anim.slide_top_out)
        mBottomInAnim = AnimationUtils.loadAnimation(mTransfer.activity, R.anim.slide_bottom_in)
        // Touch is switched off when the bottom slide-in starts and back on only when the bottom
        // slide-out ends, so it stays off for that whole span. The top animations never change it.
        mBottomInAnim?.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
                mTransfer.activity.findViewById<PageView>(R.id.pv_read).canTouch = false
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })
        mBottomOutAnim = AnimationUtils.loadAnimation(mTransfer.activity, R.anim.slide_bottom_out)
        mBottomOutAnim?.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationEnd(animation: Animation) {
                mTransfer.activity.findViewById<PageView>(R.id.pv_read).canTouch = true
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        // Only the out animations get a 200 ms duration here; the in animations keep the durations
        // from their XML resources.
        mTopOutAnim?.duration = 200
        mBottomOutAnim?.duration = 200

    }
}
