/*
 * Keeps its view only through a weak reference, so getView can return null once the view is
 * collected or onDestroy has cleared it; initView must run first.
 */
package com.teltarix.kmreader.base.mvp;

import java.lang.ref.WeakReference;

public abstract class BaseMvpPresenter<V extends BaseView> implements BasePresenter{

    private WeakReference<V> mView;

    @Override
    public void onDestroy() {
        mView.clear();
    }

    @Override
    public void initView(BaseView view) {
        mView = new WeakReference(view);
    }

    public V getView(){
        return mView.get();
    }

    @Override
    public abstract void onCreate();


}
