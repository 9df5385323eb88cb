/*
 * Loads the data for a free and vip books screen: a banner list, the vip and time-limited book
 * groups, the vip privilege icons, and a list that can replace the vip group's books. Each request
 * fills one of the public lists on the presenter and then calls the view, which reads the lists
 * back. Banner, group and icon loads end with loadEnd on the view whether they succeed or fail.
 * getNodeBookList only has an effect once loadVipList has put the vip group at index 0, so it must
 * be called after that reply arrives.
 */
package com.teltarix.kmreader.modules.book.free;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.data.bean.VipFreeListBean;
import com.teltarix.kmreader.data.bean.VipIcon;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class FreeBooksPresenter extends BaseMvpPresenter<FreeBooksFragment> {


    /**
     * Null until onCreate runs, so getVipADBanner must not be called before onCreate.
     */
    public List<BannerBean> mBanners;

    /**
     * Holds at most two groups, vip first (hasShowTime false), then free_time (hasShowTime true).
     * getNodeBookList rewrites the group at index 0 only when it is the vip group.
     */
    public ArrayList<BookStoreBean> mVipBooks = new ArrayList<>();
    /**
     * Replaced as a whole on each successful loadVipIcon; the view reads it in setVipIcon.
     */
    public ArrayList<AssortedGroupBean> mVipIcons = new ArrayList<>();

    @Override
    public void onCreate() {
        mBanners = new ArrayList<>();
    }

    /**
     * 获取vip的banner广告位
     */
    public void getVipADBanner() {
        // onCompleted does nothing because onNext and onError already call loadEnd on every path.
        HttpControl.getInstance().getBanners(21, "10", new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().loadEnd();
                }
            }

            @Override
            public void onNext(ArrayBean<BannerBean> bean) {
                // The view may have been detached before the reply arrives, so every callback
                // checks it first.
                if (getView() == null) {
                    return;
                }
                if (ErrorFilter.isSuccess(bean.code)) {
                    // Cleared before adding so repeated calls do not pile up duplicates.
                    mBanners.clear();
                    mBanners.addAll(bean.data);
                    getView().setBanner();
                    getView().loadEnd();
                } else {
                    getView().loadEnd();
                }

            }
        });
    }

    /**
     * 获取限时免费列表
     *
     * @param type
     * @param page
     */
    public void loadVipList(String type, String page) {
        HttpControl.getInstance().getVipList(type, page, new Observer<ObjectBean<VipFreeListBean>>() {

            // Here loadEnd runs in onCompleted, after onNext has already refreshed the list.
            @Override
            public void onCompleted() {
                if (getView() != null) {
                    getView().loadEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().loadEnd();
                }
            }

            @Override
            public void onNext(ObjectBean<VipFreeListBean> bean) {
                if (getView() != null && ErrorFilter.isSuccess(bean.code)) {
                    // On a success code the old groups are always dropped; if neither group is
                    // present, the view is still told to refresh, now with an empty list.
                    mVipBooks.clear();
                    // A group with a null list is skipped, so index 0 holds free_time when vip is
                    // missing. Example: only free_time returned gives size 1 with hasShowTime
                    // true.
                    if (bean.data.vip != null && bean.data.vip.list != null) {
                        bean.data.vip.hasShowTime = false;
                        mVipBooks.add(bean.data.vip);
                    }
                    if (bean.data.free_time != null && bean.data.free_time.list != null) {
                        bean.data.free_time.hasShowTime = true;
                        mVipBooks.add(bean.data.free_time);
                    }
                    getView().setFreeList();
                }

            }
        });
    }

    /**
     * 获取vip特权
     */
    public void loadVipIcon() {
        HttpControl.getInstance().getVipIcon(new Observer<ObjectBean<VipIcon>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                // On failure the icon area is hidden instead of showing stale icons.
                getView().hintVipIcon();
                getView().loadEnd();
            }

            @Override
            public void onNext(ObjectBean<VipIcon> bean) {
                if (getView() == null) {
                    return;
                }
                if (ErrorFilter.isSuccess(bean.code)) {
                    mVipIcons.clear();
                    mVipIcons.addAll(bean.data.privilege.content);
                    getView().setVipIcon();
                    getView().loadEnd();
                } else {
                    getView().hintVipIcon();
                    getView().loadEnd();
                }
            }
        });
    }

    /**
     * 获取vip节点书单，替换第一组vip书籍
     */
    public void getNodeBookList() {
        // Does nothing unless loadVipList has already filled mVipBooks. It replaces the books of
        // the vip group at index 0 in place. Errors are ignored.
        HttpControl.getInstance().getNodeBookList(3, "vip", 0, new Observer<ArrayBean<BookListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BookListBean> listBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(listBeanArrayBean.code)) {
                    // With the free_time-only example, get(0).hasShowTime is true, so the vip
                    // replacement is discarded.
                    if (mVipBooks.size() > 0 && !mVipBooks.get(0).hasShowTime) {
                        mVipBooks.get(0).list.clear();
                        mVipBooks.get(0).list.addAll(listBeanArrayBean.data);
                        getView().setFreeList();
                    }

                }
            }
        });
    }
}
