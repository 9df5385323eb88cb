/*
 * Runs the reader screen's popups and its loading overlay, reaching the host ReaderPageActivity
 * through Transfer on every call. Book state comes from presenter.mData, guest and one-time flags
 * come from SPUtils, and balance and registration time come from AppConfig. The pay, VIP and
 * opened-packet dialogs are cached in fields and reused, while the tip dialog is rebuilt on each
 * call. Hiding the loader can chain into the new-member red packet popup, and closing the pay
 * dialog goes through backStatusCheckDialog, which may offer to add the book to the shelf before
 * finishing the activity. The one-argument constructor must be used, because every method
 * dereferences mTransfer.
 */
package com.teltarix.kmreader.modules.book.read.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.WebFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.data.bean.read.ReadContentBean
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.net.ErrorFilter
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.ColorUtils
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.DownTimerUtil
import com.teltarix.kmreader.util.SPUtils

import org.greenrobot.eventbus.EventBus
import rx.Observer

/**
 * 封装阅读页面所有的Dialog
 */
class ReaderDialogManager {
    /**
     * Opened-packet dialog, built once in showNewMemberOpenHongbao and reused; its amount text is
     * written only when it is first built.
     */
    private var newMemberOpenDialog: Dialog? = null
    /**
     * Pay-chapter dialog, created lazily and kept; each showPayChapterDialog call looks up its
     * views again and rebinds its texts and listeners.
     */
    var dialogs: Dialog? = null

    /**
     * Assigned only by the Transfer constructor; every method reads it.
     */
    private lateinit var mTransfer: Transfer
    /**
     * Loading animation, created on the first showLodingDialog call and started and stopped on
     * later calls.
     */
    var frameAnim: AnimationDrawable? = null
    /**
     * VIP chapter dialog, built on first use and reused afterwards.
     */
    var vipdialog: Dialog? = null
    /**
     * Set back to null by both its cancel and dismiss listeners, so a non-null value means the
     * packet dialog was built and has not yet been dismissed.
     */
    var newMemberDialog: Dialog? = null
     /**
      * Dismissed and replaced on every showRedPackahrTip call.
      */
     var tipDialog: Dialog? =null
    constructor()
    constructor(transfer: Transfer){
        mTransfer=transfer
    }

    /**
     * Callers supply the host activity; methods call getActivity() afresh each time instead of
     * storing the activity.
     */
    interface Transfer{
        fun getActivity():ReaderPageActivity
    }

    /**
     * Clears PROCESS_KILL, then ends the reader. When isCollect is "n", it first asks whether to
     * add the book to the shelf. Confirming sends addBookRack with the chapter_id and sort of
     * mBookContent[mReadIndex], and declining finishes at once; any other isCollect value finishes
     * immediately.
     */
    fun backStatusCheckDialog() {
        SPUtils.remove("PROCESS_KILL")

        if ("n" == mTransfer.getActivity().presenter.mData.isCollect) {
            //弹框提示是否收藏
            mTransfer.getActivity().showAlert(mTransfer.getActivity().resources.getString(R.string.bookinfo_add_bookrack),
                mTransfer.getActivity().resources.getString(R.string.bookinfo_add_bookrack_hint), DialogInterface.OnClickListener { di, i ->
                //确定收藏
                HttpControl.getInstance().addBookRack(
                    mTransfer.getActivity().presenter.mData.mBookId,
                    mTransfer.getActivity().presenter.mData.mBookContent[mTransfer.getActivity().presenter.mData.mReadIndex].chapter_id,
                    mTransfer.getActivity().presenter.mData.mBookContent[mTransfer.getActivity().presenter.mData.mReadIndex].sort,
                    null,object : Observer<ObjectBean<Any?>> {

                        // The error is reported only while the activity is still active, but
                        // finish() runs either way, so leaving is not held up by a failed request.
                        override fun onError(e: Throwable) {
                            if (mTransfer.getActivity().isActive) {
                                ErrorFilter.isSuccessX(0, e.message,
                                    mTransfer.getActivity() as Activity,false)
                            }
                            mTransfer.getActivity().finish()
                        }

                        override fun onCompleted() {
                            // Posts REFRESH_TO_BOOKSRACK on the default EventBus before finishing.
                            EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_BOOKSRACK))
                            mTransfer.getActivity().finish()
                        }

                        // Only the terminal callbacks act; the response body is ignored.
                        override fun onNext(objectObjectBean: ObjectBean<Any?>) {

                        }

                    })
            }, DialogInterface.OnClickListener { dialogInterface, i ->
                mTransfer.getActivity().finish()
            })
        } else {
            mTransfer.getActivity().finish()
        }
    }

    //显示正在加载
    fun showLodingDialog() {
        // This is a view in the activity layout, not a Dialog. The drawable is loaded and set as
        // its background only on the first call; later calls just restart it.
        mTransfer.getActivity().findViewById<View>(R.id.load_view).visibility=View.VISIBLE
        if (frameAnim==null){
            frameAnim = mTransfer.getActivity().resources.getDrawable(R.drawable.read_loading_bg) as AnimationDrawable
            mTransfer.getActivity().findViewById<View>(R.id.load_view).background=frameAnim
        }
        //开始动画
        if (null != frameAnim) {
            frameAnim!!.start()
        }

    }

    //关闭正在加载提示框
    fun dissmissLoadingDialog() {
        // Hides the overlay and stops the animation, then decides whether to show the new-member
        // packet. isYouke defaults to true when unset. Guests see the packet once. Logged-in users
        // see it only if it was never shown and fewer than 86400 seconds have passed since
        // userRegister. For example, registering 3600 s ago gives 3600 < 86400, so it shows.
        mTransfer.getActivity().findViewById<View>(R.id.load_view).visibility=View.GONE
        //停止动画
        if (null != frameAnim) {
            frameAnim!!.stop()
        }
        if(SPUtils.get("isYouke",true)){
            if (!SPUtils.get<Boolean>("is_already_show_newmember", false)) {//弹框显示了就不弹了
                // With isReadFinish false, showNewMemberHongBao labels its button "阅读30分钟领取", and
                // a tap only dismisses the dialog.
                mTransfer.getActivity().mReaderTimerManager?.isReadFinish = false
                showNewMemberHongBao()
            }
        }else{
            if (!SPUtils.get<Boolean>("is_already_show_newmember", false)&& (System.currentTimeMillis().div(1000) -AppConfig.getInstance().userRegister)< 60 * 60 * 24) {//弹框显示了就不弹了
                mTransfer.getActivity().mReaderTimerManager?.isReadFinish = false
                showNewMemberHongBao()
            }
        }

    }

    /**
     * 付费章节确认
     */
    fun showPayChapterDialog() {

        // Cancelling the dialog runs backStatusCheckDialog. The window is anchored at the bottom:
        // y is set to the display height, it spans full width and is 250dp tall.
        if (null == dialogs) {
            val view = View.inflate(mTransfer.getActivity(), R.layout.dialog_read_pay, null)
            dialogs = DialogUtils.getInstance(mTransfer.getActivity()).createImmersiveDialog(view) {
                backStatusCheckDialog()
            }
            val params = dialogs?.window?.attributes
            dialogs?.window?.setWindowAnimations(R.style.main_menu_animstyle)
            params?.x = 0
            params?.y = mTransfer.getActivity().windowManager.defaultDisplay.height
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = mTransfer.getActivity().resources
                .getDimensionPixelOffset(R.dimen.dp_250)
            dialogs?.onWindowAttributesChanged(params)

        }
        //标题
        val book_name: TextView? =
            dialogs?.findViewById(com.teltarix.readxszj.R.id.chapter_name)
        //章节价格
        val chapter_coin: TextView? =
            dialogs?.findViewById(R.id.chapter_coin)
        //用户金币
        val user_coin: TextView? = dialogs?.findViewById(R.id.user_coin)
        //关闭
        val close: View? =
            dialogs?.findViewById(R.id.title_x)
        //是否自动购买
        val cb_autopay: CheckBox? =
            dialogs?.findViewById(R.id.cb_autopay)
        //充值按钮
        val btn_pay: TextView? = dialogs?.findViewById(R.id.btn_pay)
        //购买按钮
        val btn: Button? = dialogs?.findViewById(R.id.button)

        val tv_hint: TextView?=dialogs?.findViewById(R.id.tv_hint)
        val tv_hint_line=dialogs?.findViewById<View>(R.id.tv_hint_line)

        val bookContents = mTransfer.getActivity().presenter.mData.mBookContent

        // mReadIndex must be a valid index into mBookContent, or this lookup throws.
        val readData: ReadContentBean = bookContents[mTransfer.getActivity().presenter.mData.mReadIndex]
        book_name?.text = readData.title
        // Guests see no price, balance, recharge button or auto-pay box; the hint is shown and the
        // main button reads as a login action.
        if(SPUtils.get("isYouke",true)){
            user_coin?.visibility = View.GONE
            chapter_coin?.visibility = View.GONE
            btn_pay?.visibility=View.GONE
            cb_autopay?.visibility=View.GONE
            tv_hint?.visibility=View.VISIBLE
            tv_hint_line?.visibility=View.VISIBLE
            btn?.text="立即登录"
        }else{
            user_coin?.visibility = View.VISIBLE
            chapter_coin?.visibility = View.VISIBLE
            btn_pay?.visibility=View.VISIBLE
            cb_autopay?.visibility=View.VISIBLE
            tv_hint?.visibility=View.GONE
            tv_hint_line?.visibility=View.GONE

            // mBookCoin is parsed with toInt, and the balance falls back to 0 when userinfo or
            // book_currency is null. Example: a price of 30 and a balance of 20 make ha true, so
            // the button shows the recharge text; with a balance of 30 the price is not greater,
            // so it reads "确认购买".
            val bookCurrency = mTransfer.getActivity().presenter.mData.mBookCoin.toInt()
            var cur=0
            if (AppConfig.getInstance().userinfo?.book_currency!=null){
                cur=AppConfig.getInstance().userinfo?.book_currency?.toInt()?:0
            }

            val ha: Boolean=bookCurrency > cur
            if(ha){
                btn?.text="余额不足，前往充值"
            }else{
                btn?.text="确认购买"
            }
               //金币
            user_coin?.text = Html.fromHtml(
                "账户余额：<font color ='${ColorUtils.getColorHexa(
                    mTransfer.getActivity()
                        .resources.getColor(R.color.base_text_break)
                )}'><big><b>${AppConfig.getInstance().userinfo.book_currency}" + "书币"
                        + "</b></big></font>"
            )

            chapter_coin?.text = Html.fromHtml(
                "章节价格：<font color ='${ColorUtils.getColorHexa(
                    mTransfer.getActivity()
                        .resources.getColor(R.color.base_text_theme_color)
                )}'><big><b>${mTransfer.getActivity().presenter.mData.mBookCoin}" + "书币"
                        + "</b></big></font>"
            )
        }


        //关闭事件
        close?.setOnClickListener {
            // backStatusCheckDialog runs before dismiss and may already have started finishing the
            // activity.
            backStatusCheckDialog()
            dialogs?.dismiss()
        }



        //购买按钮
        btn?.setOnClickListener( View.OnClickListener {

            // The guest flag and the balance are checked again at tap time, not taken from the
            // texts set when the dialog was shown. Guests are sent to LoginFragment with an
            // after_login_behavior extra.
            if(SPUtils.get("isYouke",true)){
                val intent = Intent()
                intent.putExtra("after_login_behavior","tag_dismiss_pay_chapter_dialog")
                intent.putExtra("flag", false)
                mTransfer.getActivity().startFragment(intent, LoginFragment::class.java)
            }else{
                // Same price-versus-balance test as above, computed from the current values.
                val ha: Boolean=mTransfer.getActivity().presenter.mData.mBookCoin.toInt() > AppConfig.getInstance().userinfo?.book_currency?.toInt()?:0
                if(ha){
                    mTransfer.getActivity().rechargeCoin()
                }else{
                    // The purchase is sent only when mBookId is non-null, using the current
                    // chapter's id and sort.
                    mTransfer.getActivity().presenter.mData.mBookId?.let { bookId ->
                        mTransfer.getActivity().presenter.buyBooks(
                            bookId,
                            mTransfer.getActivity().presenter.mData.mBookContent[mTransfer.getActivity().presenter.mData.mReadIndex].chapter_id,
                            mTransfer.getActivity().presenter.mData.mBookContent[mTransfer.getActivity().presenter.mData.mReadIndex].sort,
                            true
                        )
                    }
                    // setAutoPay is called only when the checkbox differs from the stored
                    // isAutoPay, sending "1" for checked and "0" otherwise.
                    if (mTransfer.getActivity().presenter.mData.isAutoPay != cb_autopay?.isChecked) { //自动购买状态变化
                        val arg = if (cb_autopay?.isChecked == true) "1" else "0"
                        mTransfer.getActivity().presenter.mData.mBookId?.let { bookId ->
                            mTransfer.getActivity().presenter.setAutoPay(
                                bookId,
                                arg
                            )
                        }
                    }
                }
            }

        })

        //充值按钮
        btn_pay?.setOnClickListener( View.OnClickListener {

            // Guests go to login here too, but without the after_login_behavior extra.
            if(SPUtils.get("isYouke",true)){
                val intent = Intent()
                intent.putExtra("flag", false)
                mTransfer.getActivity().startFragment(intent, LoginFragment::class.java)
            }else{

                mTransfer.getActivity().rechargeCoin()
            }

        })

        // show() is skipped when the dialog is already visible, so a repeat call only refreshes
        // its contents.
        if (!dialogs?.isShowing!!) {
            dialogs?.show()
        }
    }
    /**
     * vip章节弹框
     */
    @SuppressLint("SetTextI18n")
    fun showVipDialog() {
        // An existing dialog is shown right away, and its texts and listeners are still rebound
        // below. Otherwise it is built bottom-anchored and does not close on an outside touch.
        if(vipdialog!=null){
            vipdialog?.show()
        }else{
            val mContext = mTransfer.getActivity()
            val view = View.inflate(mContext, R.layout.dialog_read_vip_pay, null)
            vipdialog = Dialog(mTransfer.getActivity(), R.style.otherDialog)
            vipdialog?.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
            val params = vipdialog?.window?.attributes
            vipdialog?.window?.setWindowAnimations(R.style.main_menu_animstyle)
            params?.x = 0
            params?.y = mTransfer.getActivity().windowManager.defaultDisplay.height
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            vipdialog?.onWindowAttributesChanged(params)
            vipdialog?.setCanceledOnTouchOutside(false)
        }
        //看视频按钮
        val close: TextView =
            vipdialog!!.findViewById(R.id.read_video_btn)
        //开通vip按钮
        val btn_pay: TextView = vipdialog!!.findViewById(R.id.payVip)

        val continueRead: ImageView = vipdialog!!.findViewById(R.id.continueRead)

        // The label includes mFreeCnt, the number of chapters the reward unlocks.
        close.text="观看小视频再看"+ mTransfer.getActivity().presenter.mData.mFreeCnt+"章"
        close.setTextColor(mTransfer.getActivity().getResources().getColor(R.color.base_theme_color))
        btn_pay.setTextColor(mTransfer.getActivity().getResources().getColor(R.color.base_text_break))
        btn_pay.setBackgroundResource(R.drawable.rectangle_gray_round5)
        close.setBackgroundResource(R.drawable.rectangle_red_round5)

        // Sets the reward ad type and clears isShowSplashActivity before asking the presenter for
        // the VIP reward ad. The dialog is dismissed one second later on a Handler tied to the
        // current thread's looper.
        close.setOnClickListener(View.OnClickListener {
            mTransfer.getActivity().adManager?.rewardAdType="VIP_FIX_3" //付费章节
            AppConfig.getInstance().isShowSplashActivity=false
            mTransfer.getActivity().presenter.getVIPRewardAdType()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    vipdialog?.dismiss()
                }
            }, 1000)
        })

        // Leaves the reader through exit() and then closes the dialog.
        continueRead.setOnClickListener(View.OnClickListener {
            mTransfer.getActivity().exit()
            vipdialog?.dismiss()
        })

        //开通vip
        btn_pay.setOnClickListener( View.OnClickListener {
            val intent = Intent()
            intent.putExtra("link", URL.H5URL.USER_VIP_DEFAULT_SELECT)
            mTransfer.getActivity().startFragment(intent, WebFragment::class.java)
            vipdialog?.dismiss()
            mTransfer.getActivity().exit()
        })

        if(vipdialog!=null){
            // Cancelling, for example with the back key, also exits the reader.
            vipdialog!!.setOnCancelListener {
                mTransfer.getActivity().exit()
            }
        }
        mTransfer.getActivity().hideSystemBar()
        vipdialog?.show()

    }

    /**
     * 完成广告视频后显示的对话框
     */
    fun showVideoAwardDialog(){
        // Shows a fixed confirmation with a single positive button, which hides the system bars.
        DialogUtils.getInstance(mTransfer.getActivity()).showDialog("恭喜您","已成功去除15分钟广告！","继续阅读",null ,
            DialogInterface.OnClickListener { dialog, which ->
              mTransfer.getActivity().hideSystemBar();
            },null ,null)
    }

     @SuppressLint("SetTextI18n")
     fun showRedPackahrTip(){
        // Any earlier tip dialog is dismissed before a fresh one is inflated, so at most one stays
        // referenced.
        if (tipDialog!=null){
            tipDialog!!.dismiss()
        }
        val mContext = mTransfer.getActivity()
        val view = View.inflate(mContext, R.layout.dialog_tip_read, null)
        tipDialog= Dialog(mTransfer.getActivity(), R.style.otherDialog)
        tipDialog?.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT))
        val dialog_title = view.findViewById<View>(R.id.dialog_title) as TextView
        val dialog_subtitle = view.findViewById<View>(R.id.dialog_subtitle) as TextView
        val dialog_btn_ok = view.findViewById<View>(R.id.dialog_btn_ok) as TextView
        dialog_title.setText("活动说明")
        dialog_subtitle.setText("1.新用户首次阅读满30分钟可获最高200元现金红包。\n" +
                "\n" +
                "2.活动持续24小时，超过时间后红包消失，请尽快领取。\n"+
                "\n"+
                "3.发现作弊等行为将取消奖励。\n")
        val params = tipDialog?.window?.attributes
        tipDialog?.window?.setWindowAnimations(R.style.main_menu_animstyle)
        params?.x = 0
        params?.y = mTransfer.getActivity().windowManager.defaultDisplay.height
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        tipDialog?.onWindowAttributesChanged(params)
        tipDialog?.setCanceledOnTouchOutside(false)

        // The OK button only closes the tip.
        dialog_btn_ok.setOnClickListener{
            tipDialog?.dismiss()
        }
        tipDialog?.show()
    }

    /**
     * 显示新手红包已领取的对话框
     */
    fun showNewMemberOpenHongbao(nums: String){
        ///30分钟红包和倒计时的View
        mTransfer.getActivity().findViewById<LinearLayout>(R.id.rel_read_time_progress).visibility = View.GONE
        // Both the progress bar and the top packet views are hidden once the packet has been
        // opened.
        mTransfer.getActivity().findViewById<LinearLayout>(R.id.ll_top_red_package).visibility = View.GONE

        // Dismissing newMemberDialog fires its dismiss listener, which stops the countdown and
        // clears the field.
        if (newMemberDialog != null) {
            newMemberDialog!!.dismiss()
        }
        if (newMemberOpenDialog == null) {
            val dialog = View.inflate(mTransfer.getActivity(), R.layout.dialog_main_newmember_hongbao, null)
            newMemberOpenDialog = DialogUtils.getInstance(mTransfer.getActivity()).createDiyDialog(dialog) { dialogInterface -> }

            dialog.findViewById<View>(R.id.dialog_imm).setOnClickListener {
                newMemberOpenDialog!!.dismiss()
                mTransfer.getActivity().hideSystemBar()
            }
            dialog.findViewById<View>(R.id.dialog_x).setOnClickListener {
                newMemberOpenDialog!!.dismiss()
                mTransfer.getActivity().hideSystemBar()
            }
            val hongbao_open_value = dialog.findViewById<TextView>(R.id.hongbao_open_value)
            hongbao_open_value.setText(nums)
        }
        //设置领取状态
        mTransfer.getActivity().mReaderTimerManager?.setTopRedStatus()
        newMemberOpenDialog!!.show()
    }

    /**
     * Shows the new-member packet with a 24-hour countdown. When reading is finished, the button
     * claims the reward for logged-in users and sends guests to login; otherwise it only closes
     * the dialog. Afterwards it records that the packet has been shown.
     */
    @SuppressLint("SetTextI18n")
     fun showNewMemberHongBao() {
        var downTimer = 0
        val downTimerUtil = DownTimerUtil()//倒计时管理类
        val dialog = View.inflate(mTransfer.getActivity(), R.layout.dialog_main_hongbao, null)
        if (newMemberDialog == null) {
            newMemberDialog = DialogUtils.getInstance(mTransfer.getActivity()).createDiyDialog(dialog) { dialogInterface ->
                downTimerUtil.onDestroy()
                newMemberDialog = null
            }
            // Both listeners stop the timer and null the field, so the next call builds a new
            // dialog.
            newMemberDialog!!.setOnDismissListener { downTimerUtil.onDestroy(); newMemberDialog = null }
        }

        //立即领取
        val dialog_imm = dialog.findViewById<View>(R.id.dialog_imm) as TextView
        //倒计时
        val v_tv_down_time = dialog.findViewById<TextView>(R.id.v_tv_down_time)


        //退出
        dialog.findViewById<View>(R.id.dialog_x).setOnClickListener {
            newMemberDialog!!.dismiss()
            //隐藏虚拟按键
            mTransfer.getActivity().hideSystemBar()
        }
        dialog_imm!!.setOnClickListener(View.OnClickListener {
            // Guests are sent to login and the dialog stays open; logged-in users post the reward
            // and the dialog closes.
            if (mTransfer.getActivity().mReaderTimerManager?.isReadFinish == true) {
                if(SPUtils.get("isYouke",true)){
                    val intent = Intent()
                    intent.putExtra("flag", false)
                    mTransfer.getActivity().startFragment(intent, LoginFragment::class.java)
                }else{
                    mTransfer.getActivity().presenter.postNewMemberReward()
                    newMemberDialog!!.dismiss()
                    //隐藏虚拟按键
                    mTransfer.getActivity().hideSystemBar()
                }

            } else {
                newMemberDialog!!.dismiss()
                //隐藏虚拟按键
                mTransfer.getActivity().hideSystemBar()
            }
        })

        if (mTransfer.getActivity().mReaderTimerManager?.isReadFinish == true) {
            dialog_imm!!.text = "立即领取"
        } else {
            dialog_imm.text = "阅读30分钟领取"
        }
        // A stored 0 means no deadline exists yet, so the deadline is saved as now in seconds plus
        // 86400. Example: now = 1000 s saves 87400.
        if (SPUtils.get<Int>("redpackahedowntimer", 0) == 0) {
            SPUtils.save(
                "redpackahedowntimer",
                ((System.currentTimeMillis() / 1000) + 60 * 60 * 24).toInt()
            ) //记录开始 新用户的24小时
        }

        // hms is the remaining seconds. Guests use the saved deadline minus now; logged-in users
        // use 86400 minus the seconds since registering. Example: registering 3600 s ago gives
        // 82800, shown as 23:00:00.
        val hms: Int
        if (SPUtils.get("isYouke",true)){
            hms = (SPUtils.get<Int>("redpackahedowntimer", 0) - (System.currentTimeMillis() / 1000)).toInt()
        }else{
            hms = (60*60*24 - (System.currentTimeMillis() / 1000- AppConfig.getInstance().userRegister)).toInt()
        }
        //倒计时
        downTimerUtil.start(hms * 1000L, object : DownTimerUtil.OnCountDownCallBack {
            override fun onProcess(day: String, hour: String, minute: String, second: String,millisUntilFinished:Long) {
                downTimer=millisUntilFinished.toInt()
                v_tv_down_time?.text = "${hour}:${minute}:${second}"
            }
            // On expiry the dialog closes, the progress and top packet views are hidden, and the
            // last remaining-millisecond value is saved under the key that held the deadline.
            override fun onFinish() {
                newMemberDialog!!.dismiss()
                //隐藏定时器和30分钟红包
                mTransfer.getActivity().findViewById<LinearLayout>(R.id.rel_read_time_progress).visibility = View.GONE
                mTransfer.getActivity().findViewById<LinearLayout>(R.id.ll_top_red_package).visibility = View.GONE
                downTimerUtil.onDestroy()
                SPUtils.save("redpackahedowntimer",downTimer)
            }
        })
        newMemberDialog!!.show()
        // Saved after show, so dissmissLoadingDialog will not open this dialog again.
        SPUtils.save("is_already_show_newmember", true)
    }


}
