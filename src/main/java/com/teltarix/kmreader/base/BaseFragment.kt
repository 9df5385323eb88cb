/*
 * Base for fragments that inflate their own root view from a layout id, run a first-visible hook
 * at most once and forward dialogs, toasts, navigation and status-bar calls to the host
 * BaseActivity. onCreateView inflates bindLayout() into baseLayout and runs initFragment.
 * onViewCreated then runs the subclass onCreate and marks the view as created. setUserVisibleHint
 * and onViewCreated share the visibility flags and isFirstLoad, so onFirstVisible fires when both
 * conditions hold, whichever call comes last. Most helpers check isActive and do nothing without a
 * root view or after destruction.
 */
package com.teltarix.kmreader.base

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.util.StatusbarUtils

abstract class BaseFragment : Fragment() {
    var baseLayout: View? = null
    private var isCreate = false
    private var isInitView = false
    private var isViewVisible = false
    private var mHandler: Handler? = null
    private var isFirstLoad = true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            isViewVisible = true
            loadFirst()
        } else {
            isViewVisible = false
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Fires only with a visible hint and an existing view: a page hinted visible before its view
     * exists waits until onViewCreated calls this again, and a fragment never given a visible hint
     * never fires it.
     */
    private fun loadFirst() {
        if (isFirstLoad && isViewVisible && isInitView) {
            isFirstLoad = false
            onFirstVisible()
        }
    }

    open fun onFirstVisible() {

    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")

    fun isActive(): Boolean {
        return if (baseLayout != null && isCreate) true else false
    }

    /**
     * 当view创建完成后 初始化数据
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before isCreate is set, so isActive() is still false here and guarded helpers such
        // as showToast or startFragment are skipped inside onCreate.
        onCreate()
        isCreate = true
        isInitView = true
        loadFirst()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation happens before initFragment, so initFragment can still replace baseLayout
        // through setContentView(view); with layout id 0 and no replacement, the superclass view
        // is returned.
        setContentView(bindLayout())
        initFragment()
        return if (baseLayout != null) {
            baseLayout
        } else
            super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * <设置视图布局>
     */
    fun setContentView(@LayoutRes layoutResID: Int) {
        if (layoutResID != 0) {
            baseLayout = View.inflate(activity, layoutResID, null)
        }
    }

    fun setContentView(view: View) {
        baseLayout = view
    }

    /*
 * 重置布局 baseLayout  ，留出status bar 的高度
  */
    open fun setBaseLayoutRetainStatusBar() {
        if (Build.VERSION.SDK_INT >= 19 && baseLayout != null) {
            // Sets the top padding to the status-bar height and resets the other three sides to 0,
            // overwriting padding from the layout; below API 19 nothing changes.
            baseLayout!!.setPadding(0, StatusbarUtils.getStatusBarHeight(context), 0, 0)
        }
    }


    /**
     * 布局资源id，为0时不加载布局
     */
    abstract fun bindLayout(): Int


    abstract fun onCreate()

    override fun onDestroy() {
        // Cleared before the superclass call, so isActive() turns false for the rest of teardown
        // and guarded helpers stop forwarding.
        isCreate = false
        super.onDestroy()
    }


    /**
     * finish, exit, exitUnAnim and the status-bar setters forward without an isActive check; each
     * cast throws ClassCastException if the host is not a BaseActivity.
     */
    fun finish() {
        (activity as BaseActivity).finish()
    }

    fun exit() {
        (activity as BaseActivity).exit()
    }

    fun exitUnAnim() {
        (activity as BaseActivity).exitUnAnim()
    }


    open fun openEvenBus() {
        (activity as BaseActivity).openEvenBus()
    }


    open fun onEvent(even: EventBusMsg) {}

    fun setStatusBarColor(color: Int) {
        (activity as BaseActivity).setStatusBarColor(color)
    }

    fun setStatusBarColor(color: Int, isHintColor: Boolean) {
        (activity as BaseActivity).setStatusBarColor(color, isHintColor)
    }

    open fun initFragment() {}

    open fun onViewLoadFinish() {

    }

    fun startFragment(fragment: Class<out BaseFragment>) {
        if (isActive()) (activity as BaseActivity).startFragment(Intent(), fragment)
    }

    fun startFragment(intent: Intent, fragment: Class<out BaseFragment>) {
        if (isActive()) (activity as BaseActivity).startFragment(intent, fragment)
    }

    fun startFragment(intent: Intent, fragment: Class<out BaseFragment>, v: View) {
        if (isActive()) (activity as BaseActivity).startFragment(intent, fragment, v)
    }


    open fun onPermissionSuccess() {
    }

    open fun onPermissionError() {
    }


    fun startFragmentForResult(intent: Intent, flag: Int, fragment: Class<out BaseFragment>) {
        if (isActive()) (activity as BaseActivity).startFragmentForResult(intent, flag, fragment)
    }

    fun startActivity(intent: Intent, v: View) {
        if (isActive()) (activity as BaseActivity).startActivity(intent, v)
    }

    fun showAlert(title: String?, subtitle: String?) {
        if (isActive()) (activity as BaseActivity).showAlert(title, subtitle)
    }


    open fun showAlert(title: String?, subtitle: String?, okCallBack: DialogInterface.OnClickListener?, cancelCallBask: DialogInterface.OnClickListener?) {
        if (isActive()) (activity as BaseActivity).showAlert(title, subtitle, okCallBack, cancelCallBask)
    }

    fun showToast(msg: String, bgcolor: Int, textcolor: Int) {
        if (isActive()) (activity as BaseActivity).showToast(msg, bgcolor, textcolor)
    }

    fun showToast(msg: String) {
        if (isActive()) (activity as BaseActivity).showToast(msg)
    }

    /**
     * 网页后退处理
     * @return 返回true 表示消费掉后退键
     */
    open fun onPreWeb(): Boolean = false


    open fun isWebFragment(): Boolean = false

    /**
     * The main-looper handler is created on first use and reused; the action is always posted, so
     * it runs on a later loop pass even when called from the main thread.
     */
    protected fun runOnUiThread(action: Runnable) {
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        mHandler!!.post(action)
    }

    val mountActivity: FragmentMountActivity
        get() = activity as FragmentMountActivity

    /**
     * Throws IllegalStateException through requireView when no view exists yet or after it has
     * been destroyed.
     */
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)


    fun showLoadingDialog() {
        if (isActive()) (activity as BaseActivity).showLoadingDialog()
    }

    fun closeLoadingDialog() {
        if (isActive()) (activity as BaseActivity).closeLoadingDialog()
    }


}
