/*
 * What a presenter may ask of its screen: messages, the loading spinner, a context and whether it
 * is still active.
 */
package com.teltarix.kmreader.base.mvp;

import android.content.Context;

public interface BaseView {

    void showToast(String title, String msg, boolean isAlert);

    void showLoadingDialog();//显示转圈圈

    void closeLoadingDialog();//关闭转圈圈

    Context getContext();

    boolean isActive();
}
