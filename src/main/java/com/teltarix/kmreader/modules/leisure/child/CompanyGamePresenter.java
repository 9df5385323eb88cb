/*
 * Loads banners and the grouped game list for LeisureGameFragment, keeping the last non-empty
 * result of each in public lists that are handed to the view. It also reports game page views and
 * play time, and claims game rewards. The reward flow has two steps: gameTime moves the view's
 * gift status to 2 when the server says a reward is available, and getAward moves it to 3 after a
 * successful claim. Every callback that reaches the view first checks that the view is still
 * attached.
 */
package com.teltarix.kmreader.modules.leisure.child;

import android.util.Log;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureBannerBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureTypeBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.net.NetworkObserver;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observer;

public class CompanyGamePresenter extends BaseMvpPresenter<LeisureGameFragment> {

    private static final String TAG = "CompanyGamePresenter";

    /**
     * These lists are replaced only by setBannerList and setLeisureTypeList. The same list
     * instances, not copies, are passed to the view.
     */
    public List<LeisureBannerBean> bannerBeanList = new ArrayList<>();
    public List<LeisureTypeBean> leisureTypeBeanList = new ArrayList<>();


    @Override
    public void onCreate() {

    }

    public void getAward(String reward, String from, String gameId,
                         String gameName, String type, String toastText,
                         String content, String imageUrl) {

        HttpControl.getInstance().getGameAward(reward, from, gameId, gameName, type,
                toastText, content, imageUrl, new Observer<ObjectBean<AssortedGroupBean>>() {
                    // onCompleted and onError both close the loading dialog, so it is closed
                    // whichever way the request ends.
                    @Override
                    public void onCompleted() {
                        if (getView() != null) {
                            getView().closeLoadingDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }
                        getView().closeLoadingDialog();
                        getView().showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ObjectBean<AssortedGroupBean> objectBean) {
                        if (getView() == null) {
                            return;
                        }

                        // This isSuccess overload also receives the message and the view. On
                        // success, the status moves to 3 and the reward type and amount are shown;
                        // otherwise, the server message is shown as a toast.
                        if (ErrorFilter.isSuccess(objectBean.code, objectBean.msg, getView())) {

                            getView().updateGiftStatus(3);
                            getView().showSuccess(objectBean.data.reward_type, objectBean.data.num);
                        } else {
                            getView().showToast(objectBean.msg);
                        }
                    }
                });
    }

    /**
     * Page-view report whose callbacks only log; nothing reaches the view.
     */
    public void gamePv(String gameId, String gameName, String adJson) {

        HttpControl.getInstance().baoQuGamePv(gameId, gameName, adJson, new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted: ");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: ");
            }

            @Override
            public void onNext(ObjectBean<Object> objectBean) {
                Log.i(TAG, "onNext: ");
            }
        });
    }

    /**
     * Convenience form that sends an empty limit.
     */
    public void gameTime(@NotNull String event, long score, @NotNull String adJson){
        gameTime(event, score, adJson, "");
    }

    public void gameTime(String event, long score, String adJson, String limit) {

        HttpControl.getInstance().putH5GameTime(event, adJson, score, limit, new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: "+e.getMessage());
            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> assortedGroupBeanObjectBean) {
                Log.i(TAG, "onNext: ");
                // Status moves to 2 only when three conditions hold: the view is attached, the
                // code passes ErrorFilter, and the server sets getGameReward to 1. Any other reply
                // leaves the status unchanged.
                if (getView() != null && ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code) && assortedGroupBeanObjectBean.data.getGameReward == 1 ){
                    // 更新view状态为可领取奖励
                    getView().updateGiftStatus(2);
                }
            }
        });
    }

    public void getBanner() {

        HttpControl.getInstance().getLeisureBanner(new NetworkObserver<ArrayBean<LeisureBannerBean>>() {
            @Override
            public void onSuccess(ArrayBean<LeisureBannerBean> leisureBannerBeanArrayBean) {

                // The list is updated before the view check, so a response that arrives after the
                // view detaches still refreshes bannerBeanList for later use.
                setBannerList(leisureBannerBeanArrayBean.data);
                if (getView() != null) {
                    getView().loadBannerFinished(bannerBeanList);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (getView() != null) {
                    getView().showToast(errorMsg);
                }
            }
        });
    }

    public void getGameList() {

        HttpControl.getInstance().leisureGameList(new NetworkObserver<ArrayBean<LeisureTypeBean>>() {
            @Override
            public void onSuccess(ArrayBean<LeisureTypeBean> leisureTypeBeanArrayBean) {

                // As with banners, the stored list is refreshed even when no view is attached.
                setLeisureTypeList(leisureTypeBeanArrayBean.data);
                if (getView() != null) {
                    getView().loadLeisureGameFinished(leisureTypeBeanList);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (getView() != null) {
                    getView().showToast(errorMsg);
                }
            }
        });
    }




    /**
     * A null or empty reply keeps the previous groups. The view is still called with that older
     * list, so an empty response never empties the list passed to the view.
     */
    private void setLeisureTypeList(List<LeisureTypeBean> typeList) {
        if (typeList != null && !typeList.isEmpty()) {
            leisureTypeBeanList.clear();
            leisureTypeBeanList.addAll(typeList);
        }
    }

    private void setBannerList(List<LeisureBannerBean> bannerList) {
        if (bannerList != null && !bannerList.isEmpty()) {
            bannerBeanList.clear();
            bannerBeanList.addAll(bannerList);
        }
    }

}
