/*
 * Drives the main book-store screen by issuing independent HttpControl requests and forwarding
 * results to BookStoreFragment. The requests cover a pop-up ad, a single recommended banner, a
 * customized store layout, the updated-welfare dialog switch and claim, and recent-read
 * recommendations. Most callbacks pass data on only when ErrorFilter.isSuccess accepts the
 * response code and the view is present, and for several requests onError does nothing. The only
 * shared state is tuiJianBean, written in loadTuijian's onNext and announced to the view through
 * setTuijian once the request ends. getUpdatedWelfareInfo closes the dialog that
 * getUpdatedWelfareDialogSwitch can open, on both success and error.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.BaseBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.bookstore.RecentReadBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.SPUtils;

import rx.Observer;

public class BookStorePresenter extends BaseMvpPresenter<BookStoreFragment> {

    /**
     * Holds the first item of the latest successful loadTuijian response. It stays null until then
     * and keeps its old value when a later request fails or returns no items.
     */
    BannerBean tuiJianBean;
    @Override
    public void onCreate() {

    }

    /**
     * 获取弹窗广告
     */
    public void loadAD() {
        // Requests type 18 with "1" as the second argument. Errors and non-success codes leave the
        // view untouched.
        HttpControl.getInstance().getBanners(18, "1", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(bannerBeanArrayBean.code)
                        && bannerBeanArrayBean.data != null && !bannerBeanArrayBean.data.isEmpty()) {
                    // Only data.get(0) is used, and only when the list has at least one item.
                    getView().setAdData(bannerBeanArrayBean.data.get(0));
                }
            }
        });
    }

    public void loadTuijian() {
        // setTuijian is called from both terminal callbacks, which the Observer contract runs
        // after any onNext, so tuiJianBean is already updated when the view is told. Note that
        // onNext itself does not check getView().
        HttpControl.getInstance().getBanners(22, "1", new Observer<ArrayBean<BannerBean>>() {

            @Override
            public void onCompleted() {
                if (getView() != null)
                    getView().setTuijian();
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null)
                    getView().setTuijian();
            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                // Stored only for a success code with at least one item.
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code)
                        && bannerBeanArrayBean.data != null && !bannerBeanArrayBean.data.isEmpty()) {
                    tuiJianBean=bannerBeanArrayBean.data.get(0);
                }
            }
        });
    }


    @Override
    public void onDestroy() {

    }

    public void bookStoreCustomize() {

        // The stored "user_sex" value, with 2 passed as the default argument, is turned into a
        // string before sending. The response body is never read.
        HttpControl.getInstance().bookStoreCustomize("" + SPUtils.get("user_sex", 2), new Observer<ArrayBean<BookStoreBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The page is set on error and on every response, whatever the code.
                if (getView() != null)
                    getView().setFragmentPage();
            }

            @Override
            public void onNext(ArrayBean<BookStoreBean> bookStoreBeanArrayBean) {
                if (getView() != null)
                    getView().setFragmentPage();

            }
        });
    }

    /**
     * 判断悬浮小窗口的显示隐藏
     */
    public void getUpdatedWelfareDialogSwitch() {
        HttpControl.getInstance().getUpdatedWelfareDialogSwitch(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> assortedGroupBeanObjectBean) {
                if (getView() != null && ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code)) {
                    // The dialog opens only when is_tc equals 1, and welfare_info is handed to it.
                    // Any other value, a non-success code or a failed request leaves it unopened.
                    if (1 == assortedGroupBeanObjectBean.data.is_tc)
                        getView().showUpdatedWelfareDialog(assortedGroupBeanObjectBean.data.welfare_info);
                }
            }
        });
    }

    /**
     * 领取更新福利
     *
     * @param welfareInfo
     */
    public void getUpdatedWelfareInfo(final String welfareInfo) {
        // welfareInfo is final so the callback can format it into the get_vip_gift string on
        // success. It is not sent with the request.
        HttpControl.getInstance().updatedWelfare(new Observer<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getView() == null) {
                    return;
                }
                // The dialog is closed on error as well, and the exception message is shown as the
                // tip.
                getView().closeUpdatedWelfareDialog();
                getView().showTip(e.getMessage());
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (getView() == null) {
                    return;
                }
                // On success the tip is built from the local welfareInfo; otherwise the server's
                // msg is shown. In both cases the dialog is closed afterwards.
                if (ErrorFilter.isSuccess(baseBean.code)) {
                    getView().showTip(getView().getContext().getString(R.string.get_vip_gift, welfareInfo));
                } else {
                    getView().showTip(baseBean.msg);
                }
                getView().closeUpdatedWelfareDialog();
            }
        });
    }

    /**
     * 加载推荐小说
     */
    public void getRecentReadData() {
        // Passes recentReadBean.data to setRecommendData only on a success code. onError does
        // nothing, so a failed request leaves the view without an update.
        HttpControl.getInstance().getRecentReadData(new Observer<ObjectBean<RecentReadBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<RecentReadBean> recentReadBean) {
                if (getView() != null && ErrorFilter.isSuccess(recentReadBean.code)) {
                    getView().setRecommendData(recentReadBean.data);
                }
            }
        });
    }
}
