/*
 * Gives fragments the same presenter wiring as the activity base: getPresenter creates the
 * presenter once and binds this fragment as its view. onCreateView starts the presenter before the
 * parent builds the view, and onDestroy stops it.
 */
package com.teltarix.kmreader.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltarix.kmreader.base.mvp.BasePresenter;
import com.teltarix.kmreader.base.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {
    private P mPresenter;

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every onCreateView, which can happen more than once for one fragment instance,
        // while the presenter itself is created only once.
        getPresenter().onCreate();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void showToast(String title, String msg, boolean isAlert) {
        if (isAlert) {
            showAlert(title, msg);
        } else {
            showToast(TextUtils.isEmpty(msg) ? title : msg);
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }


    public P getPresenter() {
        if (mPresenter == null) {
            mPresenter = bindPresenter();
            mPresenter.initView(this);
        }
        return mPresenter;
    }

    public abstract P bindPresenter();
}
