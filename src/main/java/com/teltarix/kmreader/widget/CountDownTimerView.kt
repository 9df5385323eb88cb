/*
 * A LinearLayout countdown display that inflates a layout of single-digit TextViews and ticks them
 * down once per second. setTime loads the start time, start schedules a java.util.Timer whose
 * ticks reach countDown through a Handler, and stop cancels it. The running time lives in the
 * TextViews' text, not in the digit fields, so countDown reads and rewrites the text directly.
 * Each tick borrows from seconds to minutes to hours to days, and when nothing is left the
 * listener is told.
 */
package com.teltarix.kmreader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.teltarix.kmreader.R
import java.util.Timer
import java.util.TimerTask

class CountDownTimerView@SuppressLint("Recycle")
constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    var is_stop = false
    private var callback: CountDownListener? = null
    private var day: Int = 0
    private var hour_decade: Int = 0
    private var hour_unit: Int = 0
    private var min_decade: Int = 0
    private var min_unit: Int = 0
    private var sec_decade: Int = 0
    private var sec_unit: Int = 0
    private lateinit var tv_hour_decade: TextView
    private lateinit var tv_hour_unit: TextView
    private lateinit var tv_min_decade: TextView
    private lateinit var tv_min_unit: TextView
    private lateinit var tv_sec_decade: TextView
    private lateinit var tv_sec_unit: TextView
    private lateinit var tv_sec_day: TextView
    private lateinit var sec_day_layout: View
    private var timer: Timer? = null
    /**
     * The Timer runs on a background thread, so each tick is posted here and the digits are
     * updated on the thread that created the view.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (!is_stop)
                countDown()
        }
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.ui_countdowntimerview, this)
        tv_hour_decade = view.findViewById(R.id.tv_hour_decade)
        tv_hour_unit = view.findViewById(R.id.tv_hour_unit)
        tv_min_decade = view.findViewById(R.id.tv_min_decade)
        tv_min_unit = view.findViewById(R.id.tv_min_unit)
        tv_sec_decade = view.findViewById(R.id.tv_sec_decade)
        tv_sec_unit = view.findViewById(R.id.tv_sec_unit)
        tv_sec_day = view.findViewById(R.id.day)
        sec_day_layout = view.findViewById(R.id.day_layout)
    }

    /**
     * The null check keeps a second start call from adding another schedule; the first tick fires
     * at once, then every 1000 ms.
     */
    fun start() {
        is_stop = false
        if (timer == null) {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    handler.sendEmptyMessage(0)
                }
            }, 0, 1000)
        }
    }

    /**
     * is_stop is set first so ticks already queued from the cancelled timer are ignored by the
     * handler.
     */
    fun stop() {
        is_stop = true
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Hours above 24 move whole days into the day label; for example 50 gives day 2 and 2 hours,
     * shown as digits 0 and 2. Exactly 24 stays in the hour digits.
     */
    fun setTime(hourt: Int, min: Int, sec: Int) {
        var hourz = hourt
        if (min >= 60 || sec >= 60 || hourz < 0 || min < 0 || sec < 0)
            throw RuntimeException("时间格式错误,请检查你的代码")

        if (hourz > 24) {
            sec_day_layout.visibility = View.VISIBLE
            day = hourz / 24
            tv_sec_day.text = Html.fromHtml(day.toString())
            hourz %= 24
        } else {
            sec_day_layout.visibility = View.GONE
            day = 0
        }

        hour_decade = hourz / 10
        hour_unit = hourz - hour_decade * 10
        min_decade = min / 10
        min_unit = min - min_decade * 10
        sec_decade = sec / 10
        sec_unit = sec - sec_decade * 10
        tv_hour_decade.text = "" + hour_decade
        tv_hour_unit.text = "" + hour_unit
        tv_min_decade.text = "" + min_decade
        tv_min_unit.text = "" + min_unit
        tv_sec_decade.text = "" + sec_decade
        tv_sec_unit.text = "" + sec_unit
    }

    private fun countDown() {
        // The && short-circuits, so a tens digit is decremented only when its units digit wrapped.
        // From 1:00:00 the seconds and minutes wrap to 59, hour units goes 1 to 0 without
        // wrapping, and the result is 0:59:59.
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade))//秒到头了
            if (isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade))//分到头了
                if (isCarry4Unit(tv_hour_unit) && isCarry4Decade(tv_hour_decade))//小时到头了
                    // setTime(23, 59, 59) resets day to 0 and hides the day layout, so the
                    // decremented count is saved before and restored after.
                    if (day > 0) {//如果天数不为0则设置时间为23时59分59秒，没有就结束
                        val days = day - 1
                        setTime(23, 59, 59)
                        day = days
                        sec_day_layout.visibility = View.VISIBLE
                        tv_sec_day.text = Html.fromHtml(day.toString() + "<font color='#989898'>天</font>")
                    } else {
                        setTime(0, 0, 0)
                        stop()
                        callback?.timerCountStop()
                    }
    }

    /**
     * Wraps 0 to 5 for minute and second tens and returns true as a borrow; otherwise decrements
     * and returns false.
     */
    private fun isCarry4Decade(tv: TextView): Boolean {
        if (tv.text.toString().toInt() - 1 < 0) {
            tv.text = "" + 5.toString()
            return true
        } else {
            tv.text = "" + (tv.text.toString().toInt() - 1).toString()
            return false
        }
    }

    /**
     * Wraps 0 to 9 and returns true as a borrow; otherwise decrements and returns false.
     */
    private fun isCarry4Unit(tv: TextView): Boolean {
        if (tv.text.toString().toInt() - 1 < 0) {
            tv.text = "" + 9.toString()
            return true
        } else {
            tv.text = "" + (tv.text.toString().toInt() - 1).toString()
            return false
        }
    }

    fun setCountDownListener(cal: CountDownListener) {
        callback = cal
    }

    /**
     * The only callback, made when the countdown ends with no days left.
     */
    interface CountDownListener {
        fun timerCountStop()
    }
}
