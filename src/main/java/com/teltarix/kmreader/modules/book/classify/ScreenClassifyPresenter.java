/*
 * Drives the category filter screen. It fetches filter tags, book lists and a banner from
 * HttpControl and pushes the results into the view stored by initView, so initView must be called
 * before any request. Each response passes ErrorFilter before the view sees it. Failed tag and
 * banner requests leave the view untouched, while book-list failures are reported through
 * loadFail.
 */
package com.teltarix.kmreader.modules.book.classify;

import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.CateScreenBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.Logger;

import rx.Observer;

public class ScreenClassifyPresenter implements ScreenClassifyContract.IScreenClassifyPresenter {

    ScreenClassifyContract.ScreenClassifyView mView;

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initView(ScreenClassifyContract.ScreenClassifyView view) {
        // The only place mView is assigned; onCreate and onDestroy leave it unchanged.
        this.mView = view;
    }
    /**
     * 获取书籍分类
     * @param cate
     */
    @Override
    public void getScreenHeat(String cate) {
        HttpControl.getInstance().cateQuery(cate, new Observer<ObjectBean<CateScreenBean>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(ObjectBean<CateScreenBean> cateContentBeanObjectBean) {
                if (ErrorFilter.isSuccess(cateContentBeanObjectBean.code,cateContentBeanObjectBean.msg,mView)){
                    Logger.log("chb",cateContentBeanObjectBean.data.toString());
                    mView.setCateHeat(cateContentBeanObjectBean.data);
                }
            }
        });

    }

    /**
     * 获取完本书籍分类
     */

    @Override
    public void getWanbenScreenHeat() {
        // Same flow as getScreenHeat without a category argument, and both feed the same
        // setCateHeat callback.
        HttpControl.getInstance().cateWanbenQuery(new Observer<ObjectBean<CateScreenBean>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onNext(ObjectBean<CateScreenBean> cateBeanArrayBean) {
                if (ErrorFilter.isSuccess(cateBeanArrayBean.code,cateBeanArrayBean.msg,mView)){
                    mView.setCateHeat(cateBeanArrayBean.data);
                }
            }
        });

    }


    /**
     * 获取分类列表
     *
     * @param cateId
     * @param otherSort
     * @param seriesStatus
     * @param wordNum
     * @param updateTime
     * @param sortId
     */
    @Override
    public void getList(String cateId, String otherSort, String seriesStatus, String wordNum, String updateTime, String sortId) {
        // The dialog is opened before the request so that onCompleted on success or onError on
        // failure can close it, since an RxJava 1 stream ends with exactly one of the two.
        mView.showLoadingDialog();
        // The six filter strings are passed on in the order they are received.
        HttpControl.getInstance().cateQueryList(cateId,otherSort,seriesStatus,wordNum,updateTime,sortId, new Observer<ArrayBean<BookListBean>>() {
            @Override
            public void onCompleted() {
                if (mView != null)
                mView.closeLoadingDialog();
            }
            @Override
            public void onError(Throwable e) {
                if (mView== null||!mView.isActive()) return; //如果mView已经被销毁,则不做接下来的动作
                mView.loadFail();
                mView.closeLoadingDialog();
            }
            @Override
            public void onNext(ArrayBean<BookListBean> bookListBeanArrayBean) {
                if (ErrorFilter.isSuccess(bookListBeanArrayBean.code,bookListBeanArrayBean.msg,mView)){
                    // An empty page counts as the end of the list: loadEnd is called instead of
                    // setBookList, so setBookList only receives pages with at least one book.
                    if (bookListBeanArrayBean.data.size()==0){
                        mView.loadEnd();
                    }else{
                        mView.setBookList(bookListBeanArrayBean);
                    }
                }

            }
        });

    }

    @Override
    public void loadAD() {
        // Both arguments are fixed request values passed unchanged to getBanners.
        HttpControl.getInstance().getBanners(12,"1",new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBeanArrayBean) {
                // Uses the one-argument isSuccess, so the view is not passed to ErrorFilter for
                // this request.
                if (ErrorFilter.isSuccess(bannerBeanArrayBean.code) && !bannerBeanArrayBean.data.isEmpty()){
                    // Only the first banner is used, and an empty list is ignored.
                    mView.setAd(bannerBeanArrayBean.data.get(0));
                }
            }
        });
    }


}
