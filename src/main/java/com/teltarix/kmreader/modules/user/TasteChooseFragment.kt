/*
 * Lets the user pick up to five taste categories from a three-column grid of headed sections, then
 * asks the server for recommendations. The presenter's lists are appended to mData behind a header
 * row, and the adapter renders them. Item taps toggle each TasteBean's is_taste flag, and the
 * adapter's id map tracks the selected category ids. Submitting joins those ids, fetches
 * recommendations, shows them in a dialog and posts a taste-added event.
 */
package com.teltarix.kmreader.modules.user

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.TasteBean
import com.teltarix.kmreader.data.bean.TasteChooseSection
import com.teltarix.kmreader.data.bean.TasteRecomendBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.widget.TasteDialog

import kotlinx.android.synthetic.main.fragment_taste_choose.*
import org.greenrobot.eventbus.EventBus
import rx.Observer

class TasteChooseFragment : MvpFragment<TasteChoosePresenter>(), View.OnClickListener {

    override fun bindPresenter(): TasteChoosePresenter {
        return TasteChoosePresenter()
    }

    /**
     * Shared backing list for the adapter: both show methods append to it, so sections pile up in
     * the order they are delivered. Both lateinit fields are assigned in onCreate.
     */
    lateinit var mData: ArrayList<TasteChooseSection>
    lateinit var mAdapter: TasteChooseAdapter


    /**
     * Appends a header row, then the given items, which are skipped when null, and rebinds the
     * whole list to the adapter.
     */
    fun showManTasteList(tasteChooseSections: List<TasteChooseSection>?) {
        mData.add(TasteChooseSection(true, "- 男生 -"))
        if (tasteChooseSections != null) {
            mData.addAll(tasteChooseSections)
        }
        mAdapter.setNewData(mData)
    }

    fun showWoManTasteList(tasteChooseSections: List<TasteChooseSection>?) {
        mData.add(TasteChooseSection(true, "- 女生 -"))
        if (tasteChooseSections != null) {
            mData.addAll(tasteChooseSections)
        }
        mAdapter.setNewData(mData)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        setStatusBarColor(Color.WHITE)
        mData = ArrayList()

        // Requests the taste lists, whose results come back through the show methods.
        presenter.loadTasteList()

        taste_choose_submit.setOnClickListener(this)
        taste_back.setOnClickListener(this)

        taste_choose_recycler.layoutManager = GridLayoutManager(context, 3)
        mAdapter = TasteChooseAdapter(R.layout.item_taste_choose_content, R.layout.item_taste_choose_header, mData)
        mAdapter.bindToRecyclerView(taste_choose_recycler)

        // A tapped item whose cate_id is already in the id map is always deselected. Otherwise it
        // is toggled only while fewer than five ids are held, so with five selected a tap on a new
        // item just shows the limit toast.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val cateId: String = (mAdapter.getData()[position].t as TasteBean).cate_id

            if (mAdapter.getmIdsMap().containsKey(cateId)) {
                // 如果当前存在 取消选择
                (mAdapter.getItem(position)!!.t as TasteBean).is_taste = "0"
                mAdapter.notifyDataSetChanged()
            } else {
                if (mAdapter.getmIdsMap().size < 5) {
                    if ("0" == (mAdapter.getItem(position)!!.t as TasteBean).is_taste) {
                        // 添加
                        (mAdapter.getItem(position)!!.t as TasteBean).is_taste = "1"
                        mAdapter.notifyDataSetChanged()
                    } else {
                        // 取消
                        (mAdapter.getItem(position)!!.t as TasteBean).is_taste = "0"
                        mAdapter.notifyDataSetChanged()
                    }
                } else {
                    Toast.makeText(context, "最多只能选5个", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // The adapter reports the selection count: for example, size 2 gives the label "(2/5)"
        // with the red background, and size 0 gives the grey one.
        mAdapter.setmNotifyCallback(object : TasteChooseAdapter.notifyCallback {
            override fun getSize(size: Int) {
                taste_choose_submit.text = "确认口味(" + size + "/5)"
                if (size == 0) {
                    taste_choose_submit.setBackgroundResource(R.drawable.circle_grey_radius_20)
                } else {
                    taste_choose_submit.setBackgroundResource(R.drawable.circle_red_radius_20)
                }
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_taste_choose
    }

    override fun onClick(v: View?) {
        if (v == taste_choose_submit) {
            if (mAdapter.getmIdsMap().isEmpty()) {
                showToast("请至少选择一项")
            } else {
                // A Kotlin collection's toString gives "[3, 7]" for keys 3 and 7, and cutting the
                // first and last characters yields "3, 7" for the request.
                val mCateIds: String = mAdapter.getmIdsMap().keys.toString().substring(1, mAdapter.getmIdsMap().keys.toString().length - 1)
                // 请求推荐接口
                getTasteData(mCateIds)
            }
        } else if (v == taste_back) {
            finish()
        }
    }

    private fun getTasteData(mCateIds: String) {
        showLoadingDialog()
        // Both completion and error close the loading dialog. An error shows nothing and posts no
        // event.
        HttpControl.getInstance().getTasteRecommendList(mCateIds, object : Observer<ObjectBean<List<TasteRecomendBean>>> {
            override fun onCompleted() {
                closeLoadingDialog()
            }

            override fun onError(e: Throwable) {
                closeLoadingDialog()
            }

            // The event is posted even when the response is null, in which case no dialog is
            // shown.
            override fun onNext(listObjectBean: ObjectBean<List<TasteRecomendBean>>?) {
                if (listObjectBean != null) {
                    val dialog: TasteDialog = TasteDialog(activity, listObjectBean.data)
                    dialog.show()
                }
                // 发送口味添加成功事件
                EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.TASTE_ADD_OK))
            }
        })
    }

}
