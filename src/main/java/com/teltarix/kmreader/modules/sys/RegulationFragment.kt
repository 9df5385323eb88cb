/*
 * Shows a diagnostic screen that lists named values about the build, the device, the stored user
 * session and the network. Tapping a row copies its value to the clipboard. The rows go into one
 * shared list before the adapter is built, and a network-address row is inserted later, when a
 * lookup returns. One tagged row opens DirectoryActivity instead. A separate debug dialog switches
 * the stored debug_type between two spinner entries, which clears the session and restarts the
 * app.
 */
package com.teltarix.kmreader.modules.sys

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseFragment
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.modules.SplashActivity
import com.teltarix.kmreader.modules.user.discover.DirectoryActivity
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.ChannelUtil
import com.teltarix.kmreader.util.DeviceUtil
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.LxcAnimationUtil
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.thread.ThreadTool
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerDecoration
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

import kotlinx.android.synthetic.main.fragment_regulation.*

import java.util.Locale

class RegulationFragment : BaseFragment() {

    /**
     * Binds each Regulation to an item_log row, with the name in log_title and the value in
     * log_value.
     */
    class RegulationAdapter(data: MutableList<Regulation>?) :
        BaseQuickAdapter<Regulation, BaseViewHolder>(R.layout.item_log, data) {

        override fun convert(helper: BaseViewHolder, item: Regulation) {
            helper.setText(R.id.log_title, item.name)
                .setText(R.id.log_value, item.value)
        }
    }

    /**
     * Assigned in onCreate only after initData has started the network lookup, so it must be set
     * before that lookup's callback calls notifyDataSetChanged.
     */
    lateinit var adapter: RegulationAdapter
    /**
     * The same list is handed to the adapter and indexed by click position, so rows added here,
     * including the late NetIP row, are what the screen shows.
     */
    var list: ArrayList<Regulation> = ArrayList()
    /**
     * Name of the last row; clicking a row whose name equals this opens DirectoryActivity instead
     * of copying.
     */
    val K_17: String = "17k"

    override fun bindLayout(): Int {
        return R.layout.fragment_regulation
    }

    /**
     * The list must be filled before the adapter is created from it, and the adapter must be
     * assigned before the click handler and the RecyclerView use it.
     */
    override fun onCreate() {
        mountActivity.setTitleBarEnable(true)
        mountActivity.titleBar.setBackOnClickListener { finish() }
        mountActivity.titleBar.setTitleText("Assist View")
        initData()
        adapter = RegulationAdapter(list)
        // The position indexes the shared list; every row except the K_17 one copies its value and
        // shows its name in the toast.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (is17K(list[position].name)) {
                var intent: Intent = Intent(context, DirectoryActivity::class.java)
                activity?.startActivity(intent)
            } else {
                copyToClipboard(list[position].value, list[position].name)
            }
        }
        log_rv.setDivider(1f, LxcRecyclerDecoration.IntervalType.BUTTOM)
        log_rv.adapter = adapter
    }

    private fun is17K(tag: String): Boolean {
        return K_17.equals(tag)
    }

    /**
     * Rows 0 to 5 are PackageName through IMEI and row 6 is NativeIP. The NetIP row is later
     * inserted at index 6, so it lands just before NativeIP, which shifts to index 7.
     */
    private fun initData() {
        list.add(Regulation("PackageName", context!!.packageName))
        list.add(Regulation("VersionCode", 201214.toString()))
        list.add(Regulation("VersionName", AppConfig.getInstance().getVersionName()))
        list.add(Regulation("ChannelName", ChannelUtil.getChannel(context, CpsHelper.DEFAULE_CHANNEL)))
        list.add(Regulation("Device", DeviceUtil.getAndroidUniqueID(context)))
        list.add(Regulation("IMEI", DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)))
        list.add(Regulation("NativeIP", AppUtil.getIP()))
        list.add(Regulation("UserId", SPUtils.get("user_id")))
        list.add(Regulation("UserName", SPUtils.get("user_name")))
        list.add(Regulation("Token", SPUtils.get("token")))
        list.add(Regulation("UMengToken", SPUtils.get("UMENG_TOKEN")))
        list.add(Regulation("UMID", UmStatistic.getInstance().getUMID(context)))
        // Defaults to true when isYouke has never been saved.
        list.add(Regulation("Tiral", SPUtils.get("isYouke", true).toString()))
        list.add(Regulation("DeviceBrand", Build.BRAND))
        list.add(Regulation("DeviceName", "android  " + Build.VERSION.RELEASE))
        list.add(Regulation("DeviceModel", Build.MANUFACTURER + "  " + Build.MODEL))
        list.add(Regulation("Language", Locale.getDefault().language))
        list.add(Regulation("SERIAL", Build.SERIAL))
        list.add(Regulation("IsEmulator", AppUtil.isEmulator(context!!).toString()))
        list.add(Regulation(K_17, "查询17k书籍相关信息"))
        // run supplies the address text and compale receives it, then inserts it into the list and
        // refreshes the adapter.
        ThreadTool<String>().dispose(object : ThreadTool.RxRunable<String> {
            override fun run(): String {
                return AppUtil.getNetIp()
            }

            override fun compale(res: String?) {
                // A null result becomes the text "null", because Kotlin's toString on a nullable
                // value yields that string.
                list.add(6, Regulation("NetIP", res.toString()))
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Puts the text on the clipboard with the label "text", then shows a toast whose first line is
     * the row's tag.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun copyToClipboard(text: String, tag: String) {
        if (Build.VERSION.SDK_INT > 11) {
            val c = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            c.primaryClip = ClipData.newPlainText("text", text)
        } else {
            val c = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            c.text = text
        }
        showToast(tag + "\n已复制到粘贴板")
    }

    /**
     * Builds the dialog from dialog_debug, wires the close button to dismiss it, animates the
     * debug_bg background, fills the spinner and then shows the dialog.
     */
    fun showDebugDialog() {
        var dialogView = View.inflate(context, R.layout.dialog_debug, null)
        var dialog = DialogUtils.getInstance(activity as Activity).createDiyDialog(dialogView, null)
        dialog.findViewById<View>(R.id.dialog_close).setOnClickListener { dialog?.dismiss() }
        LxcAnimationUtil(
            dialog.findViewById<View>(R.id.debug_bg)
        ).startGradientColors(
            true, 13000,
            Color.WHITE, Color.parseColor("#66ccff"), Color.parseColor("#66ccff"), Color.WHITE,
            Color.parseColor("#f8aba6"), Color.parseColor("#f8aba6"), Color.WHITE,
            Color.parseColor("#84bf96"), Color.parseColor("#84bf96"), Color.WHITE,
            Color.parseColor("#ffce7b"), Color.parseColor("#ffce7b"), Color.WHITE
        )
        var spinner = dialog.findViewById<Spinner>(R.id.dialog_sp)
        changeSpinner(spinner)
        dialog.show()
    }

    private fun changeSpinner(vSpinner: Spinner) {
        // The index of the chosen entry, 0 or 1, is the value stored under debug_type.
        val vListData = arrayOf("测试API", "正式API")
        val vAdapter = ArrayAdapter(context, R.layout.layout_debug_text_select, vListData)

        // 设置下拉列表的风格
        vAdapter.setDropDownViewResource(R.layout.layout_debug_text)
        vSpinner.adapter = vAdapter
        // The stored choice is restored before the listener is attached, and the listener ignores
        // a selection equal to the stored choice.
        vSpinner.setSelection(SPUtils.get("debug_type", 0), true)
        vSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            /**
             * 选项被改变的时候触发此方法
             */
            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                // For example, if debug_type is 0 and the user picks entry 1, the method saves 1,
                // empties token, sets isYouke to true and schedules the restart. Picking 0 again
                // returns here and changes nothing.
                if (pos == SPUtils.get("debug_type", 0)) return
                SPUtils.save("debug_type", pos)
                SPUtils.save("token", "")
                SPUtils.save("isYouke", true)
                // After a 1200 ms delay, the method starts SplashActivity in a new task and then
                // ends this process. The next launch therefore begins from SplashActivity and
                // reads the newly saved values.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        val intent = Intent(context, SplashActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)//重新启动

                        android.os.Process.killProcess(android.os.Process.myPid())
                    }

                }, 1200)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }

    /**
     * Holds one row of the list. The name serves both as the toast tag and as the key compared
     * with K_17.
     */
    class Regulation(var name: String, var value: String) {}

}
