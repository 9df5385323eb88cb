/*
 * Handles password, SMS-code, third-party and registration sign-in through HttpControl. On success
 * it stores session values in SPUtils under token, user_id and user_name, notifies CpsHelper, and
 * then tells the view. initView must be called first because every method dereferences mView;
 * onCreate and onDestroy do nothing, so the reference stays until initView replaces it. The
 * password and SMS-code logins remove the push alias of the previous user id before overwriting
 * it, and the SMS-code and third-party paths also post REFRESH_TO_BOOKSRACK on the default
 * EventBus.
 */
package com.teltarix.kmreader.modules.user;

import android.text.TextUtils;

import com.lxc.umpush.PushManager;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;
import com.teltarix.kmreader.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

public class LoginRegisterPresenter implements LoginRegisterContract.ILoginRegisterPresenter {
    /**
     * Package-private and assigned only in initView, so it is null until then.
     */
    LoginRegisterContract.LoginRegisterView mView;

    @Override
    public void initView(LoginRegisterContract.LoginRegisterView view) {
        this.mView = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The completion callbacks check mView for null, but onNext passes it straight to ErrorFilter
     * and calls it, so the view has to stay set until the response arrives. Success starts the
     * countdown, and any other result calls smsError.
     */
    @Override
    public void sendSMS(String phone,String type) {
        mView.showLoadingDialog();
        HttpControl.getInstance().sendSMS(phone,type,  new Observer<ObjectBean<Object>>() {
            @Override
            public void onCompleted() {
                if (mView!=null){
                    mView.closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView!=null){
                    mView.closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<Object> s) {
                if (ErrorFilter.isSuccess(s.code, s.msg, mView, true)) {
                    mView.startCoundDown();
                }else {
                    mView.smsError();
                }
            }
        });
    }

    @Override
    public void register(String userName, String password, String smsCode) {
        mView.showLoadingDialog();
        HttpControl.getInstance().doRegister(userName, password, smsCode, new Observer<ObjectBean<UserInfo>>() {
            @Override
            public void onCompleted() {
                if (mView!=null){
                    mView.closeLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView!=null){
                    mView.closeLoadingDialog();
                }
            }

            @Override
            public void onNext(ObjectBean<UserInfo> bean) {
                if (mView!=null){
                    if (ErrorFilter.isSuccess(bean.code, bean.msg, mView, true)) {
                        // The top-level token is used unless it is empty and data exists, in which
                        // case data.token is used. For example, token "" with data.token "abc"
                        // stores "abc", while a top-level "xyz" is stored whatever data carries.
                        SPUtils.save("token", TextUtils.isEmpty(bean.token) && bean.data != null ? bean.data.token : bean.token);
                        // loginSuccess runs even when data is null. In that case user_id and
                        // user_name keep their earlier values and CPS is not notified.
                        if (bean.data != null) {
                            SPUtils.save("user_id", bean.data.uid);
                            CpsHelper.Companion.getInstance().cpsByRegister(bean.data.uid,bean.data.username);
                            SPUtils.save("user_name", bean.data.username);
                        }

                        mView.loginSuccess(bean);
                    }
                }

            }
        });
    }

    @Override
    public void verify() {
        // No dialog is shown and failures are ignored. Data reaches the view only when the
        // one-argument success check passes, with no active or null check.
        HttpControl.getInstance().doYZ(new Observer<ObjectBean<AssortedGroupBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ObjectBean<AssortedGroupBean> bean) {
                if (ErrorFilter.isSuccess(bean.code)) {
                    mView.setVerify(bean.data);
                }
            }
        });
    }

    @Override
    public void doPwdLogin(String account, String password) {
        mView.showLoadingDialog();
        HttpControl.getInstance().pwdToLogin(account, password, new Observer<ObjectBean<UserInfo>>() {
            @Override
            public void onCompleted() {
                // Closed without an active or null check, so the view set through initView must
                // still accept the call.
                mView.closeLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.closeLoadingDialog();
            }

            @Override
            public void onNext(ObjectBean<UserInfo> bean) {
                // Nothing is stored once the view is inactive, so a login that finishes after the
                // screen closes leaves the saved session values untouched.
                if (mView.isActive()) {
                    if (ErrorFilter.isSuccess(bean.code, bean.msg, mView, true)) {
                        SPUtils.save("token", TextUtils.isEmpty(bean.token) && bean.data != null ? bean.data.token : bean.token);
                        if (bean.data != null) {
                            // Reads the stored user_id before the next line overwrites it, so the
                            // alias removed belongs to the previous account. Reversing the two
                            // lines would remove the new account's alias instead.
                            PushManager.getInstance().delAlias("UID", SPUtils.get("user_id"), null);
                            SPUtils.save("user_id", bean.data.uid);
                            CpsHelper.Companion.getInstance().cpsByLogin(bean.data.uid,bean.data.username);
                            SPUtils.save("user_name", bean.data.username);
                        }
                        // No EventBus event is posted on this path, unlike the SMS-code and
                        // third-party logins.
                        mView.loginSuccess(bean);
                    }
                }
            }
        });
    }

    @Override
    public void doCodeLogin(String phone, String smsCode) {
        mView.showLoadingDialog();
        HttpControl.getInstance().codeToLogin(phone, smsCode, new Observer<ObjectBean<UserInfo>>() {
            @Override
            public void onCompleted() {
                mView.closeLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.closeLoadingDialog();
            }

            @Override
            public void onNext(ObjectBean<UserInfo> bean) {
                if (mView.isActive()) {
                    if (ErrorFilter.isSuccess(bean.code, bean.msg, mView, true)) {
                        // Uses the same token choice as register, where the top-level token is
                        // preferred unless it is empty and data exists.
                        SPUtils.save("token", TextUtils.isEmpty(bean.token) && bean.data != null ? bean.data.token : bean.token);
                        if (bean.data != null) {
                            // As in doPwdLogin, the old user_id is read before it is replaced.
                            PushManager.getInstance().delAlias("UID", SPUtils.get("user_id"), null);
                            SPUtils.save("user_id", bean.data.uid);
                            CpsHelper.Companion.getInstance().cpsByLogin(bean.data.uid,bean.data.username);
                            SPUtils.save("user_name", bean.data.username);
                        }
                        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.REFRESH_TO_BOOKSRACK));
                        mView.loginSuccess(bean);
                    }
                }
            }
        });
    }

    public void doOauthLogin(String openidField, String openid, String accessToken, String nickname, String headimgurl) {
        mView.showLoadingDialog();
        // This path saves no token and removes no push alias; it stores only user_id and
        // user_name.
        HttpControl.getInstance().oauthLogin(openidField, openid, accessToken, nickname, headimgurl,new Observer<ObjectBean<UserInfo>>() {
            @Override
            public void onCompleted() {
                mView.closeLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.closeLoadingDialog();
            }

            @Override
            public void onNext(ObjectBean<UserInfo> s) {
                // user_id and user_name are written for a successful response carrying data,
                // before the active check below.
                boolean ok = ErrorFilter.isSuccess(s.code) && s.data != null;
                if (ok) {
                    SPUtils.save("user_id", s.data.uid);
                    SPUtils.save("user_name", s.data.username);
                }
                if (mView.isActive()) {
                    // The CPS login call runs only while the view is active, and only for a
                    // successful response carrying data.
                    if (ok) {
                        CpsHelper.Companion.getInstance().cpsByLogin(s.data.uid,s.data.username);
                    }
                    if (mView.isActive()) {
                        // The four-argument check decides the view callback separately from ok. A
                        // successful code with null data therefore still posts the event and calls
                        // loginOauthSuccess.
                        if (ErrorFilter.isSuccess(s.code, s.msg, mView, true)) {
                            EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.REFRESH_TO_BOOKSRACK));
                            mView.loginOauthSuccess(s);
                        }
                    }
                }
            }
        });
    }
}
