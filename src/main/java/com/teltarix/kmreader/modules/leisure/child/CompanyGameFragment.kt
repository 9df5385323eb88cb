/*
 * Lists LeisureGameBean games in a refreshable recycler view and follows one launched game until
 * the user comes back. A row click builds a GameBean, opens it through GameOpenHelper and logs a
 * view with the presenter. A child click on a row with game_status 2 sends "isYouke" users to
 * LoginFragment and asks everyone else's award from the presenter. Both paths record shared launch
 * state (position, start second, required seconds, id, package, name, type) and set flag. onResume
 * uses that state once to report elapsed time and maybe move the row to status 2. The presenter
 * pushes results back through showGameList, updateProgress, updateStatus and showSuccess.
 */
package com.teltarix.kmreader.modules.leisure.child

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.GameBean
import com.teltarix.kmreader.data.bean.LeisureGameBean
import com.teltarix.kmreader.helper.GameOpenHelper
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.util.ApkUtil
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

class CompanyGameFragment : MvpFragment<CompanyGamePresenter>() {


    /**
     * Assigned in onCreate; the update methods and showGameList throw
     * UninitializedPropertyAccessException if called before that.
     */
    lateinit var mAdapter: CompanyGameAdapter

    fun newInstance(): CompanyGameFragment {
        val args = Bundle()
        val fragment = CompanyGameFragment()
        fragment.arguments = args
        return fragment
    }

    override fun bindPresenter(): CompanyGamePresenter {
        return CompanyGamePresenter()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_company_game
    }

    /**
     * Replaced as a whole by showGameList and handed to the adapter, so click positions index this
     * same list.
     */
    private var mData: List<LeisureGameBean> = ArrayList()
    override fun onCreate() {
        requireView().findViewById<LxcRecyclerView>(R.id.company_game_rv).layoutManager = LinearLayoutManager(context)
        mAdapter = CompanyGameAdapter(mData, context)

        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.company_game_rv))
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (mData[position].game_status == 2) {
                if (SPUtils.get("isYouke", true)) {
                    startFragment(Intent(), LoginFragment::class.java)
                } else {
                    var system_id = ""
                    // Maps system_id "1", "3", "4" and "5" to the type codes the presenter takes;
                    // any other value leaves an empty string.
                    when {
                        mData[position].system_id == "1" -> system_id = "sy"
                        mData[position].system_id == "3" -> system_id = "h5"
                        mData[position].system_id == "4" -> system_id = "xyx"
                        mData[position].system_id == "5" -> system_id = "xyxdy"
                    }
                    gameType = system_id
                    mPosition = position
                    // Epoch seconds truncated to Int, the same unit onResume uses, so their
                    // difference is seconds played.
                    startTime = (System.currentTimeMillis() / 1000).toInt()
                    // parseInt throws NumberFormatException if game_time is not an integer string.
                    needTime = Integer.parseInt(mData[position].game_time)
                    flag = true
                    gameId = mData[position].id
                    gamePackage = mData[position].android_package
                    gameName = mData[position].game_name
                    presenter.getAward(
                            mData[position].id
                            , system_id,
                            mData[position].reward_type,
                            mData[position].reward_name,
                            mData[position].vip_time,
                            mData[position].mb_num,
                            mData[position].reward_id,
                            mData[position].game_name)
                }
            }
        }
        // Launch state is recorded before jumpGame leaves the screen, so onResume finds flag set
        // on return.
        mAdapter.setOnItemClickListener { adapter, view, datasPosition ->
            val bean = GameBean().apply {
                logo = mData[datasPosition].icon
                name = mData[datasPosition].game_name
                type = mData[datasPosition].system_id
                download = mData[datasPosition].android_download
                packageName = mData[datasPosition].android_package
                url = mData[datasPosition].h5_link
                xcx_path = mData[datasPosition].xcx_path
                xcx_account = mData[datasPosition].xcx_account
                gid = mData[datasPosition].id
                this.datasPosition = datasPosition
            }
            mPosition = datasPosition
            startTime = (System.currentTimeMillis() / 1000).toInt()
            needTime = Integer.parseInt(mData[datasPosition].game_time)
            flag = true
            gameId = mData[datasPosition].id
            gamePackage = mData[datasPosition].android_package
            gameName = mData[datasPosition].game_name
            GameOpenHelper().jumpGame(activity, bean)
            var system_id = ""
            when {
                mData[datasPosition].system_id == "1" -> system_id = "sy"
                mData[datasPosition].system_id == "3" -> system_id = "h5"
                mData[datasPosition].system_id == "4" -> system_id = "xyx"
                mData[datasPosition].system_id == "5" -> system_id = "xyxdy"
            }
            gameType = system_id
            presenter.gamePv(mData[datasPosition].id, mData[datasPosition].game_name, system_id)
        }
        // Shown by the adapter while the list is empty.
        val emptyView = View.inflate(activity, R.layout.item_booklist_empty_view, null)
        mAdapter.emptyView = emptyView
        // Maps the load-more states to views in the bookstore_loadend layout; the end view id
        // comes from another package's R class.
        mAdapter.setLoadMoreView(object : LoadMoreView() {
            override fun getLayoutId(): Int {
                return R.layout.bookstore_loadend
            }

            override fun getLoadingViewId(): Int {
                return R.id.load_ing
            }

            override fun getLoadFailViewId(): Int {
                return R.id.load_re
            }

            override fun getLoadEndViewId(): Int {
                return com.teltarix.readxszj.R.id.load_end
            }
        })


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            onStartLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(ClassicsHeader(context))
        onStartLoad()
        // Every load-more request ends at once, so the list is treated as a single page.
        mAdapter.setOnLoadMoreListener({
            mAdapter.loadMoreEnd()
            mAdapter.notifyDataSetChanged()
        }, requireView().findViewById<LxcRecyclerView>(R.id.company_game_rv))
    }

    /**
     * Writes a download progress into the row at position and redraws all rows; position must be a
     * valid index into mData.
     */
    fun updateProgress(progress: Int, size: Int, position: Int) {
        Logger.log("progress--$progress")
        mData[position].progress = progress
        mAdapter.notifyDataSetChanged()
    }

    /**
     * mPosition stays -1 until a click records a row, so calls before any launch are ignored;
     * progress is reset to 0 along with the status change.
     */
    fun updateStatus(status: Int) {
        if (mPosition >= 0) {
            mData[mPosition].game_status = status
            mData[mPosition].progress = 0
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun onStartLoad() {

    }

    fun showGameList(leisureGameBeans: List<LeisureGameBean>) {
        mData = leisureGameBeans
        mAdapter.setNewData(mData)
        // The refresh header closes after an 800 ms delay.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(800)
    }

    /**
     * Launch state written by the click listeners and read once by onResume; mPosition starts at
     * -1.
     */
    private var startTime = 0
    private var needTime = 0
    private var flag = false
    private var mPosition = -1
    private var gameId = ""
    private var gameType = ""
    private var gamePackage = ""
    private var gameName = ""
    override fun onResume() {
        super.onResume()
        val currentTime = (System.currentTimeMillis() / 1000).toInt()
        if (flag) {

            // Reports elapsed seconds, e.g. a start at 1000 and a return at 1040 reports 40.
            presenter.gameTime(gameId, (currentTime - startTime).toLong(), gameType)
            // For status 1 rows with system_id "3" or "4", completion is time-based and strict:
            // with needTime 30, 40 elapsed seconds move the row to status 2, and exactly 30 does
            // not.
            if ((mData[mPosition].game_status == 1 && mData[mPosition].system_id == "3") || (mData[mPosition].game_status == 1 && mData[mPosition].system_id == "4")) {
                if (currentTime - startTime > needTime) { //正常游戏
                    updateStatus(2)
                }
            } else {
                // Every other row counts as done once its package is installed while its status is
                // still 1.
                if (ApkUtil.isAppInstalled(activity, gamePackage) && mData[mPosition].game_status == 1) {//正常游戏
                    updateStatus(2)
                }
            }
            // Cleared so later resumes without a new launch report nothing.
            flag = false
        }
    }

    /**
     * Shows a reward dialog: type "vip" shows the VIP layout with num days, and any other type
     * shows the 马币 layout with num; a touch outside closes it.
     */
    @SuppressLint("InflateParams")
    fun showSuccess(type: String, num: String) {
        val dialog: Dialog
        val strb: String = "任务完成，获得$num" +
                "马币"
        val strv: String = "任务完成，获得${num}天VIP"
        val inflate = layoutInflater.inflate(R.layout.dialog_reward_mb, null)
        val inflatev = layoutInflater.inflate(R.layout.dialog_reward_vip, null)
        if (type == "vip") {

            inflatev.findViewById<TextView>(R.id.dialog_reward_txt).text = strv
            dialog = DialogUtils.getInstance(activity).createDiyDialog(inflatev, null)
        } else {
            inflate.findViewById<TextView>(R.id.dialog_reward_txt).text = strb
            dialog = DialogUtils.getInstance(activity).createDiyDialog(inflate, null)
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
}
