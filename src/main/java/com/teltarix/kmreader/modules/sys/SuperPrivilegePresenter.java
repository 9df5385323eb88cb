/*
 * Creates a payment order and, on success, hands off to the view's WeChat or Alipay payment. The
 * order is kept in mPayOrderBean, where the view can read it when doWxPay or doAliPay runs.
 */
package com.teltarix.kmreader.modules.sys;

import com.teltarix.kmreader.base.mvp.BaseMvpPresenter;
import com.teltarix.kmreader.data.bean.PayOrderBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.net.ErrorFilter;
import com.teltarix.kmreader.net.HttpControl;

import rx.Observer;

/**
 * 超级特权支付：下单后调起微信或支付宝支付
 */
public class SuperPrivilegePresenter extends BaseMvpPresenter<SuperPrivilegeActivity> {

    public PayOrderBean mPayOrderBean = new PayOrderBean();

    @Override
    public void onCreate() {

    }

    public void doPay(String money, String payType, String extra, String couponId) {
        // This call uses the view without the null check that the callbacks make.
        getView().showLoadingDialog();
        HttpControl.getInstance().payCreateOrder(money, payType, extra, couponId, new Observer<ObjectBean<PayOrderBean>>() {
            @Override
            public void onCompleted() {
                // The loading dialog closes on both completion and error. Each callback checks
                // getView because the view may be gone when the response arrives.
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

            @Override
            public void onNext(ObjectBean<PayOrderBean> bean) {
                // Payment starts only when the order succeeds and carries payInfo. A payType other
                // than the two native ones stores the order but starts nothing.
                if (getView() != null && ErrorFilter.isSuccess(bean.code, bean.msg, getView()) && bean.data != null && bean.data.payInfo != null) {
                    mPayOrderBean = bean.data;
                    if ("wxpaynative".equals(payType)) {
                        getView().doWxPay();
                    } else if ("alipaynative".equals(payType)) {
                        getView().doAliPay();
                    }
                }
            }
        });
    }
}
