/*
 * Base activity that bundles shared screen behaviour: navigation and status bar colours, optional
 * EventBus and connectivity registration, analytics pause and resume hooks, toasts and dialogs,
 * runtime permissions, and routing fragments through FragmentMountActivity. A circular reveal ties
 * a sender and a receiver together. startActivity(intent, v) writes the ripple extras; the opened
 * activity reads them after its first layout in onViewLoadFinish and expands a circle; finish
 * later shrinks the same circle before really finishing. baseLayout doubles as the liveness flag
 * behind isActive, so it is set by setContentView and cleared first in onDestroy.
 */
package com.teltarix.kmreader.base

import android.animation.Animator
import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.lxc.count.UmStatistic
import com.lxc.umpush.PushManager
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.mvp.BaseView
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.modules.SplashActivity
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.modules.user.LotteryFragment
import com.teltarix.kmreader.receiver.InternetReceiver
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.LxcAnimationUtil
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.thread.ThreadTool

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 基础版
 */
abstract class BaseActivity : AppCompatActivity(),BaseView {

    /**
     * Set from StatusbarUtils in onCreate and forced true when the status bar colour is set to 0.
     * It is passed to the next screen and used to correct the ripple's y coordinate.
     */
    var isFullScreen=false
    /**
     * The single loading dialog held at a time; it is replaced on each showLoadingDialog and
     * nulled on close.
     */
    var mDialog: Dialog?=null
    /**
     * True once openEvenBus has run, so onDestroy unregisters only screens that registered.
     */
    var isEvenBus=false
    /**
     * Cached Resources and default Configuration, filled on the first getResources call and reused
     * afterwards.
     */
    var mRes: Resources?=null
    var mConfig: Configuration?=null
    // 判断是否是通过水波纹状态动画打开的页面
    var is_water_ripple=false
    var baseLayout: FrameLayout?=null
    /**
     * Starting radius of the reveal circle, read from the v_w extra (default 10) and reused by
     * finish for the closing circle.
     */
    var view_w=0
    private var internetReceiver: InternetReceiver?=null
    private var networkStatusListener: InternetReceiver.InternetStatusListener?=null
    /**
     * Subclass hook, called after the bar setup and before the network receiver check.
     * setNetworkListener only takes effect if it is called from here.
     */
    abstract fun onCreate()
    /**
     * Extra key that carries the fragment class name to FragmentMountActivity.
     */
    val FRAGMEN="FROMFragment"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusbarUtils.setNavigationBar(window,resources.getColor(R.color.nativebar))
        isFullScreen=StatusbarUtils.isFullScreen(this)
        onCreate()
        // The push call is handed to ThreadTool instead of running inline; its boolean result is
        // ignored because compale is empty.
        ThreadTool<Boolean>().dispose(object :ThreadTool.RxRunable<Boolean>{
            override fun run(): Boolean {
                PushManager.getInstance().onAPPAct()
                return true
            }

            override fun compale(res: Boolean?) {
            }
        })
        // The receiver is registered only when a listener was set during onCreate(). Otherwise
        // internetReceiver stays null and onDestroy skips unregistering.
        if(networkStatusListener!=null){
            internetReceiver = InternetReceiver()
                .setNetStatusListener(networkStatusListener)
            val filter= IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(internetReceiver,filter)
        }

    }

    /**
     * EventBus throws when an object registers twice; that exception is swallowed here, so
     * repeated calls are harmless.
     */
    open fun openEvenBus(){
        try {

            isEvenBus=true
            EventBus.getDefault().register(this)
        }catch (e:Exception){

        }
    }

    @Subscribe
    open fun onEvent(even: EventBusMsg) {}

    /**
     * Both overloads call intContentView, so the ripple hook is attached whichever overload a
     * subclass uses.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        intContentView()
    }
    override fun setContentView(view: View?) {
        super.setContentView(view)
        intContentView()
    }
    /**
     * Captures the content frame and the ripple flag, then waits for the first layout, when the
     * frame's width and height are known.
     */
    private fun intContentView(){
        baseLayout = findViewById<View>(android.R.id.content) as FrameLayout?

        is_water_ripple=intent.getBooleanExtra("is_water_ripple",false)

        if(baseLayout!=null){

            baseLayout!!.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself, so onViewLoadFinish runs once per attached
                    // listener rather than on every later relayout.
                    v!!.removeOnLayoutChangeListener(this)
                    onViewLoadFinish()
                }
            })

        }
    }
    /**
     * showripple makes the opening reveal one-shot, even if setContentView is called again.
     */
    open fun onViewLoadFinish() {
        if (is_water_ripple&&showripple) {
            showripple=false
            val full=intent.getBooleanExtra("isFullScreen",false)
            view_x=intent.getIntExtra("v_x",-1)
            view_y=intent.getIntExtra("v_y",-1)
            // The sender's y is adjusted by the status bar height when the two screens differ in
            // full-screen state. Example: a 24px bar and v_y 500 from a non-full-screen sender
            // into a full-screen receiver gives 524.
            if(view_y!=-1){
                if(!full&&isFullScreen){
                    view_y += StatusbarUtils.getStatusBarHeight(this)
                }else if( full&&!isFullScreen){
                    view_y -= StatusbarUtils.getStatusBarHeight(this)
                }
            }
            view_w=intent.getIntExtra("v_w",10)
            // With no coordinates given, the circle starts at the centre. Example: a 1080x1920
            // frame gives (540, 960). It applies only when both values are -1.
            if(view_x == -1&&view_y==-1){
                view_x=(baseLayout?.width?:0)/2;
                view_y=(baseLayout?.height?:0)/2;
            }
            val lxcAnimationUtil = LxcAnimationUtil(baseLayout)
            lxcAnimationUtil.startCircleAnimation(LxcAnimationUtil.ZoomType.EXTEND, view_open_duration, 0, view_x, view_y,view_w, null)
        }
    }
    /**
     * Stores the pause time in whole seconds; onResume compares against it.
     */
    override fun onPause() {
        super.onPause()
        UmStatistic.getInstance().onPause(getContext())
        SPUtils.save("turnOffTheScreen",System.currentTimeMillis()/1000)
    }

    /**
     * If more than 60 seconds passed since the last pause and AppConfig allows it, SplashActivity
     * opens with _lockscreen. Example: paused at 1000, resumed at 1075, a gap of 75, so the splash
     * is shown.
     */
    override fun onResume() {
        super.onResume()
        UmStatistic.getInstance().onResume(getContext())
        if(SPUtils.get("turnOffTheScreen",0L)!=0L){
            if(System.currentTimeMillis()/1000-SPUtils.get("turnOffTheScreen",0L)>60&&AppConfig.getInstance().isShowSplashActivity){
                Logger.log("打开了 - 时间间隔"+(System.currentTimeMillis()/1000-SPUtils.get("turnOffTheScreen",0L)))
                var buil=Intent(this, SplashActivity::class.java)
                buil.putExtra("_lockscreen",true)
                startActivity(buil)
            }
        }
        // The flag is restored to true and the stored time cleared on every resume. Other code can
        // set the flag false before leaving to skip the splash once, and a resume without a pause
        // never triggers it.
        AppConfig.getInstance().isShowSplashActivity=true
        SPUtils.save("turnOffTheScreen",0L)
    }
    /**
     * baseLayout is cleared first, so isActive turns false and later UI calls from callbacks
     * become no-ops.
     */
    override fun onDestroy() {
        baseLayout=null
        if(isEvenBus){
            EventBus.getDefault().unregister(this)
        }
        SPUtils.save("turnOffTheScreen",0L)
        if(internetReceiver!=null){
            unregisterReceiver(internetReceiver)
        }
        super.onDestroy()
    }
    override fun isActive(): Boolean {return baseLayout!=null}
    fun noNetwork() {showToast("设备处于无网络状态,将会影响功能使用",resources.getColor(R.color.base_red), resources.getColor(R.color.base_white))}
    private fun isIgnorePage(fragment : Class<out BaseFragment>):Boolean{
        if(fragment==null){
            return true;
        }
        if((fragment as Any) is LoginFragment){
            return true;
        }
        return false;
    }
    /**
     * Routes the intent into FragmentMountActivity. A link extra containing "sudoku" overrides the
     * requested fragment with LotteryFragment; otherwise the given class name is used.
     */
    fun startFragment(flag : Intent,fragment : Class<out BaseFragment>) {
        if(isIgnorePage(fragment)){
            return;
        }
        if(flag.getStringExtra("link")!=null){
            val url=flag.getStringExtra("link")
            if(url.contains("sudoku")){
                flag.putExtra(FRAGMEN, LotteryFragment::class.java.name)
            }else{
                flag.putExtra(FRAGMEN, fragment.name)
            }
        }else{
            flag.putExtra(FRAGMEN, fragment.name)
        }

        flag.setClass(this,FragmentMountActivity::class.java)
        startActivity(flag)
    }
    /**
     * Same routing as startFragment, but started for a result; flag is the request code returned
     * to onActivityResult.
     */
    fun startFragmentForResult(intent : Intent, flag: Int,fragment : Class<out BaseFragment>) {
        if(isIgnorePage(fragment)){
            return;
        }
        if(intent.getStringExtra("link")!=null){
            val url=intent.getStringExtra("link")
            if(url.contains("sudoku")){
                intent.putExtra(FRAGMEN, LotteryFragment::class.java.name)
            }else{
                intent.putExtra(FRAGMEN, fragment.name)
            }
        }else{
            intent.putExtra(FRAGMEN, fragment.name)
        }

        intent.setClass(this,FragmentMountActivity::class.java)
        startActivityForResult(intent,flag)
    }

    /**
     * With no ok callback, okText is passed as null to DialogUtils, and the cancel text is empty.
     */
    open fun showAlert(title : String?,subtitle : String?){ showAlert(title,subtitle,getString(R.string.dialog_text_ok), null,"", null, null)}
    open fun showAlert(title : String?,subtitle : String?, okCallBack : DialogInterface.OnClickListener?,cancel : DialogInterface.OnClickListener?){showAlert(title,subtitle,getString(R.string.dialog_text_ok),okCallBack,getString(R.string.dialog_text_cancel),cancel,null)}
    /**
     * The ok label is forwarded only when okCallBack is non-null. Returns null without showing
     * anything when the screen is no longer active.
     */
    open fun showAlert(title : String?,subtitle : String?,okText : String,okCallBack : DialogInterface.OnClickListener?,
        cancelText: String,cancel : DialogInterface.OnClickListener?,cancelListener : DialogInterface.OnCancelListener?): Dialog? {
        if(isActive()){
            AppUtil.closeSoftInput(this)
            var dialog= DialogUtils.getInstance(this)
            return  dialog.showDialog(title,subtitle,if(okCallBack!=null) okText else null,cancelText,okCallBack,cancel,cancelListener)
        }
        return null
    }
    /**
     * When isDialog is false, the message is shown, falling back to the title when the message is
     * null or empty.
     */
    override fun showToast(title: String?, message: String?, isDialog: Boolean) {
        if(isDialog){
            showAlert(title,message)
        }else{
            showToast(if(!TextUtils.isEmpty(message)){message}else title)
        }
    }

    override  fun getContext(): Context {return this}

    /**
     * Shows a snackbar inside the content frame. If that throws, a plain Toast is shown instead
     * and the soft keyboard is left open.
     */
    fun showToast(msg : String?,bgcolor :Int,textcolor :Int){
        if(isActive()){
            try {
                AppUtil.showSnackbarToast(baseLayout, msg, bgcolor, textcolor)
                AppUtil.closeSoftInput(this)
            }catch (e:Exception){
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showToast(msg : String?) {
        if(isActive()){
            showToast(msg,resources.getColor(R.color.nativebar), Color.WHITE)
        }
    }
    fun showToast(@StringRes id : Int){
        if(isActive()){
            val msg=resources.getString(id)
            showToast(msg,resources.getColor(R.color.nativebar), Color.WHITE)
        }
    }
    /**
     * Colour 0 marks the screen as full screen. That changes the y correction in onViewLoadFinish
     * and the isFullScreen extra sent to the next screen.
     */
    fun setStatusBarColor(color: Int) {
        if(isActive()){
            StatusbarUtils.setStatusBarColor(window,color)
            if(color==0){ isFullScreen=true }
        }
    }
    fun setStatusBarColor(color: Int,isHintColor: Boolean) {
        if(isActive()){
            StatusbarUtils.setStatusBarColor(window,color,isHintColor)
            if(color==0){ isFullScreen=true }
        }
    }
    /**
     * Request code that lets onRequestPermissionsResult tell its own requests apart from others.
     */
    private val PERMISSION_CODE=34
    open fun onPermissionSuccess(){}
    open fun onPermissionError(){showMissingPermissionDialog()}
    /**
     * On SDK above 21, any denied permission triggers a request for the whole array, and success
     * then waits for onRequestPermissionsResult. If none are denied, success fires at once. On SDK
     * 21 and below, success fires immediately.
     */
    fun getPermission(vararg permission : String){
        if(isActive()){
            if(Build.VERSION.SDK_INT > 21) {
                var r : Boolean=true
                for(top in permission){
                     if(ContextCompat.checkSelfPermission(this ,top)==PackageManager.PERMISSION_DENIED){
                         ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE)
                         r=false
                     }
                }
              if(r) onPermissionSuccess()
            }else{
                onPermissionSuccess()
            }
        }
    }
    /**
     * Uses the same SDK threshold as getPermission, so SDK 21 and below always reports granted.
     */
    fun isPermissionSuccess(permission: String):Boolean{
        return if(Build.VERSION.SDK_INT > 21) {
            ContextCompat.checkSelfPermission(this ,permission)==PackageManager.PERMISSION_GRANTED
        }else{
            true
        }
    }
    private fun showMissingPermissionDialog() {
        if(isActive()) {
            var dialog= DialogUtils.getInstance(this)
            // Arguments follow the showDialog order used by showAlert: "取消" takes the ok slot with
            // no listener, and "去设置" takes the cancel slot with the settings listener.
            dialog.showDialog("权限授权提示",
                    "当前应用缺少必要权限。会导致相关功能无法使用\n请点击 设置 > 权限 打开所需权限\n再返回应用即可。",
                    "取消",
                    "去设置",
                    null,
                    DialogInterface.OnClickListener { di, i ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A package: URI opens this app's own details page in system settings.
                        val uri = Uri.parse("package:" + packageName)
                        intent.data = uri
                        startActivity(intent)
                    }
                    , null)
        }
    }
    /**
     * An empty grantResults array, as when the request is interrupted, calls neither callback. A
     * single non-granted entry routes to onPermissionError, which by default shows the settings
     * dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if(requestCode==PERMISSION_CODE) {
            var bool = true
            if(grantResults.size!=0){
                grantResults.filter {
                    it!=PackageManager.PERMISSION_GRANTED
                }.forEach {
                    bool = false
                }
                if (bool) {//权限授予成功
                    onPermissionSuccess()
                } else {//权限授予失败
                    onPermissionError()
                }
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Reveal centre in screen-derived coordinates. -1 means not supplied, which leads to centring
     * in onViewLoadFinish.
     */
    var view_x=-1
    var view_y=-1
    var view_open_duration=300
    var view_close_duration=200
    var showripple=true
    /**
     * Same routing as startFragment, but launched with the reveal from v, and without the
     * isIgnorePage check.
     */
    fun startFragment(intent : Intent,fragment : Class<out BaseFragment>, v : View){
        // 判断是哪个源头过来的
        if(intent.getStringExtra("link")!=null){
            val url=intent.getStringExtra("link")
            if(url.contains("sudoku")){
               intent.putExtra(FRAGMEN, LotteryFragment::class.java.name)
            }else{
                intent.putExtra(FRAGMEN, fragment.name)
            }
        }else{
            intent.putExtra(FRAGMEN, fragment.name)
        }

        intent.setClass(this, FragmentMountActivity::class.java)
        startActivity(intent, v)
    }

    /**
     * The circle centre is the middle of v on screen, and its radius is half the shorter side.
     * Example: v at (100,200), 80x40, gives x=140, y=220, v_w=20. overridePendingTransition(0,0)
     * removes the system transition so only the reveal is seen.
     */
    fun startActivity(intent: Intent,v: View){
        try {
            intent.putExtra("is_water_ripple",true)
            intent.putExtra("isFullScreen",isFullScreen)
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val x = location[0] + v.width / 2
            val y = location[1] + v.height / 2
            intent.putExtra("v_x",x)
            intent.putExtra("v_y",y)
            intent.putExtra("v_w",Math.min(v.height/2,v.width/2))
            startActivity(intent)
            overridePendingTransition(0, 0)
        }catch (e:Exception){
            // Fallback start without overriding the transition; any extras already written stay on
            // the intent.
            startActivity(intent)
        }
    }
    /**
     * A screen opened by reveal shrinks the circle back to the same centre and radius before
     * finishing. Both the end and cancel paths hide the frame and call exit, so the activity still
     * finishes when the animation is interrupted.
     */
    override fun finish() {
        if(is_water_ripple){
            if(baseLayout!=null){
                val lxcAnimationUtil = LxcAnimationUtil(baseLayout)
                lxcAnimationUtil.startCircleAnimation(LxcAnimationUtil.ZoomType.REDUCE, view_close_duration, 0, view_x, view_y,view_w, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if(baseLayout!=null){
                            baseLayout?.visibility=View.GONE
                        }
                        exit()
                        overridePendingTransition(0, 0)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        if(baseLayout!=null){
                            baseLayout?.visibility=View.GONE
                        }
                        exit()
                        overridePendingTransition(0, 0)
                    }

                    override fun onAnimationStart(animation: Animator?) {


                    }
                })
            }else{
                exit()
            }
        }else{
            exit()
        }

    }
    /**
     * Calls the platform finish directly, skipping the reveal logic; the animation listener uses
     * it to avoid looping back into finish.
     */
    fun exit(){
        super.finish()
    }
    /**
     * Goes through the overridden finish, so a reveal screen still animates; only the system
     * transition is suppressed.
     */
    fun exitUnAnim(){
        finish()
        overridePendingTransition(0,0)
    }
    /**
     * On first use, applies a default Configuration (for example font scale 1) to the resources,
     * then returns the cached instance, so system display settings do not rescale values read
     * through it.
     */
    override fun getResources(): Resources {
        if (mRes == null || mConfig ==null) {
            mRes = super.getResources()
            mConfig = Configuration()
            mConfig?.setToDefaults()
            mRes?.updateConfiguration(mConfig,mRes?.displayMetrics)
        }
        return mRes as Resources;
    }

    /**
     * Any existing dialog is dismissed before a new one is created, so at most one loading dialog
     * is referenced.
     */
    override fun showLoadingDialog() {
        if(isActive()){
            AppUtil.closeSoftInput(this)
            if (mDialog != null) {
                mDialog?.dismiss()
                mDialog = null
            }
            mDialog = createRequestDialog(this)
            mDialog?.show()
        }

    }

    override fun closeLoadingDialog() {
        if(isActive()) {
            if (mDialog != null) {
                mDialog?.dismiss()
                mDialog = null
            }
        }
    }
    /**
     * Touches outside do not dismiss it, but cancelling it with back finishes the whole activity.
     */
    private fun createRequestDialog(context: Context): Dialog {
        val customProgress = Dialog(context, R.style.loadingDialog);
        customProgress.setCanceledOnTouchOutside(false)
        customProgress.setOnCancelListener { _ ->
            finish()
        }
        customProgress.setContentView(R.layout.dialog_loading)
        return customProgress;
    }
    /**
     * 设置网络监听
     */
    protected fun setNetworkListener(listener: InternetReceiver.InternetStatusListener) {
        // Stored only; the receiver is registered in onCreate(Bundle) right after onCreate()
        // returns, so this must be called from the subclass onCreate().
        this.networkStatusListener = listener
    }
}
