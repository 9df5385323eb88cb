/*
 * Runs the main screen's network requests and passes successful results back to the attached
 * MainActivity view. Each public method makes one HttpControl call with an anonymous rx Observer.
 * A result reaches the view only when getView() is non-null and ErrorFilter.isSuccess accepts the
 * response code. getInfo decrypts the user profile, hands it to the view, and keeps the locally
 * saved sex and phone in step with the server. Other requests send that saved sex, defaulting to
 * 1, as a parameter, and addBookRack opens a loading dialog that its Observer closes.
 */
package com.teltarix.kmreader.modules;

import android.util.Log;

import com.google.gson.Gson;
import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.CryptAES;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;

import rx.Observer;

public class MainPresenter extends BaseMvpPresenter<MainActivity> {
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Fetches the user profile, whose info field arrives AES-encrypted, then decrypts it and
     * parses it as JSON into UserInfo. Errors are dropped with no feedback. This view check also
     * requires isActive(), which the other handlers do not check.
     */
    public void getInfo(){
        HttpControl.getInstance().getUserInfo(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> UserInfoObjectBean) {
                if(getView() != null && getView().isActive() && ErrorFilter.isSuccess(UserInfoObjectBean.code)){
                    // The key is the second field of the constant split on colons, so the constant
                    // must keep at least two colon-separated parts for index 1 to exist.
                    String key = "PLACEHOLDER_0:AES_KEY_PLACEHOLDER:PLACEHOLDER_2:PLACEHOLDER_3".split(":")[1];
                    String info = CryptAES.AES_Decrypt(key,UserInfoObjectBean.data.info);
                    Logger.log(info);
                    // Gson maps the decrypted JSON text onto UserInfo, so the decrypted output
                    // must be valid JSON for that class or fromJson throws inside onNext.
                    UserInfo bean = new Gson().fromJson(info,UserInfo.class);
                    Logger.log("Main="+bean.toString());
                    getView().setInfo(bean);
                    //性别同步

                    int sex = Integer.parseInt(bean.sex);
                    if (sex == 0) { //服务返回的性别如果是0，取服务本地的1或2
                        // Reports the locally stored id, name and sex, with sex defaulting to 1,
                        // through CpsHelper and leaves local storage unchanged.
                        CpsHelper.Companion.getInstance().cpsUserSex(SPUtils.get("user_id"), SPUtils.get("user_name"), SPUtils.get("user_sex", 1));

                    } else { //服务返回的性别是1或2，本地更新为服务同一个性别
                        // For example, a server value of 2 overwrites user_sex, and
                        // getBookRecoment and bookRackPv then send 2.
                        SPUtils.save("user_sex", sex);

                    }

                    // The phone is saved on every successful response, after the sex sync.
                    SPUtils.save("USER_PHONE", bean.phone);
                }
            }
        });
    }

    /**
     * Requests recommended books for a module with the fixed argument "collect" and the stored sex
     * as a string, for example "1" when none is saved. The returned list goes to setRecommentList
     * unchanged, and errors are ignored.
     */
    public void getBookRecoment(String module_id){
        HttpControl.getInstance().getBookRecomment("collect",module_id,SPUtils.get("user_sex",1) + "",new Observer<ArrayBean<BookListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BookListBean> BookListBeanArrayBean) {
                if(getView() != null && ErrorFilter.isSuccess(BookListBeanArrayBean.code)){
                    getView().setRecommentList(BookListBeanArrayBean.data);

                }

            }
        });
    }

    /**
     * Shows the loading dialog before the request. The Observer closes it in onCompleted or
     * onError, so every path that ends the stream dismisses it once.
     */
    public void addBookRack(String book_id,String from){
        getView().showLoadingDialog();
        HttpControl.getInstance().addBookRack(book_id,from,null, new Observer<ObjectBean<Object>>() {
            // Stays false until onNext records a success code. An rx Observable delivers onNext
            // before onCompleted, so onCompleted reads the final value.
            private boolean success;

            @Override
            public void onCompleted() {
                if(getView() != null){
                    if(success){
                        getView().addBookRackSuccess();
                    }
                    getView().closeLoadingDialog();
                }


            }

            @Override
            public void onError(Throwable e) {
                if(getView() != null){
                    getView().closeLoadingDialog();
                    ErrorFilter.isSuccess(0,e.getMessage(),getView());
                }

            }

            @Override
            public void onNext(ObjectBean<Object> o) {
                success = ErrorFilter.isSuccess(o.code);
                // Called only for the code, message and view handling of this overload; its return
                // value is discarded because success was already taken from the one-argument
                // check.
                ErrorFilter.isSuccess(o.code, o.msg, getView(), true);
            }
        });
    }


    /**
     * Fetches banners for an ad slot with a fixed second argument of "1". The same type value then
     * decides which view setter receives the first banner.
     */
    public void getAd(int type){
        HttpControl.getInstance().getBanners(type, "1", new Observer<ArrayBean<BannerBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("BannerBean",e.getMessage());
            }

            @Override
            public void onNext(ArrayBean<BannerBean> BannerBeanArrayBean) {
                Log.e("BannerBean",BannerBeanArrayBean.toString());
                if(getView() != null && ErrorFilter.isSuccess(BannerBeanArrayBean.code) && !BannerBeanArrayBean.data.isEmpty()){
                    // Only the first banner is used, and an empty data list is ignored.
                    // Types other than 29, 17 and 30 are ignored.
                    switch (type){
                        case 29:
                            // For example, getAd(17) delivers data.get(0) to setStoreAd.
                            getView().setFloatAd(BannerBeanArrayBean.data.get(0));
                            break;
                        case 17:
                            getView().setStoreAd(BannerBeanArrayBean.data.get(0));
                            break;
                        case 30:
                            getView().setMineAd(BannerBeanArrayBean.data.get(0));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Sends a bookshelf request with the stored sex, defaulting to 1. The Observer ignores both
     * the response and any error.
     */
    public void bookRackPv(){
        HttpControl.getInstance().getBookRackListPv(SPUtils.get("user_sex",1), new Observer<ArrayBean<BookRackList>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ArrayBean<BookRackList> bookRackListArrayBean) {

            }
        });
    }

    /**
     * Sends a user-info request whose response and errors the Observer leaves unhandled.
     */
    public void infoPv(){
        HttpControl.getInstance().userInfoPv(new Observer<ObjectBean<UserInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<UserInfo> userInfoObjectBean) {

            }
        });
    }

}
