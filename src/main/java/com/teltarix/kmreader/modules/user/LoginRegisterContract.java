/*
 * Declares the interfaces that a login and registration screen and its presenter implement. The
 * view receives login results, verification data and SMS outcomes. The presenter offers password
 * login, SMS-code login, registration, SMS sending and verification.
 */
package com.teltarix.kmreader.modules.user;

import com.teltarix.kmreader.base.mvp.BasePresenter;
import com.teltarix.kmreader.base.mvp.BaseView;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.data.bean.base.ObjectBean;

public class LoginRegisterContract {

    interface LoginRegisterView extends BaseView {
        void loginSuccess(ObjectBean<UserInfo> bean);

        void loginOauthSuccess(ObjectBean<UserInfo> bean);

        void setVerify(AssortedGroupBean data);

        void startCoundDown();

        void smsError();
    }

    interface ILoginRegisterPresenter extends BasePresenter<LoginRegisterView> {
        void doPwdLogin(String account, String password);

        void doCodeLogin(String phone, String smsCode);

        void register(String userName, String pwd, String smsCode);

        void sendSMS(String phone, String type);

        void verify();
    }
}
