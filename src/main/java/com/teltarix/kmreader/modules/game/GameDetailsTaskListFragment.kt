/*
 * Shows one game's task list and lets a signed-in user claim a task's reward. newInstance stores a
 * type and id in the arguments bundle, and initFragment copies them into fields. onCreate builds
 * the adapter over the presenter's own mList and wires item clicks to the presenter's getAward.
 * The presenter loads data for (type, id_2) on first visibility and again after each successful
 * claim. upGradeList reveals the load-end footer and redraws the list.
 */
package com.teltarix.kmreader.modules.game

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView

class GameDetailsTaskListFragment : MvpFragment<GameDetailsTaskListPresenter?>() {
    var type = 0
    /**
     * Gives this property's setter the JVM name setId, while the Kotlin property name stays id_2.
     */
    @set:JvmName("setId")
    var id_2: String? = null
    var adapter: GameTaskItemAdapter? = null
    override fun bindPresenter(): GameDetailsTaskListPresenter {
        return GameDetailsTaskListPresenter()
    }

    override fun initFragment() {
        val arguments = arguments
        if (arguments != null) {
            type = arguments.getInt("type")
            id_2 = arguments.getString("id")
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_gamedetails_tasklist
    }

    override fun onCreate() {
        // The adapter shares the presenter's mList instead of a copy, so a list the presenter
        // fills shows up after notifyDataSetChanged; the presenter must already be bound here.
        adapter = GameTaskItemAdapter(presenter!!.mList)
        (view!!.findViewById<View>(R.id.gamedetails_task_list_rv) as LxcRecyclerView).setLayoutType(LxcRecyclerView.LayoutType.VERTICAL, 0)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                view: View,
                i: Int
            ) {
                // The click goes on only when AppUtil.onClickSynchronized returns true.
                if (AppUtil.onClickSynchronized()) {
                    // The default true means a user with no stored flag is treated as a guest and
                    // sent to LoginFragment.
                    if (SPUtils.get("isYouke", true)) {
                        startFragment(Intent(), LoginFragment::class.java)
                    } else {
                        val bean = presenter!!.mList[i]
                        // Removes every "+" from the task name, for example "VIP+3" becomes
                        // "VIP3"; getAward gets this stripped name and also the raw bean.name.
                        val name = bean.name.replace("+", "")
                        if (bean.status == 2) {
                            val reward_type = bean.reward_type
                            // Branches on the string's hash, and each branch re-checks with
                            // equals, so only "vip" and "mb" reach getAward; a null or any other
                            // reward type does nothing.
                            if (reward_type != null) when (reward_type.hashCode()) {
                                116765 -> {
                                    if (reward_type.equals("vip")) {
                                        showLoadingDialog()
                                        // A vip reward puts reward_num in the fifth argument and
                                        // "0" in the sixth.
                                        presenter?.getAward(id_2, gameTypeString, bean.reward_type, name, bean.reward_num, "0", bean.id, bean.name)
                                    }
                                }
                                3477 -> {
                                    if (reward_type.equals("mb")) {
                                        showLoadingDialog()
                                        // An mb reward swaps the slots: "0" goes fifth and
                                        // reward_num goes sixth.
                                        presenter?.getAward(id_2, gameTypeString, bean.reward_type, name, "0", bean.reward_num, bean.id, bean.name)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        // The footer starts hidden, and only upGradeList makes it visible.
        foot = View.inflate(context, R.layout.bookstore_loadend, null)
        foot.visibility = View.GONE
        adapter?.addFooterView(foot)
        val rv = view!!.findViewById<View>(R.id.gamedetails_task_list_rv) as LxcRecyclerView
        rv.adapter = adapter
    }

    var gameTypeString: String? = null

    lateinit var foot: View
    fun refresh() {
        // Reloads only while the fragment is active.
        if (isActive) {
            presenter?.loadData(type, id_2)
        }
    }

    fun getAwardSuccess() {
        showAlert("领取成功", null)
        refresh()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        presenter?.loadData(type, id_2)
    }

    fun upGradeList() {
        foot.visibility = View.VISIBLE
        adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * The private setters leave these values read-only outside the companion.
         */
        var COSTLY = 1
            private set
        var WELFARE = 2
            private set

        fun newInstance(type: Int, id: String?): GameDetailsTaskListFragment {
            val fragment = GameDetailsTaskListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
