/*
 * Presenter for a game's task list and its rewards. loadData swaps the server's tasks into mList
 * and asks the view to refresh. getAward passes its arguments unchanged to the award request and
 * reports success. The loading dialog is closed whether that request completes or fails.
 */
package com.teltarix.kmreader.modules.game;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.GameTaskBean;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class GameDetailsTaskListPresenter extends BaseMvpPresenter<GameDetailsTaskListFragment> {
    
    /**
     * Created once in onCreate and never reassigned; loadData mutates it in place, so any holder
     * of this reference sees the new tasks.
     */
    public  List<GameTaskBean> mList ;
    
    @Override
    public void onCreate() {
        mList = new ArrayList<>();
    }
    
    public void loadData(int type,String gameId){
        HttpControl.getInstance().gameDetailsTaskList(type, gameId, new Observer<ArrayBean<GameTaskBean>>() {
            @Override
            public void onNext(ArrayBean<GameTaskBean> gameTaskBeanArrayBean) {
                if (getView() != null && ErrorFilter.isSuccess(gameTaskBeanArrayBean.code)){
                    // Clearing before addAll makes each load replace the list instead of appending
                    // to it; a failed load leaves the old tasks in place.
                    mList.clear();
                    mList.addAll(gameTaskBeanArrayBean.data);
                    getView().upGradeList();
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
    
    
    /**
     * getAwardSuccess is called only when the view is attached and the code passes the isSuccess
     * overload that also takes the message and the view.
     */
    public void getAward(String h5Id, String taskId, String platform, String gid,String  userId, String from, String ticks, String sign){
        HttpControl.getInstance().getGameAward(h5Id, taskId, platform, gid, userId, from, ticks, sign, new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onNext(ObjectBean<AssortedGroupBean> assortedGroupBeanObjectBean) {
                if (getView() != null && ErrorFilter.isSuccess(assortedGroupBeanObjectBean.code,assortedGroupBeanObjectBean.msg,getView())){
                    getView().getAwardSuccess();
                }
            }

            @Override
            public void onCompleted() {
                // Together with onError, this closes the dialog on either terminal event of the
                // request.
                if (getView() != null) {
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().closeLoadingDialog();
                }
            }
        });
    }
}
