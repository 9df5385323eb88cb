/*
 * Handles launches from outside links by reading the intent's data URI. A "page" query value of
 * "book_detail" passes the whole string to UrlParseHelper.jumpPage. Any other value, or empty
 * data, opens SplashActivity.
 */
package com.teltarix.kmreader.modules

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.lxc.count.UmStatistic
import com.teltarix.kmreader.base.BaseActivity
import com.teltarix.kmreader.helper.UrlParseHelper
import com.teltarix.kmreader.util.Logger

class OutsideActivity :BaseActivity() {

    override fun onCreate() {

        val intent = intent
        val data = intent.dataString
        Logger.log(data)
        if (!TextUtils.isEmpty(data)) {
            val uri = Uri.parse(data)
            val value = uri.getQueryParameter("page")
            when (value) {
                "book_detail" -> {
                    UrlParseHelper.jumpPage(this, data)
                }
                else -> {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
            }
        } else {
            startActivity(Intent(this, SplashActivity::class.java))

        }
        // The "h5_open_app" event is sent with an empty map on every launch, whichever branch ran,
        // before finishing.
        val map =  HashMap<String,Any>()
        UmStatistic.getInstance().onEventObject(context,"h5_open_app",map)
        finish()
    }
}
