/*
 * Presenter lifecycle: initView binds the view, then onCreate and onDestroy follow the screen.
 */
package com.teltarix.kmreader.base.mvp;

public interface BasePresenter<V extends BaseView>{

    void onCreate();

    void onDestroy();

    void initView(V view);
}
