/*
 * Base observer that routes each response to onSuccess or onFail. A transport error passes its
 * message, and a response whose code ErrorFilter rejects passes the response's msg.
 */
package com.teltarix.kmreader.net;

import com.teltarix.kmreader.data.bean.base.BaseBean;

import rx.Observer;

public abstract class NetworkObserver<T extends BaseBean> implements Observer<T>{
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onFail(e.getMessage());
    }

    @Override
    public void onNext(T result) {
        if (ErrorFilter.isSuccess(result.code))
            onSuccess(result);
        else
            onFail(result.msg);
    }


    public abstract void onSuccess(T result);
    public abstract void onFail(String msg);
}
