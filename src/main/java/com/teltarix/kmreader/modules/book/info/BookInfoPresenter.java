/*
 * Backs a book detail screen: book details, an ad, star rating, adding to the shelf, comments,
 * share data, comment likes and a first-chapter preview. Most actions open a loading dialog on the
 * view before the request and close it in onCompleted or onError. Results reach the view only
 * while it is attached and ErrorFilter accepts the reply code. initBookChannel picks the BookStore
 * for the book's channel; getFirstChapterContent calls it again for non-Kuaima books and then
 * chains a catalog request and a chapter content request through that store. The fields bookId,
 * channelBookId, channelName, bookStore and position are shared between calls.
 */
package com.teltarix.kmreader.modules.book.info;

import com.lxc.count.UmStatistic;
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookInfoBean;
import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.DiscussBean;
import com.teltarix.kmreader.data.bean.ShareBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.read.ReadContentBean;
import com.teltarix.kmreader.modules.book.read.book.BookReadObserver;
import com.teltarix.kmreader.modules.book.read.book.BookRequestBody;
import com.teltarix.kmreader.modules.book.read.book.BookStore;
import com.teltarix.kmreader.modules.book.read.book.BookUtils;
import com.teltarix.kmreader.modules.book.read.book.K17BookStore;
import com.teltarix.kmreader.modules.book.read.book.KuaimaBookStore;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

import rx.Observer;

public class BookInfoPresenter extends BaseMvpPresenter<BookInfoFragment> {
    /**
     * Set only through initBookChannel; getFirstChapterContent reuses it for its requests, so it
     * must be set before that call.
     */
    public String bookId;
    public String channelBookId;
    /**
     * Null until initBookChannel runs.
     */
    private BookStore bookStore;
    public String channelName;

    @Override
    public void onCreate() {

    }

    public void initBookChannel(String bookId, String channelBookId, String channelName) {
        this.bookId = bookId;
        this.channelBookId = channelBookId;
        this.channelName = channelName;
        // Order matters: the Kuaima check comes first, then the exact "specialChinese" match; any
        // other channel also falls back to KuaimaBookStore.
        if (BookUtils.isKuaimaChannel(channelName)) {
            bookStore = new KuaimaBookStore();
        } else if (channelName.equals("specialChinese")) {
            bookStore = new K17BookStore();
        } else {
            bookStore = new KuaimaBookStore();
        }
    }

    /**
     * 获取book详情
     *
     * @param bookId
     */
    public void getBookInfo(String bookId) {
        // The view is used without a null check here, so it must be attached when the call is
        // made.
        getView().showLoadingDialog();
        HttpControl.getInstance().getBookDetails(bookId, "1", new Observer<ObjectBean<BookInfoBean>>() {
            @Override
            public void onCompleted() {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<BookInfoBean> bean) {
                // Uses the ErrorFilter overload that also takes the message and the view, unlike
                // the code-only check in getCommentList.
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView())) {
                    getView().setBookData(bean);
                }
            }
        });
    }

    /**
     * 获取广告位
     */
    public void getAD() {
        // No dialog is shown and errors are ignored; the view gets only the first banner, and null
        // or empty data leaves the ad unset.
        HttpControl.getInstance().getBanners(8, "1", new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bean) {
                if (getView() != null && bean.data != null && bean.data.size() > 0) {
                    getView().setAd(bean.data.get(0));
                }
            }
        });
    }

    /**
     * 评分
     *
     * @param bookId
     * @param grade
     */
    public void pustStar(String bookId, String grade) {
        getView().showLoadingDialog();
        HttpControl.getInstance().gradeStar(bookId, grade, new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                    // Passes code 0 with the exception message to the same ErrorFilter.isSuccess
                    // call used for server replies; its result is not used.
                    ErrorFilter.isSuccess(0, e.getMessage(), getView());
                }
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView())) {
                    getView().setStar(bean.data);
                }
            }
        });
    }

    /**
     * 添加书架
     *
     * @param bookId
     * @param type
     */
    public void addBookRack(String bookId, String type, String books) {
        getView().showLoadingDialog();
        HttpControl.getInstance().addBookRack(bookId, type, books, null, new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                    ErrorFilter.isSuccess(0, e.getMessage(), getView());
                }
            }

            @Override
            public void onNext(ObjectBean<Object> bean) {
                // After a success, an add_bookrack event is logged through UmStatistic with count
                // 1, isFromRecommend 0 and value 1.
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView(), true)) {
                    getView().addBookRackSuccess();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("count", 1);
                    map.put("isFromRecommend", 0);//是否是推荐数据
                    UmStatistic.getInstance().onEventValue(getView().getContext(), "add_bookrack", map, 1);
                }
            }
        });
    }

    /**
     * 加载评论
     *
     * @param bookId
     * @param page
     */
    public void getCommentList(String bookId, String page) {
        // No dialog is shown and failures are ignored; page is passed through unchanged.
        HttpControl.getInstance().commentList(bookId, page, new Observer<ObjectBean<DiscussBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<DiscussBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code)) {
                    getView().setCommentData(bean.data);
                }

            }
        });
    }

    /**
     * 获取分享信息
     *
     * @param bookId
     */
    public void getShareData(String bookId) {
        getView().showLoadingDialog();
        HttpControl.getInstance().getShareData(bookId, new Observer<ObjectBean<ShareBean>>() {
            @Override
            public void onCompleted() {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<ShareBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView(), true)) {
                    getView().setShareData(bean.data);
                }
            }
        });
    }

    /**
     * Holds the list index from the latest putLike call. onNext reads this field, not the
     * argument, so the reply is applied at whichever index was stored last.
     */
    int position;

    public void putLike(String commentId, int position) {
        this.position = position;
        getView().showLoadingDialog();
        HttpControl.getInstance().commentlike(commentId, new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {
                if(getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the other error handlers here, this one also requires isActive and shows
                // the raw exception message with showToast instead of going through ErrorFilter.
                if (getView() != null && getView().isActive()) {
                    getView().closeLoadingDialog();
                    getView().showToast(null, e.getMessage(), false);
                }
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView())) {
                    getView().setLike(bean.data.like_num, position);
                }
            }
        });
    }

    /**
     * 夸书的获取第一章的内容
     */
    public void getFirstChapterContent(@Nullable BookInfoBean bookInfoBean) {
        // Kuaima books already carry the first chapter's text and title in the detail bean, so no
        // request is made for them.
        if (BookUtils.isKuaimaChannel(bookInfoBean.channel)) {
            getView().setFirstChapterContent(bookInfoBean.chapter_content,
                    bookInfoBean.chapter_info.title);
        } else {
            //17K的
            channelBookId = bookInfoBean.third_book_id;
            channelName = bookInfoBean.channel;
            // Re-picks bookStore from the channel in the detail bean, passing the existing bookId
            // field. Non-Kuaima channels other than "specialChinese" stop after this step and show
            // nothing.
            initBookChannel(bookId, channelBookId, channelName);
            if (bookInfoBean.channel.equals("specialChinese")) {
                final BookRequestBody bookRequestBody = new BookRequestBody();
                bookRequestBody.bookId = bookId;
                bookRequestBody.channelBookId = channelBookId;
                bookStore.getCatalog(bookRequestBody, new BookReadObserver<ObjectBean<CatelogListBean>>() {
                    @Override
                    public void onSuccess(ObjectBean<CatelogListBean> catalogBean) {
                        // More than one chapter is required because index 1 supplies the next
                        // chapter id. Example: with 5 chapters the view gets count 5, the first
                        // chapter's id and the second's id as next; with 1 chapter nothing is
                        // shown.
                        if (ErrorFilter.isSuccessAndPageActive(catalogBean.code, getView())
                                && catalogBean.data != null && catalogBean.data.chapter_list.size() > 1) {
                            // The chapter id goes onto the shared request body so the content
                            // request asks for the first chapter; the title is kept final for the
                            // inner callback.
                            bookRequestBody.chapterId = catalogBean.data.chapter_list.get(0).chapter_id;
                            final String title = catalogBean.data.chapter_list.get(0).title;
                            getView().setNextChapterInfo(catalogBean.data.chapter_list.get(1).chapter_id);
                            getView().setChapterInfo(catalogBean.data.chapter_list.size(), catalogBean.data.chapter_list.get(0).chapter_id);

                            //获取正文内容
                            bookStore.getChapterContent(bookRequestBody, new BookReadObserver<ObjectBean<ReadContentBean>>() {

                                @Override
                                public void onSuccess(ObjectBean<ReadContentBean> contentBean) {
                                    if (ErrorFilter.isSuccessAndPageActive(contentBean.code, getView())
                                            && contentBean.data != null) {
                                        getView().setFirstChapterContent(contentBean.data.content, title);
                                        // last_chapter_id from the content reply is passed on as
                                        // the read-history chapter.
                                        getView().setReadHistoryChapter(contentBean.data.last_chapter_id);
                                    }
                                }

                                // Failures are dropped; no dialog was opened on this path, so
                                // there is nothing to close.
                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }
        }
    }
}
