/*
 * Hosts a single fragment: onCreate stacks a hidden title bar above a full-size container with a
 * fixed id and mounts the fragment named by the intent's FRAGMEN extra into it. The fragment field
 * relays permission results, events, activity results, load-finish and back-key presses to that
 * fragment.
 */
package com.teltarix.kmreader.base

import android.content.Intent
import android.graphics.Color
import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.teltarix.kmreader.R
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.widget.AppTitleBar

open class FragmentMountActivity : BaseActivity() {
    lateinit var view: LinearLayout
    lateinit var fragmentView: FrameLayout
    lateinit var titleBar: AppTitleBar
    lateinit var ft: FragmentTransaction
    var fragment: BaseFragment? = null

    override fun onCreate() {
        view = LinearLayout(this)
        view.orientation = LinearLayout.VERTICAL
        setContentView(view)
        titleBar = AppTitleBar(this@FragmentMountActivity)
        titleBar.visibility = View.GONE
        fragmentView = FrameLayout(this@FragmentMountActivity)
        fragmentView.id = R.id.action_fragment_id
        fragmentView.setBackgroundColor(resources.getColor(R.color.bg_activity_color))
        var param = fragmentView.layoutParams
        if (param == null) {
            param = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        param.width = ViewGroup.LayoutParams.MATCH_PARENT
        param.height = ViewGroup.LayoutParams.MATCH_PARENT
        fragmentView.layoutParams = param
        view.addView(titleBar)
        view.addView(fragmentView)
        // After recreation the FragmentManager has already restored the fragment into this
        // container id, so it is reused rather than added twice; otherwise reflection builds it,
        // which needs a no-argument constructor and throws if the extra is missing or names an
        // unknown class.
        fragment = supportFragmentManager.findFragmentById(fragmentView.id) as? BaseFragment
        if (fragment == null) {
            fragment = Class.forName(intent.getStringExtra(FRAGMEN)).newInstance() as BaseFragment
            init(fragment)
        }
    }

    override fun onViewLoadFinish() {
        super.onViewLoadFinish()
        fragment?.onViewLoadFinish()
    }

    private fun init(fragment: BaseFragment?) {
        if (fragment != null) {
            // The commit runs asynchronously, so the fragment attaches after onCreate returns; ft
            // keeps only the latest transaction.
            ft = supportFragmentManager.beginTransaction()
            ft.add(fragmentView.id, fragment)
            ft.commit()
        }
    }


    override fun onPermissionSuccess() {
        super.onPermissionSuccess()
        fragment?.onPermissionSuccess()
    }

    override fun onPermissionError() {
        super.onPermissionError()
        fragment?.onPermissionError()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        setTitleBarEnable(true)
        // The cast accepts only a String or null; any other CharSequence throws
        // ClassCastException.
        titleBar.setTitleText(title as String?)
    }


    fun setBgColorRes(@DrawableRes res: Int) {
        fragmentView.setBackgroundResource(res)
    }

    fun setbgColor(color: Int) {
        fragmentView.setBackgroundColor(color)
    }

    override fun onEvent(even: EventBusMsg) {
        fragment?.onEvent(even)
    }

    fun setTitleBarEnable(isVisible: Boolean) {
        // Showing the bar also makes the status bar transparent and puts the title bar in
        // transparent mode; hiding it undoes neither.
        titleBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            setStatusBarColor(Color.TRANSPARENT)
            titleBar.isTransparentBar(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // For a web fragment the back key first goes to onPreWeb; a true result consumes it,
        // otherwise default key handling runs.
        if (fragment?.isWebFragment()!! && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment?.onPreWeb()!!) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
