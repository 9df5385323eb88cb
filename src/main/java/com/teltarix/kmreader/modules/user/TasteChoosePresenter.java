/*
 * Loads the taste category lists and converts them for TasteChooseFragment. Each entry in the
 * server's man and woman arrays becomes a TasteBean wrapped in a TasteChooseSection, with cate_id,
 * catename and is_taste copied over. The type field is set to 1 for man entries and 0 for woman
 * entries, and TasteChooseAdapter picks selection colours from it. Both lists reach the view in
 * the same onNext, man list first.
 */
package com.teltarix.kmreader.modules.user;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.TasteBean;
import com.teltarix.kmreader.data.bean.TasteChooseSection;
import com.teltarix.kmreader.data.bean.TasteNetBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.HttpControl;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class TasteChoosePresenter extends BaseMvpPresenter<TasteChooseFragment> {

    @Override
    public void onCreate() {
    }

    public void loadTasteList() {
        HttpControl.getInstance().getTasteList(new Observer<ObjectBean<TasteNetBean>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are dropped, so the view keeps whatever it showed before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<TasteNetBean> bean) {
                // Stops before building any list when the view detached before the response
                // arrived.
                if (getView() == null) {
                    return;
                }

                List<TasteChooseSection> manList = new ArrayList<>();
                for (TasteNetBean.Man man : bean.data.getMan()) {
                    TasteBean TasteBean = new TasteBean();
                    TasteBean.setCate_id(man.getCate_id());
                    TasteBean.setType(1);
                    TasteBean.setIs_taste(man.getIs_taste());
                    TasteBean.setCatename(man.getCatename());
                    manList.add(new TasteChooseSection(TasteBean));
                }
                List<TasteChooseSection> woManList = new ArrayList<>();
                for (TasteNetBean.Woman woman : bean.data.getWoman()) {
                    TasteBean TasteBean = new TasteBean();
                    TasteBean.setCate_id(woman.getCate_id());
                    TasteBean.setCatename(woman.getCatename());
                    TasteBean.setIs_taste(woman.getIs_taste());
                    TasteBean.setType(0);
                    woManList.add(new TasteChooseSection(TasteBean));
                }
                getView().showManTasteList(manList);
                getView().showWoManTasteList(woManList);
            }
        });
    }
}
