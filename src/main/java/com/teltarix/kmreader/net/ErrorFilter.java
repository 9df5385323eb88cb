/*
 * Interprets the integer code of a server response, where only code 1 counts as success. A code
 * equal to DISABLE_TOKEN also saves a flag and posts a DISABLE_TOKEN event before reporting
 * failure, so every overload here triggers that side effect. The other overloads add showing
 * errorDes on an active view or activity when the code fails.
 */
package com.teltarix.kmreader.net;

import android.app.Activity;

import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.base.mvp.BaseView;
import com.teltarix.kmreader.data.EventBusMsg;
import com.teltarix.kmreader.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class ErrorFilter {
    static final int SUCCESS_CODE = 1;
    static final int DISABLE_TOKEN = 505;

    public static boolean isSuccess(int code){

        // This is checked before the success test, so a token code still returns false, but only
        // after the flag is saved and the event is posted.
        if(code == DISABLE_TOKEN){
            disableToken();
            return false;
        }

        if(code == SUCCESS_CODE){
            return true;
        }
        return false;
    }

    public static boolean isSuccessAndPageActive(int code,BaseView view){

        return isSuccess(code) && view != null && view.isActive();
    }

    public static boolean isSuccessX(int code,String errorDes, Activity activity, boolean useAlert){

        boolean isSuccess = isSuccess(code);
        if(!isSuccess && activity != null){
            // Assumes any non-null activity passed here is a BaseActivity; any other Activity type
            // throws ClassCastException.
            BaseActivity baseActivity = (BaseActivity) activity;
            if(baseActivity.isActive()){
                if(useAlert)
                    baseActivity.showAlert(null,getErrorStr(code,errorDes));
                else
                    baseActivity.showToast(getErrorStr(code,errorDes));
            }
        }

        return isSuccess;
    }

    public static boolean isSuccess(int code, String errorDes, BaseView view, boolean errorShowAlert){

        boolean isSuccess = isSuccess(code);
        if(!isSuccess && view != null && view.isActive()){
            view.showToast(null,getErrorStr(code, errorDes),errorShowAlert);
        }

        return isSuccess;
    }

    public static boolean isSuccess(int code, String errorDes, BaseView view) {
        return isSuccess(code, errorDes, view,false);
    }

    public static void onError(String errorDes, BaseView view){
        if(view != null && view.isActive()){
            view.showToast(null,errorDes,false);
        }
    }

    /**
     * The code is not used; the text returned is always errorDes as passed.
     */
    public static String getErrorStr(int code,String errorDes){

        return errorDes;
    }

    private static void disableToken(){

        SPUtils.save("isYouke",true);

        EventBus.getDefault().post(new EventBusMsg(EventBusMsg.CODE.DISABLE_TOKEN));
    }
}
