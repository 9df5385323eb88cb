/*
 * Loads a book's catalog for CatelogListFragment, plus a banner ad. initBookChannel stores the
 * book ids and picks the BookStore for the channel. getBookCatelog then uses that store, so
 * initBookChannel must run first. The catalog request shows the loading dialog. While the fragment
 * is attached, each outcome closes the dialog and either passes the data on or calls loadErr. sort
 * and sortSpin reverse lists in place to flip the order.
 */
package com.teltarix.kmreader.modules.book.catalog;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.ChapterListBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.modules.book.read.book.BookReadObserver;
import com.teltarix.kmreader.modules.book.read.book.BookRequestBody;
import com.teltarix.kmreader.modules.book.read.book.BookStore;
import com.teltarix.kmreader.modules.book.read.book.BookUtils;
import com.teltarix.kmreader.modules.book.read.book.K17BookStore;
import com.teltarix.kmreader.modules.book.read.book.KuaimaBookStore;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class CatelogListPresenter extends BaseMvpPresenter<CatelogListFragment> {


    /**
     * Set by initBookChannel and read by getBookRequestBody for each catalog request.
     */
    public String bookId;
    public String channelBookId;
    public String channelName;
    /**
     * Chosen by initBookChannel and null until it runs.
     */
    public BookStore bookStore;


    @Override
    public void onCreate() {

    }

    /**
     * 初始化书籍的平台信息以及书籍id
     */

    public void initBookChannel(String bookId, String channelBookId, String channelName){
        this.bookId = bookId;
        this.channelBookId = channelBookId;
        this.channelName = channelName;

        // Kuaima channels and any unrecognised name both get KuaimaBookStore; only the exact name
        // "specialChinese" selects K17BookStore.
        if (BookUtils.isKuaimaChannel(channelName)){
            bookStore = new KuaimaBookStore();
        }else if (channelName.equals("specialChinese")){
            bookStore = new K17BookStore();
        }else{
            bookStore = new KuaimaBookStore();
        }
    }

    public void getBookCatelog(){
        // getView is used unchecked here, so the fragment must be attached when this is called.
        getView().showLoadingDialog();
        BookRequestBody bookRequestBody = getBookRequestBody();
        bookStore.getCatalog(bookRequestBody, new BookReadObserver<ObjectBean<CatelogListBean>>() {
            @Override
            public void onSuccess(ObjectBean<CatelogListBean> catelogListBeanObjectBean) {
                // isSuccessAndPageActive takes the view as well as the code, so a false result
                // covers both a failed code and an inactive page. The else branch acts only if the
                // view is still present.
                if(ErrorFilter.isSuccessAndPageActive(catelogListBeanObjectBean.code, getView())){
                    // The whole response wrapper is passed on, not just its data.
                    getView().setBookCatelogData(catelogListBeanObjectBean);
                    getView().closeLoadingDialog();
                }else if (getView()!=null){
                    getView().closeLoadingDialog();
                    getView().loadErr();
                }

            }

            @Override
            public void onError(Throwable e) {

                if (getView()!=null){
                    getView().closeLoadingDialog();
                    getView().loadErr();
                    // After the dialog is closed and the error state shown, the error message is
                    // also handed to ErrorFilter.onError with the fragment.
                    ErrorFilter.onError(e.getMessage(), getView());
                }
            }
        });
    }

    @NotNull
    private BookRequestBody getBookRequestBody() {
        // Only the two ids go into the body; channelName decides which store is used but is not
        // sent.
        BookRequestBody bookRequestBody = new BookRequestBody();
        bookRequestBody.bookId = bookId;
        bookRequestBody.channelBookId = channelBookId;
        return bookRequestBody;
    }

    boolean isASC = true;

    /**
     * Reverses the given list in place and returns the same object whatever the flag's value;
     * isASC only records it. Example: [1,2,3] becomes [3,2,1], and a second call restores [1,2,3].
     */
    public ArrayList<ChapterListBean> sort(ArrayList<ChapterListBean> data, boolean isASC){
        this.isASC = isASC;
        Collections.reverse(data);
        return data;
    }

    public ArrayList<String> sortSpin(ArrayList<String> data){

        // Reverses the spinner labels in place, the same way sort flips the chapters.
        Collections.reverse(data);
        return data;
    }

    public void loadAD(){
        HttpControl.getInstance().getBanners(13, "1", new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BannerBean> bannerBean) {

                // The success code is checked before the view. Only the first banner is shown, and
                // an empty list shows none.
                if (ErrorFilter.isSuccess(bannerBean.code) && getView()!=null && !bannerBean.data.isEmpty()){
                    getView().setAd(bannerBean.data.get(0));
                }

            }
        });
    }

}
