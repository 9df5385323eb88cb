/*
 * Builds a dropdown menu: a full-screen PopupWindow whose layout holds a list that shows the
 * caller's adapter. createPop must run first, because it inflates the layout and assigns the
 * lateinit menu_layout and spin_lv that the other methods use. Each method returns this, so the
 * calls can be chained after createPop.
 */
package com.teltarix.kmreader.widget.popmenu

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

class SelectPopMenu {
    var context: Context? = null
    var pop: PopupWindow? = null

    lateinit var menu_layout: FrameLayout
    lateinit var spin_lv: LxcRecyclerView

    enum class localType {
        LEFT, RIGHT, TOP, BUTTOM, TOP_LEFT, TOP_RIGHT, BUTTOM_RIGHT, BUTTOM_LEFT
    }

    @RequiresApi(Build.VERSION_CODES.CUPCAKE)
    fun createPop(context: Context, adapter: BaseQuickAdapter<*, *>?): SelectPopMenu {
        // A popup that is already showing is dismissed before it is replaced; one that is not
        // showing is simply overwritten by the new window.
        if (null != pop) {
            if (pop!!.isShowing) {
                pop?.dismiss()
                pop = null
            }
        }
        this.context = context
        val view = View.inflate(context, R.layout.layout_pop_drawdown, null)
        // The window fills the whole screen, so the area around the list is part of the popup.
        pop = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pop?.isOutsideTouchable = true
        pop?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.ic_transparency))
        menu_layout = view.findViewById(R.id.menu_layout)
        // Because the window covers the screen, taps outside the list land on menu_layout, and
        // this listener dismisses the popup.
        menu_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                pop?.dismiss()
            }
        })
        spin_lv = view.findViewById(R.id.spin_lv)
        spin_lv.setAdapter(adapter)
        return this
    }


    fun setRvLayoutType(tys: LxcRecyclerView.LayoutType, rownums: Int): SelectPopMenu {
        spin_lv.setLayoutType(tys, rownums)
        return this
    }

    fun setLocalType(tys: localType, isFullWidth: Boolean): SelectPopMenu {
        return setLocalType(tys, isFullWidth, 0)
    }

    fun setLocalType(tys: localType, isFullWidth: Boolean, topMargin: Int): SelectPopMenu {
        val params: FrameLayout.LayoutParams
        // Existing params are reused so their other settings are kept. The cast requires the
        // list's parent to be a FrameLayout.
        if (spin_lv.getLayoutParams() == null) {
            params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            params = spin_lv.getLayoutParams() as FrameLayout.LayoutParams
        }
        // Only the full-width case changes the width (to the screen width) and the background.
        // Otherwise the width stays as it was.
        if (isFullWidth) {
            params.width = AppConfig.getInstance().getScreenWidth(context).toInt()
            spin_lv.setBackgroundResource(R.color.base_white)
        }
        // The margin is always overwritten, so the two-argument overload resets it to 0.
        params.topMargin = topMargin

        // Each case places the list inside the frame, for example TOP_RIGHT pins it to the
        // upper-right corner.
        when (tys) {
            SelectPopMenu.localType.LEFT -> {
                params.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            }
            SelectPopMenu.localType.RIGHT -> {
                params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
            }
            SelectPopMenu.localType.TOP -> {
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            }
            SelectPopMenu.localType.BUTTOM -> {
                params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
            SelectPopMenu.localType.TOP_LEFT -> {
                params.gravity = Gravity.LEFT or Gravity.TOP
            }
            SelectPopMenu.localType.TOP_RIGHT -> {
                params.gravity = Gravity.RIGHT or Gravity.TOP
            }
            SelectPopMenu.localType.BUTTOM_RIGHT -> {
                params.gravity = Gravity.RIGHT or Gravity.BOTTOM
            }
            SelectPopMenu.localType.BUTTOM_LEFT -> {
                params.gravity = Gravity.LEFT or Gravity.BOTTOM
            }
        }
        // The params are set again so the changed values take effect.
        spin_lv.setLayoutParams(params)
        return this
    }
}
