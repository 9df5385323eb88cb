/*
 * Drives the phone-binding screen through three HttpControl calls: it requests an SMS code,
 * fetches verification data, and submits a phone and code for binding. Each call reports back
 * through an Observer to the attached BindPhoneFragment. sendSMS and bindPhone show a loading
 * dialog before the request and close it on completion or error, while verify runs without one.
 * The callbacks recheck getView() because a response can arrive after the fragment has detached.
 */
package com.teltarix.kmreader.modules.user;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

public class BindPhonePresenter extends BaseMvpPresenter<BindPhoneFragment> {
    @Override
    public void onCreate() {

    }

    /**
     * Expects an attached view at call time, because the dialog is shown without a null check. A
     * response that passes ErrorFilter starts the countdown, and any other response calls
     * smsError.
     */
    public void sendSMS(String phone,String type) {
        getView().showLoadingDialog();
        HttpControl.getInstance().sendSMS(phone,type, new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                if (getView()!=null){
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView()!=null){
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<Object> s) {
                if (getView()==null) return;
                if (ErrorFilter.isSuccess(s.code, s.msg, getView(), true)) {
                    getView().startCoundDown();
                }else {
                    getView().smsError();
                }
            }
        });
    }

    /**
     * Transport errors and unsuccessful codes are both dropped here. The view receives data only
     * when the code passes the one-argument success check and the view is still attached.
     */
    public void verify() {
        HttpControl.getInstance().doYZ(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> bean) {
                if (ErrorFilter.isSuccess(bean.code) && getView()!=null) {
                    getView().setVerify(bean.data);
                }
            }
        });
    }

    /**
     * Only a successful response reaches bindPhoneSuccess. An unsuccessful one gets no further
     * handling in this method, and the dialog is still closed by onCompleted or onError.
     */
    public void bindPhone(String phone,String code) {
        getView().showLoadingDialog();
        HttpControl.getInstance().bindPhone(phone, code, new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                if (getView()!=null){
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView()!=null){
                    getView().closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<Object> s) {
                if (getView()!=null) {
                    if (ErrorFilter.isSuccess(s.code, s.msg, getView(), true)) {
                        getView().bindPhoneSuccess();
                    }
                }
            }
        });
    }
}
