/*
 * Binds one lazily created presenter to the activity lifecycle: getPresenter builds it on first
 * use and gives it this activity as its view. onCreate starts it after the activity is set up, and
 * onDestroy stops it after teardown.
 */
package com.teltarix.kmreader.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.teltarix.kmreader.base.mvp.BasePresenter;
import com.teltarix.kmreader.base.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    private P mPresenter;

    /**
     * An alert gets both title and message; a toast shows the message, or the title when the
     * message is null or empty, e.g. ("Saved", "", false) toasts "Saved".
     */
    @Override
    public void showToast(String title, String msg, boolean isAlert) {
        if (isAlert) {
            showAlert(title, msg);
        } else {
            showToast(TextUtils.isEmpty(msg) ? title : msg);
        }
    }

    /**
     * 生命周期，绑定presenter
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().onCreate();
    }

    /**
     * 生命周期，解除绑定presenter
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    /**
     * initView runs right after creation, so the presenter has its view before onCreate reaches
     * it.
     */
    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            mPresenter.initView(this);
        }
        return mPresenter;
    }

    public abstract P bindPresenter();

    @Override
    public Context getContext() {
        return this;
    }
}
