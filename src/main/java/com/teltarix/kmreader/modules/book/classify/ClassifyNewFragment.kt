/*
 * Builds a sectioned two-column category grid. presenter.getCate fetches the categories, and
 * setCateData turns them into CateSection rows, with header rows that open the male and female
 * groups. ClassifyAdapter renders headers and items from the shared list. Taps on rows that are
 * not headers open ScreenClassifyFragment with the category's id and name. The boy and girl
 * switches only restyle their own views through changeClassify and leave the list contents as they
 * are.
 */
package com.teltarix.kmreader.modules.book.classify

import android.content.Intent
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.bean.CateBean
import com.teltarix.kmreader.data.bean.CateSection
import com.teltarix.kmreader.data.bean.base.ArrayBean
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import kotlinx.android.synthetic.main.fragment_classify_version_1116.*

class ClassifyNewFragment : MvpFragment<ClassifyNewPresenter>(), View.OnClickListener {
    override fun onCreate() {
        titleBar.setTitleText(getString(R.string.book_classify))
        titleBar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        recycleView.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 2)
        // list is a property initialized when the object is constructed, so it already exists here
        // even though it is declared further down. Rows added to it later appear once the adapter
        // is notified.
        mClassifyAdapter = ClassifyAdapter(R.layout.item_classify_new, R.layout.layout_classify_header, list)
        mClassifyAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The cast is to a nullable type, so a null item is simply skipped by the let.
                val item = mClassifyAdapter.getItem(position) as CateSection?
                item?.let {
                    // Header rows hold only a title, so taps on them do nothing.
                    if (!item.isHeader) {
                        val intent = Intent()
                        // t is nullable, so a row without a category puts null extras into the
                        // intent.
                        intent.putExtra("_id1", item.t?.cate_id)
                        intent.putExtra("title", item.t?.catename)
                        startFragment(intent, ScreenClassifyFragment::class.java)
                    }
                }
            }
        })
        recycleView.adapter = mClassifyAdapter
        ll_boy.setOnClickListener(this)
        ll_girl.setOnClickListener(this)
        // The request is made after mClassifyAdapter is assigned, because setCateData uses that
        // lateinit, and reading it before assignment throws.
        presenter.getCate()
    }

    var list: ArrayList<CateSection> = ArrayList()
    private lateinit var mClassifyAdapter: ClassifyAdapter

    override fun bindPresenter(): ClassifyNewPresenter = ClassifyNewPresenter()

    override fun bindLayout(): Int = R.layout.fragment_classify_version_1116
    // Clicks on any view other than the two switches fall through with no effect.
    override fun onClick(v: View?) {
        when {
            v == ll_boy -> changeClassify(true)
            v == ll_girl -> changeClassify(false)
        }
    }

    // The selected side gets a white background, theme-colored text and a visible indicator. The
    // other side gets the activity background, hint-colored text and a hidden indicator. Both
    // labels stay bold either way.
    private fun changeClassify(isBoy: Boolean) {
        if (isBoy) {
            ll_boy.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
            tv_boy.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_boy.setTextColor(ContextCompat.getColor(activity!!, R.color.base_theme_color))
            indicator_boy.visibility = View.VISIBLE
            ll_girl.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.bg_activity_color))
            tv_girl.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_girl.setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_hint))
            indicator_girl.visibility = View.INVISIBLE
        } else {
            ll_boy.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.bg_activity_color))
            tv_boy.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_boy.setTextColor(ContextCompat.getColor(activity!!, R.color.base_text_hint))
            indicator_boy.visibility = View.INVISIBLE
            ll_girl.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
            tv_girl.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_girl.setTextColor(ContextCompat.getColor(activity!!, R.color.base_theme_color))
            indicator_girl.visibility = View.VISIBLE
        }
    }

    // Example: sexes [0, 0, 1, 0, 1] produce male header, item, item, female header, item, item,
    // item, so a male entry that comes after a female one stays under the female header. Null or
    // empty data adds nothing and skips the notify. The list is never cleared, so a second call
    // appends to the rows already there.
    fun setCateData(bean: ArrayBean<CateBean>) {
        bean.data?.apply {
            var boy = true
            if (bean.data.isEmpty().not()) {
                // Male categories come first; a female header is inserted before the first non-male entry
                list.add(CateSection(true, getString(R.string.male_boutique)))
                for (i in bean.data) {
                    if (i.sex == 0) {
                        list.add(CateSection(i))
                    } else {
                        // The flag flips at the first entry whose sex is not 0, so at most one
                        // female header is added.
                        if (boy) {
                            boy = false
                            list.add(CateSection(true, getString(R.string.famale_boutique)))
                        }
                        list.add(CateSection(i))
                    }
                }
                mClassifyAdapter.notifyDataSetChanged()
            }

        }
    }
}
