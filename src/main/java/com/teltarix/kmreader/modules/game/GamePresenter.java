/*
 * Loads the game home screen: the section list and the banner list. Each request is independent
 * and pushes its data to GameFragment only on success. getGameList always ends the view's loading
 * state, while banner failures are silent.
 */
package com.teltarix.kmreader.modules.game;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.GameBannerBean;
import com.teltarix.kmreader.data.bean.GameListBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class GamePresenter extends BaseMvpPresenter<GameFragment> {
    @Override
    public void onCreate() {
        
    }

    /**
     * Data is set only when the code passes the isSuccess overload that also receives the message
     * and the view.
     */
    public void getGameList() {
        HttpControl.getInstance().gamePlayList( new Observer<ArrayBean<GameListBean>>() {
            @Override
            public void onCompleted() {
                // loadEnd runs on both completion and error, so loading stops either way. In both
                // cases it runs only while the view is active.
                if (getView() != null && getView().isActive()) {
                    getView().loadEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null && getView().isActive()) {
                    getView().loadEnd();
                }
            }

            @Override
            public void onNext(ArrayBean<GameListBean> gameListBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(gameListBeanArrayBean.code, gameListBeanArrayBean.msg, getView())){
                    getView().setData(gameListBeanArrayBean.data);
                }
            }
        });
    }

    /**
     * Runs independently of getGameList, so the two can be called in either order. A failing code
     * or an error changes nothing on the view.
     */
    public void getGameBannerList() {
        HttpControl.getInstance().gameGameBannerList( new Observer<ArrayBean<GameBannerBean>>() {
            @Override
            public void onNext(ArrayBean<GameBannerBean> gameBannerBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(gameBannerBeanArrayBean.code)){
                    getView().setBanner(gameBannerBeanArrayBean.data);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
