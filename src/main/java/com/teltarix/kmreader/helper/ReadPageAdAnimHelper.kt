/*
 * Decides when an ad view appears over a paged reader and hides it again. The caller runs init()
 * once, passes page touches to onTouchEvent() and tap positions to click(). click() counts left
 * and right taps and calls show() whenever the count reaches a multiple of adInterval. Later page
 * touches, or drags on the ad itself while status is SHOWING, call close(). The screen thirds that
 * click() uses are set only by an ACTION_DOWN in onTouchEvent().
 */
package com.teltarix.kmreader.helper

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.StatusbarUtils

class ReadPageAdAnimHelper(
    var context: Context, layout: View,
    top: View, bottom: View
) {
    var firstTouchtag = false

    /**
     * 屏幕左侧三分之一的分界
     */
    var left = 0f

    /**
     * 屏幕右侧三分之一的分界
     */
    var right = 0f

    /**
     * 点击次数
     */
    var tsCount = 0

    /**
     * 控件
     */
    var im: View = layout
    var ad_toptouch_view: View
    var ad_bottomtouch_view: View

    /**
     * 拖动参数
     */
    var x = 0f
    var upX = 0f
    var x_im = 0f
    var upX_im = 0f
    /**
     * Starts closed, so the ad's own listener ignores touches until show() runs.
     */
    var status = Status.CLOSE_RIGHT // 状态

    /**
     * 广告出现的间隔
     */
    var adInterval = 5

    /**
     * 屏幕的宽度
     */
    var width = 0
    fun init() {
        if (width == 0) {
            width = StatusbarUtils.getScreenWidth(context)
        }
        // The count starts mid-range, rounded down to a multiple of adInterval. With 5, 1073741823
        // becomes 1073741820. The fifth right tap (…825) or the fifth left tap (…815) shows the
        // ad, but a right tap followed by a left tap returns to …820 and shows it after only two.
        tsCount = Int.MAX_VALUE / 2
        tsCount -= tsCount % adInterval
        im!!.setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets the view's own touch handling run. If that handling doesn't
            // take ACTION_DOWN, Android sends no later MOVE or UP of that gesture here.
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (status) {
                    Status.SHOWING -> {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                x_im = event.rawX
                                upX_im = im!!.x
                            }

                            // The ad follows the finger from its pressed position: to the right
                            // only past 30 px, to the left at any distance.
                            MotionEvent.ACTION_MOVE -> if (event.rawX > x_im && event.rawX - x_im > 30) {
                                im!!.x = upX_im + (event.rawX - x_im)
                                Log.i("123", ">>>")
                            } else if (event.rawX < x_im && event.rawX - x_im < 30) {
                                Log.i("123", "<<<")
                                im!!.x = upX_im - (x_im - event.rawX)
                            }

                            // Every branch calls close(), so lifting the finger hides the ad
                            // wherever it was dragged.
                            MotionEvent.ACTION_UP -> {
                                upX_im = im!!.x
                                if (event.rawX > x_im && event.rawX - x_im > 20) {
                                    close()
                                    Log.i("123", "ACTION_UP+show_animCloseToRight")
                                } else if (event.rawX < x_im && event.rawX - x_im < 20) {
                                    Log.i("123", "ACTION_UP+animCloseToLeft")
                                    close()
                                } else if (x_im < left) {
                                    //关闭到左边
                                    close()
                                } else if (x_im > left && x_im < right) {
                                    //居中
                                    close()
                                } else {
                                    //向右边滑动
                                    close()
                                }
                            }

                            else -> {}
                        }
                    }

                    else -> {}
                }
                return false
            }
        })
    }

    /**
     * 广告控件的状态
     */
    enum class Status {
        SHOWING,  //正在显示
        CLOSE_RIGHT,  //关闭在屏幕右方
        CLOSE_LEFT //关闭在屏幕左方
    }

    /**
     * 按下时记录位置, 抬起或显示中拖动时关闭广告
     */
    fun onTouchEvent(event: MotionEvent) {
        Log.d("bw", "X=" + event.x + "-------Y=" + event.y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The thirds are computed once. With width 1080, left is 360 and right is 720.
                // Until this runs both stay 0, so click() counts every tap as a right tap.
                if (left == 0f) {
                    left = width / 3f
                }
                if (right == 0f) {
                    right = width * (2 / 3f)
                }
                x = event.x
                upX = im!!.x
            }

            MotionEvent.ACTION_UP -> close()
            MotionEvent.ACTION_MOVE -> if (status == Status.SHOWING) close()
            else -> {}
        }
    }

    /**
     * 点击
     *
     * @param x event.getX()
     */
    fun click(x: Float) {
        Logger.log("left =" + left + " right= " + right + "   x= " + x)
        // A tap exactly on either boundary falls to the else branch and counts as a right tap.
        if (x < left) {
            //左边  上一张
            tsCount--
            Logger.log("tsCount= $tsCount")
            //点击次数与间隔数的整除
            if (tsCount % adInterval == 0) {
                this.x = x
                upX = im!!.x
                show()
            }
        } else if (x > left && x < right) {
            //中间区域不处理
        } else {
            //右边 下一张
            tsCount++
            Logger.log("tsCount= $tsCount")
            if (tsCount % adInterval == 0) {
                this.x = x
                upX = im!!.x
                show()
            }
        }
    }

    /**
     * 显示广告.
     */
    fun show() {
        // Scrolling to 0,0 undoes the offset that close() applies. Setting SHOWING enables the
        // ad's listener and lets ACTION_MOVE close it.
        im!!.scrollTo(0, 0)
        im!!.visibility = View.VISIBLE // 显示全部
        ad_toptouch_view.visibility = View.VISIBLE // 覆盖点击
        ad_bottomtouch_view!!.visibility = View.VISIBLE // 覆盖点击
        im!!.invalidate()
        status = Status.SHOWING
    }

    /**
     * 广告移动到屏幕外.
     * onTouchEvent action up 或 move
     */
    fun close() {
        // The ad stays VISIBLE after closing, so this guard only skips a view that was never
        // shown. Status always becomes CLOSE_RIGHT, whichever way the ad was dragged.
        if (im!!.visibility == View.VISIBLE) {
            im!!.scrollTo(0, -1080) // 隐藏，点击穿透.
            ad_toptouch_view.visibility = View.INVISIBLE // 不覆盖点击
            ad_bottomtouch_view!!.visibility = View.INVISIBLE // 不覆盖点击
            status = Status.CLOSE_RIGHT
        }
    }

    /**
     * The two overlay fields have no initial values, so they must be set here from the constructor
     * arguments.
     */
    init {
        ad_toptouch_view = top
        ad_bottomtouch_view = bottom
    }
}
