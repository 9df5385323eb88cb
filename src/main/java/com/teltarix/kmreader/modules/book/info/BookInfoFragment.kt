/*
 * Shows a book's detail page: onCreate reads the book id, channel and third-party id from the host
 * activity's intent, wires the views, and asks BookInfoPresenter for the channel setup and an ad.
 * Every onResume asks again for book info and comments, and public set methods fill the header,
 * synopsis, similar books, comment list, rating and ad. Those methods share state in bookListBean,
 * channelName, the chapter id fields and commentList. The click handler reads that state to open
 * the reader, catalog, comment, login or rating screens, and it uses the next-chapter or history
 * chapter id depending on the channel.
 */
package com.teltarix.kmreader.modules.book.info

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.support.v4.widget.NestedScrollView
import android.text.Html
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.lxc.count.UmStatistic
import com.teltarix.kmreader.AppConfig
import com.teltarix.kmreader.R
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.base.MvpFragment
import com.teltarix.kmreader.data.BannerBean
import com.teltarix.kmreader.data.EventBusMsg
import com.teltarix.kmreader.data.bean.AssortedGroupBean
import com.teltarix.kmreader.data.bean.BookInfoBean
import com.teltarix.kmreader.data.bean.CommentListBean
import com.teltarix.kmreader.data.bean.DiscussBean
import com.teltarix.kmreader.data.bean.ShareBean
import com.teltarix.kmreader.data.bean.base.ObjectBean
import com.teltarix.kmreader.helper.ADs.ADHelper
import com.teltarix.kmreader.helper.ADs.ADdisposeHelper
import com.teltarix.kmreader.helper.CommentPushHelper
import com.teltarix.kmreader.helper.CpsHelper
import com.teltarix.kmreader.helper.ShareHelper
import com.teltarix.kmreader.modules.book.BookListAdapter
import com.teltarix.kmreader.modules.book.BookListFragment
import com.teltarix.kmreader.modules.book.catalog.CatalogFragment
import com.teltarix.kmreader.modules.book.comment.CommentDetailsFragment
import com.teltarix.kmreader.modules.book.comment.CommentListAdapter
import com.teltarix.kmreader.modules.book.comment.CommentListFragment
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity
import com.teltarix.kmreader.modules.book.read.book.BookUtils
import com.teltarix.kmreader.modules.user.LoginFragment
import com.teltarix.kmreader.util.AppUtil
import com.teltarix.kmreader.util.BlurBitmap
import com.teltarix.kmreader.util.ColorUtils
import com.teltarix.kmreader.util.DateUtils
import com.teltarix.kmreader.util.DialogUtils
import com.teltarix.kmreader.util.LxcStringUtils
import com.teltarix.kmreader.util.SPUtils
import com.teltarix.kmreader.util.StatusbarUtils
import com.teltarix.kmreader.util.glide.GlideLoadHelper
import com.teltarix.kmreader.util.glide.ImageUtils
import com.teltarix.kmreader.widget.RecyleView.LxcRecyclerView
import kotlinx.android.synthetic.main.fragment_book_info.*
import org.greenrobot.eventbus.EventBus

class BookInfoFragment : MvpFragment<BookInfoPresenter>(), View.OnClickListener {

    /**
     * Created only in setAd for ad types that are not handled by ADdisposeHelper, so onDestroy
     * releases it only when it exists.
     */
    var adhelper: ADHelper? = null
    var bookListBean: BookInfoBean? = null
    /**
     * Assigned in onCreate, so setCommentData or setLike must not run before onCreate.
     */
    lateinit var commentAdapter: CommentListAdapter
    /**
     * Intent position value, default 0, forwarded to the CPS recommendation when reading starts.
     */
    var location: Int = 0
    var bookId: String = "0"
    var couponId: String = ""
    /**
     * The same list instance is handed to commentAdapter, so it is changed in place and never
     * replaced.
     */
    var commentList = ArrayList<CommentListBean>()
    /**
     * Built at construction time with this fragment. Its success callback, set in onCreate,
     * reloads the comments.
     */
    var commentPust = CommentPushHelper(this)
    /**
     * Intent "path" extra, which may be null. It is replaced by an empty string when passed to
     * CpsHelper.
     */
    var path: String? = ""

    var channelName = ""//渠道名称
    var channelBookId = ""//三方Id
    var nextChapterId = ""//下一章id
    var firstChapterId = ""//第一章id
    var readHistoryChapterId = ""//最近阅读的章节id

    override fun bindLayout(): Int {
        return R.layout.fragment_book_info
    }

    override fun bindPresenter(): BookInfoPresenter {
        return BookInfoPresenter()
    }

    override fun onCreate() {
        // Reads the id as a string extra. If that read throws, it falls back to the int extra with
        // default 0, rendered as a string.
        bookId = try {
            activity!!.intent.getStringExtra("_id1")
        } catch (e: Exception) {
            activity!!.intent.getIntExtra("_id1", 0).toString()
        }
        channelName = activity!!.intent.getStringExtra("channel")
        channelBookId = activity!!.intent.getStringExtra("third_book_id")
        location = activity!!.intent.getIntExtra("location", 0)
        path = activity!!.intent.getStringExtra("path")

        // Hands the intent's channel details to the presenter before any view wiring or loading
        // starts.
        presenter.initBookChannel(bookId, channelBookId, channelName)

        init()
        //配置相似产品recylerview
        bookinfo_similar_production.findViewById<TextView>(com.teltarix.readxszj.R.id.title_left_text).setText(R.string.bookinfo_same_books)
        // The right-hand title opens a BookListFragment with tag "sametype" for the current
        // bookId.
        bookinfo_similar_production.findViewById<TextView>(com.teltarix.readxszj.R.id.title_right_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent = Intent()
                intent.putExtra("tag", "sametype")
                intent.putExtra("title", getString(R.string.bookinfo_same_books))
                intent.putExtra("_id1", bookId)

                startFragment(intent, BookListFragment::class.java)
            }
        })

        //配置评论区域
        commentAdapter = CommentListAdapter(CommentListAdapter.Type.isSimple, commentList)
        val inflate = View.inflate(activity, R.layout.item_list_empty_view, null)
        commentAdapter.setEmptyView(inflate)
        // Only the like button among the child views is handled. The row index goes to putLike so
        // the reply can update that row through setLike.
        commentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                if (view.id == R.id.discuss_like) {
                    presenter.putLike(commentList[position].id, position)
                }
            }
        })
        // Tapping a comment row opens its details, passing the comment id as "_id1".
        commentAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent()
                intent.putExtra("_id1", commentList[position].id)
                startFragment(intent, CommentDetailsFragment::class.java)
            }
        })
        // Turned off so the list scrolls with the outer NestedScrollView instead of on its own.
        bookinfo_discuss_rv.isNestedScrollingEnabled = false
        bookinfo_discuss_rv.adapter = commentAdapter

        // bookinfo_startread and add_bookrack get this listener in init(). Every other clickable
        // view is registered here.
        grade_star.setOnClickListener(this)
        comment_layout.setOnClickListener(this)
        book_comment_list.setOnClickListener(this)
        catelog_to.setOnClickListener(this)
        book_cover.setOnClickListener(this)
        bookinfo_title.setOnClickListener(this)
        fl_first_chapter_content.setOnClickListener(this)

        //评论发布回调
        commentPust.setCallBack(object : CommentPushHelper.CommentCallBack {
            override fun error() {
            }

            override fun success() {
                // After a comment is posted, the list is fetched again with the same argument
                // onResume uses, so the new comment appears.
                presenter.getCommentList(bookId, "0,3")
            }
        })

        //描述的提示icon修改颜色
        book_des_tips.setColorFilter(resources.getColor(R.color.base_theme_color))

        //设置广告
        presenter.getAD()
    }

    override fun onResume() {
        super.onResume()
        //获取书籍信息
        presenter.getBookInfo(bookId)
        presenter.getCommentList(bookId, "0,3")
    }

    override fun onViewLoadFinish() {
        //配置封面size
        var params: FrameLayout.LayoutParams
        // Reuses the cover's existing FrameLayout params when present, otherwise builds
        // MATCH_PARENT params, before ImageUtils resizes the cover.
        if (book_cover.layoutParams == null) {
            params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        } else {
            params = book_cover.layoutParams as FrameLayout.LayoutParams
        }
        ImageUtils.formatBookRackCover(context, book_cover, params)
        //配置信息背景大小
        bookinfo_heat_layout.measure(0, 0) //没有这句，获取不到heightSize
        var param = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        param.height =
            bookinfo_heat_layout.height - 15//这里获取到的高度不是布局真实的高度，比真实高了几个像素，具体怎么回事尚不清楚
        info_bg_im.layoutParams = param

        bookinfo_scroll.scrollY = 0//这里把数值修改后，会触发onScrollChange，所以这里先改数值再形象管理

        // Starts page tracking for this screen. It is paired with onPageEnd in onDestroy.
        UmStatistic.getInstance().onPageStart("书籍详情")
        // The event payload carries the stored "user_id" and the current bookId.
        val map = java.util.HashMap<String, Any>()
        val user_id: String = SPUtils.get("user_id")
        map["user"] = user_id
        map["book"] = bookId
        UmStatistic.getInstance().onEventObject(context, "book_info", map)
        bookinfo_scroll.scrollY = 0//这里把数值修改后，会触发onScrollChange，所以这里先改数值再形象管理
    }

    /**
     * 设置最大行的高度
     */
    private fun setMaxListHigh() {
        // Removes the line limit on the first-chapter preview. The fl_first_chapter_content click
        // calls this for its expand step.
        info_content_text.maxLines = Integer.MAX_VALUE
    }

    /**
     * 显示评分窗口
     */
    private fun showGrade() {
        // Builds the rating dialog from a layout. The rating bar gets a thin border and round star
        // corners.
        var view = View.inflate(context, R.layout.dialog_merge_star, null)
        var btn = view.findViewById<Button>(R.id.dialog_btn)
        val ratingBar = view.findViewById<SimpleRatingBar>(R.id.rating_bar)
        ratingBar.starBorderWidth = 1f
        ratingBar.setStarCornerRadius(88f);

        val dialog: Dialog = DialogUtils.getInstance(activity).createDiyDialog(view, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the chosen rating as a string together with the loaded book's id, which is
                // null if book info has not arrived yet. setStar shows the confirmed score.
                presenter.pustStar(bookListBean?.book_id, ratingBar.rating.toString())
                dialog.dismiss()
            }

        })
    }

    /**
     * 设置首章内容
     */
    fun setFirstChapterContent(content: String, title: String) {
        // Lays out chapter text with paragraph spacing in the preview that the
        // fl_first_chapter_content click expands.
        LxcStringUtils.setParagraphSpacing(context, info_content_text, content, 25, 15)
        chapter_title.text = title
    }

    /**
     * 设置下一章信息
     */
    fun setNextChapterInfo(nextChapterId: String) {
        // Kept for non-Kuaima channels. A click on the expanded preview opens the reader at this
        // chapter.
        this.nextChapterId = nextChapterId
    }

    /**
     * 设置章节相关信息：总共多少章等
     */
    fun setChapterInfo(count: Int, chapterId: String) {
        // Example: count 120 gives "共120章". The chapter id is stored for the add-to-bookrack
        // request.
        bookinfo_synopsis_section_serialize.text = ("共" + count + "章")
        firstChapterId = chapterId
    }

    /**
     * 设置书籍内容
     */
    @SuppressLint("SetTextI18n")
    fun setBookData(listBean: ObjectBean<BookInfoBean>) {
        // The server's channel values overwrite the intent's, so later isKuaimaChannel checks and
        // reader extras use the loaded book.
        bookListBean = listBean.data
        channelName = listBean.data.channel
        channelBookId = listBean.data.third_book_id
        // Requests the first chapter preview for the whole bean, which arrives later through
        // setFirstChapterContent.
        presenter.getFirstChapterContent(bookListBean)

        //书籍图片
        if (TextUtils.isEmpty(bookListBean?.logo)) {
            // With no logo, a transparent image is shown and the blurred header background is not
            // set.
            book_cover.setImageResource(R.drawable.ic_transparency)
        } else {
            GlideLoadHelper.loadImage(
                GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE,
                context,
                bookListBean?.logo,
                book_cover,
                5
            )
            BlurBitmap.blur(context, bookListBean?.logo, info_bg_im)
        }

        //书籍名称
        bookinfo_title.text = bookListBean?.name

        //评分
        try {
            // Score text followed by a small hint-coloured suffix. If building it throws, the view
            // keeps its previous text.
            info_starnum.text = Html.fromHtml(
                bookListBean?.star + "<font color = '" +
                        ColorUtils.getColorHexa(
                            resources.getColor(R.color.base_text_hint)
                        ) + "'><small><small>  分</small></small></font>"
            )
        } catch (e: Exception) {
        }

        //人气值
        try {
            // greet is parsed as a float. A null or non-numeric value throws, is swallowed, and
            // leaves the view unchanged. formatUnits returns the number in ss[0] and its unit in
            // ss[1].
            val f = bookListBean?.greet?.toFloat()!!
            val ss = LxcStringUtils.formatUnits(f)
            info_rpcount.text =
                Html.fromHtml(ss[0] + "<font color = '" + ColorUtils.getColorHexa(resources.getColor(R.color.base_text_hint)) + "'><small><small>  " + ss[1] + "</small></small></font>")
        } catch (e: Exception) {
        }

        //信息区域
        val status: String
        var itemText: String? = ""
        // Only status_book "0" counts as ongoing. Any other value, including null, is treated as
        // finished.
        if ("0" == (bookListBean?.status_book)) {
            status = this.resources.getString(R.string.bookreck_read_writing)
            // Only Kuaima-channel books fill the chapter count and update lines here. For other
            // channels, setChapterInfo supplies the count.
            if (BookUtils.isKuaimaChannel(channelName)) {
                bookinfo_synopsis_section_serialize.text =
                    String.format(getString(R.string.bookinfo_synopsis_serialize), bookListBean?.last_chapter_sort.toString())
                // A missing update time is passed on as the string "0".
                itemText = if (TextUtils.isEmpty(bookListBean?.last_chapter_updatetime)) {
                    "0"
                } else {
                    bookListBean?.last_chapter_updatetime
                }
                bookinfo_synopsis_section_updateTo.text = "更新于" + DateUtils.TimeCompare2(itemText)
            }
        } else {
            status = this.resources.getString(R.string.bookreck_status_finish)
            if (BookUtils.isKuaimaChannel(channelName)) {
                bookinfo_synopsis_section_serialize.text = "$status" + "共${bookListBean?.last_chapter_sort.toString()}章"
                bookinfo_synopsis_section_updateTo.text = status
            }
        }

        // Word count falls back to "0" when num is null or not numeric, for example "abc".
        val wordNum: String = try {
            val f = bookListBean?.num?.toFloat()!!
            LxcStringUtils.formatUnit(f)
        } catch (e: Exception) {
            "0"
        }
        // Example: a finished book with a formatted word count shows the status, a padded
        // separator, the count and the unit string.
        bookinfo_class.text = status + "     |     " + wordNum + getString(R.string.character_text)

        try {
            val readCount: String? = bookListBean?.online
            // online is parsed as an Int, unlike greet and num, so a decimal string such as "1.5"
            // throws and leaves the view unchanged.
            val f = readCount?.toInt()!!
            val ss = LxcStringUtils.formatUnits(f)
            bookinfo_read_count.text =
                Html.fromHtml(ss[0] + "<font color = '" + ColorUtils.getColorHexa(resources.getColor(R.color.base_text_hint)) + "'><small><small>  " + ss[1] + "</small></small></font>")
        } catch (e: Exception) {
        }
        bookinfo_cate.text = bookListBean?.author_name
        bookinfo_tags.text = bookListBean?.catename//润泽、男频、

        //简介
        if (TextUtils.isEmpty(bookListBean?.des)) {
            // With no description, the text, its expand button and the divider are all hidden.
            bookinfo_synopsis_section.visibility = View.GONE
            bookinfo_synopsis_spread.visibility = View.GONE
            hint_view_line.visibility = View.GONE
        } else {
            bookinfo_synopsis_section.text = "简介：" + bookListBean?.des
            // Expanding removes the line limit once and hides the button. Nothing collapses the
            // text again.
            bookinfo_synopsis_spread.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    bookinfo_synopsis_section.maxLines = Integer.MAX_VALUE
                    bookinfo_synopsis_spread.visibility = View.GONE
                }

            })
        }

        //相似产品
        val similar_books =
            bookinfo_similar_production.findViewById<LxcRecyclerView>(com.teltarix.readxszj.R.id.title_rv)
        // Similar books are shown in a four-column vertical grid inside the included title
        // section, with horizontal padding from dimens.
        similar_books.setPadding(resources.getDimensionPixelOffset(R.dimen.booklist_pading_left_half), 0, resources.getDimensionPixelOffset(R.dimen.booklist_pading_right), 0)
        similar_books.setLayoutType(LxcRecyclerView.LayoutType.GRID_VERTICAL, 4)
        var adapter = BookListAdapter(2, bookListBean?.same_books)
        similar_books.isNestedScrollingEnabled = false
        similar_books.adapter = adapter
        adapter.isFromStore = true
        // Each tap opens a new BookInfoFragment for that book, passing the three extras onCreate
        // reads. location and path are not passed.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                if (AppUtil.onClickSynchronized()) {
                    val intent = Intent()
                    intent.putExtra("_id1", bookListBean?.same_books!![position].book_id)
                    intent.putExtra("channel", bookListBean?.same_books!![position].channel)
                    intent.putExtra("third_book_id", bookListBean?.same_books!![position].third_book_id)
                    startFragment(intent, BookInfoFragment::class.java)
                }
            }
        })

        // collect == 1 means the book is already on the shelf, so the button is disabled with the
        // "added" label.
        if (listBean.data.collect == 1) {
            add_bookrack.isEnabled = false
            add_bookrack.text = resources.getString(R.string.bookinfo_added_bookrack)
        } else {
            add_bookrack.isEnabled = true
            add_bookrack.text = resources.getString(R.string.bookinfo_add_bookrack)
        }

        // The plain "立即阅读" label is used only when free_status is "0" and the current user's
        // is_vip is not "1".
        if ("0" == bookListBean?.free_status) {
            if (AppConfig.getInstance().userinfo.is_vip == "1") {
                bookinfo_startread.text = resources.getString(R.string.bookinfo_start_read)
            } else {
                bookinfo_startread.text = "立即阅读"
            }
        } else {
            bookinfo_startread.text = resources.getString(R.string.bookinfo_start_read)
        }
        bookinfo_scroll.scrollY = 0//这里把数值修改后，会触发onScrollChange，所以这里先改数值再进行管理
    }

    fun setStar(bean: AssortedGroupBean?) {
        // Shows the success message, then displays the returned score. A null bean or null
        // book_star becomes 0f through the caught exception.
        showAlert(null, getString(R.string.bookinfo_get_graded_success))
        var bookStar = 0f
        try {
            bookStar = bean?.book_star!!
        } catch (e: Exception) {
        }
        // The rating bar cannot be changed by touch (see init), so this is the only place its
        // value changes.
        simple_rating_bar.rating = bookStar
        star_num.text = bookStar.toString()
    }

    override fun onClick(v: View) {
        // onClickSynchronized gates every branch. The shared intent always starts with "_id1" =
        // bookId.
        if (AppUtil.onClickSynchronized()) {
            var intent: Intent = Intent()
            intent.putExtra("_id1", bookId)
            when (v) {
                bookinfo_startread -> {
                    //cps推荐
                    CpsHelper.getInstance().cpsRecommend(bookId, path ?: "", location, 2)
                    intent.putExtra("title", bookListBean?.name)
                    // Non-Kuaima channels resume at the history chapter. For Kuaima, no "_id2" is
                    // sent.
                    if (!BookUtils.isKuaimaChannel(channelName)) {
                        intent.putExtra("_id2", readHistoryChapterId)
                    }
                    intent.putExtra("third_book_id", bookListBean?.third_book_id)
                    intent.putExtra("channel", bookListBean?.channel)
                    intent.setClass(context!!, ReaderPageActivity::class.java)
                    startActivity(intent)
                }

                // Tapping the cover or the title opens the reader the same way, without a chapter
                // id.
                book_cover -> {
                    intent.putExtra("title", bookListBean?.name)
                    intent.putExtra("third_book_id", bookListBean?.third_book_id)
                    intent.putExtra("channel", bookListBean?.channel)
                    intent.setClass(context!!, ReaderPageActivity::class.java)
                    startActivity(intent)
                }

                bookinfo_title -> {
                    intent.putExtra("title", bookListBean?.name)
                    intent.putExtra("third_book_id", bookListBean?.third_book_id)
                    intent.putExtra("channel", bookListBean?.channel)
                    intent.setClass(context!!, ReaderPageActivity::class.java)
                    startActivity(intent)
                }

                grade_star -> {
                    // The visitor flag defaults to true, so with nothing stored the user is sent
                    // to login instead of rating.
                    if (SPUtils.get("isYouke", true) as Boolean) {
                        startFragment(Intent(), LoginFragment::class.java)
                    } else {
                        showGrade()
                    }
                }

                fl_first_chapter_content -> {
                    // While the preview still has a max of 7 lines, a tap expands it and relabels
                    // the button. Once expanded, a tap opens the reader at the next chapter:
                    // Kuaima takes it from chapter_info, other channels from nextChapterId.
                    if (info_content_text.maxLines != 7) {
                        intent.putExtra("title", bookListBean?.name)
                        if (BookUtils.isKuaimaChannel(channelName)) {
                            intent.putExtra("_id2", bookListBean?.chapter_info?.next_chapter_id)
                        } else {
                            intent.putExtra("_id2", nextChapterId)
                        }
                        intent.putExtra("third_book_id", bookListBean?.third_book_id)
                        intent.putExtra("channel", bookListBean?.channel)
                        intent.setClass(context!!, ReaderPageActivity::class.java)
                        startActivity(intent)
                    } else {
                        setMaxListHigh()
                        next_catper_text.text = "继续阅读下一章"
                    }
                }

                comment_layout -> {
                    // Same visitor check as rating: visitors go to login, others get the comment
                    // input dialog.
                    if (SPUtils.get("isYouke", true) as Boolean) {
                        startFragment(Intent(), LoginFragment::class.java)
                    } else {
                        commentPust.showCommentDialog(bookId)
                    }
                }

                add_bookrack -> {
                    // firstChapterId stays empty until setChapterInfo has run.
                    presenter.addBookRack(bookId, firstChapterId, "1")
                }

                book_comment_list -> {
                    startFragment(intent, CommentListFragment::class.java)
                }

                catelog_to -> {
                    intent.putExtra("title", bookListBean?.name)
                    intent.putExtra("third_book_id", bookListBean?.third_book_id)
                    intent.putExtra("channel", bookListBean?.channel)
                    // Opens the catalog with the same title, third id and channel extras as the
                    // reader.
                    startFragment(intent, CatalogFragment::class.java)
                }
            }
        }
    }

    fun setAd(bean: BannerBean) {
        info_ad.visibility = View.VISIBLE
        ad_lines.visibility = View.VISIBLE
        // Only this adType value is rendered by ADdisposeHelper with its own click handling. Every
        // other type goes through a new ADHelper kept in adhelper.
        if (bean.adType == 1280) {
            ADdisposeHelper.showAd(
                activity,
                bean,
                info_ad,
                ADdisposeHelper.AdStyle.BANNER_90P,
                ADdisposeHelper.AdIDs.BOOK_INFO_AD_ID
            )
            info_ad.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    ADdisposeHelper.skinAD(activity as BaseActivity, bean, ADdisposeHelper.AdStyle.BANNER_90P)
                }
            })
        } else {
            adhelper = ADHelper()
            adhelper?.loadBookInfoBannerAD(activity as BaseActivity, info_ad, bean)
        }
    }

    /**
     * 设置评论区域
     */
    fun setCommentData(bean: DiscussBean?) {
        // Shows the comment count. A null bean gives an empty list, so the adapter's empty view
        // appears.
        bookinfo_discuss_count.text = String.format(getString(R.string.bookinfo_discuss_count, bean?.commentCount))
        // The list is cleared and refilled rather than replaced, because commentAdapter holds this
        // same instance.
        commentList.clear()
        if (bean?.commentList != null) {
            commentList.addAll(bean.commentList)
        }
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * 加入书架成功
     */
    fun addBookRackSuccess() {
        showToast(getString(R.string.bookinfo_add_books))
        // Sets the button to the same state that setBookData uses for collect == 1.
        add_bookrack.text = resources.getString(R.string.bookinfo_added_bookrack)
        add_bookrack.isEnabled = false

        // Posts an event that asks the bookshelf to refresh.
        EventBus.getDefault().post(EventBusMsg(EventBusMsg.CODE.REFRESH_TO_BOOKSRACK))
    }

    //分享
    fun setShareData(bean: ShareBean) {
        ShareHelper(activity, bean).show()
    }

    /**
     * 初始化控件
     */
    fun init() {
        bookinfo_title_bar.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        bookinfo_title_bar.setLinesVisibility(false)
        // The title bar starts fully transparent with white text and icons over the header image.
        // The scroll listener changes this later.
        bookinfo_title_bar.setBgAlpha(0f)
        bookinfo_title_bar.setTextsColor(resources.getColor(R.color.base_text_white))
        bookinfo_title_bar.setBackColor(resources.getColor(R.color.base_text_white))
        StatusbarUtils.setStatusbarTextColor(activity?.window, true)
        bookinfo_title_bar.isTransparentBar(true)
        setStatusBarColor(0)
        val height = StatusbarUtils.getStatusBarHeight(context)
        // On SDK 19 and above, the status bar height is added to the header's top padding so its
        // content clears the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            bookinfo_heat_layout.setPadding(
                bookinfo_heat_layout.paddingLeft,
                bookinfo_heat_layout.paddingTop + height,
                bookinfo_heat_layout.right,
                bookinfo_heat_layout.bottom
            )
        }

        bookinfo_scroll.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                view: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Updates run only while scrollY is within the header height. Past it, the bar
                // keeps whatever was set last.
                if (scrollY <= bookinfo_heat_layout.height) {
                    // Below a quarter of the header height, the bar shows white and untitled.
                    // Beyond that, it shows dark text, a divider and the book name, with dark
                    // status bar icons.
                    if (scrollY < bookinfo_heat_layout.height / 4) {
                        bookinfo_title_bar.setTitleText("")
                        bookinfo_title_bar.setLinesVisibility(false)
                        bookinfo_title_bar.setTextsColor(resources.getColor(R.color.base_text_white))
                        bookinfo_title_bar.setBackColor(resources.getColor(R.color.base_text_white))
                        StatusbarUtils.setStatusbarTextColor(activity?.window, true)
                    } else {
                        bookinfo_title_bar.setLinesVisibility(true)
                        bookinfo_title_bar.setTitleText(bookListBean?.name)
                        bookinfo_title_bar.setTextsColor(resources.getColor(R.color.base_text_break))
                        bookinfo_title_bar.setBackColor(resources.getColor(R.color.base_text_break))
                        StatusbarUtils.setStatusbarTextColor(activity?.window, false)
                    }
                    // Alpha is scrollY over half the header height, capped at 1. Example: with a
                    // header of 400px and scrollY 100, 100/200 gives 0.5. At scrollY 200 or more,
                    // the alpha is 1.
                    var f = Math.abs(1f / (bookinfo_heat_layout.height.toFloat() / 2 / scrollY))
                    if (f > 1f) {
                        f = 1f
                    }
                    bookinfo_title_bar.setBgAlpha(f)
                }
            }

        })

        simple_rating_bar.setOnTouchListener(object : View.OnTouchListener {
            // Returning true consumes every touch, so the rating bar is display-only.
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                return true
            }
        })
        bookinfo_startread.setOnClickListener(this)
        add_bookrack.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the page tracking started in onViewLoadFinish and releases the banner helper if
        // setAd created one.
        UmStatistic.getInstance().onPageEnd("书籍详情")
        adhelper?.onDestroy()
    }

    fun setLike(like_num: String, position: Int) {
        // Flips has_like between 1 and anything else, and takes like_num from the server string. A
        // non-integer string makes toInt throw.
        if (commentList[position].has_like != 1) {
            commentList[position].has_like = 1
        } else {
            commentList[position].has_like = 0
        }
        commentList[position].like_num = like_num.toInt()
        commentAdapter.notifyDataSetChanged()
    }

    /**
     * 设置阅读历史的下一章id
     */
    fun setReadHistoryChapter(chapterId: String) {
        // Used only when starting to read on non-Kuaima channels, as the "_id2" extra.
        this.readHistoryChapterId = chapterId
    }

}
