/*
 * Receives screen-off, screen-on and user-present broadcasts, logs each one and forwards it to the
 * single registered LockScreenStatus listener.
 */
package com.teltarix.kmreader.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class LockScreenReceiver: BroadcastReceiver(){

    private var TAG = "LockScreenReceiver"
    /**
     * Only one listener is kept; setLockScreenStatusListener replaces any earlier one, and while
     * none is set, events are only logged.
     */
    private var listener:LockScreenStatus? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any action other than these three matches no branch and is ignored.
        when(intent!!.action){
            Intent.ACTION_SCREEN_OFF ->{//屏幕关闭
                Log.d(TAG,"屏幕关闭了")
                if(listener != null){
                    listener!!.ACTION_SCREEN_OFF()
                }
            }
            Intent.ACTION_SCREEN_ON ->{ //屏幕开启
                Log.d(TAG,"屏幕开启了111")
                if(listener != null){
                    listener!!.ACTION_SCREEN_ON()
                }
            }
            Intent.ACTION_USER_PRESENT ->{//解锁完毕
                Log.d(TAG,"屏幕开启了222")
                if(listener != null){
                    listener!!.ACTION_USER_PRESENT()
                }
            }
        }
    }
    interface LockScreenStatus {
        //黑屏
        fun ACTION_SCREEN_OFF()
        //亮屏
        fun ACTION_SCREEN_ON()
        //解锁
        fun ACTION_USER_PRESENT()
    }
    fun setLockScreenStatusListener(lis:LockScreenStatus) {
        listener = lis
    }
}
