/*
 * Builds signed report requests for user and device events (registration, guest registration,
 * login, payment, install, sex choice, app time, ad and customize actions) and sends each one as a
 * POST on its own new thread, logging both the parameters and the response. Most event methods
 * fill a TreeMap with event fields plus channel, device id, platform "android" and a seconds
 * timestamp. They then add a "sign" value that HttpUtil.getSign computes from the fields present
 * at that moment and TG_KEY. A login sends two reports: one to LOGIN with the caller's ids, and
 * one to LOGIN_NEW with ids read from SPUtils. The discover and recommend methods instead expand
 * count maps into a JSON list and pass it, together with the stored token, to HttpControl. A
 * single lazily created instance is reached through getInstance.
 */
package com.teltarix.kmreader.helper

import android.text.TextUtils
import com.google.gson.Gson
import com.daldefen.project.lxc.HttpRequestor
import com.teltarix.kmreader.AppApplication
import com.teltarix.kmreader.R
import com.teltarix.kmreader.data.bean.BookListBean
import com.teltarix.kmreader.net.HttpControl
import com.teltarix.kmreader.net.URL
import com.teltarix.kmreader.util.ChannelUtil
import com.teltarix.kmreader.util.DeviceUtil
import com.teltarix.kmreader.util.HttpUtil
import com.teltarix.kmreader.util.Logger
import com.teltarix.kmreader.util.SPUtils
import java.util.TreeMap

/**
 * CPS操作管理类
 */
class CpsHelper private constructor() {
    /**
     * Log tag used for every parameter and response line written by this class; being an internal
     * var, other code in the module can change it.
     */
    internal var TAG = "CPS"
    /**
     * Key handed to HttpUtil.getSign with each parameter map, so every "sign" value depends on it.
     */
    private val TG_KEY = "YOUR_TG_KEY"
    /**
     * Unix time in whole seconds, recomputed on each read; for example 1700000000123 ms gives
     * "1700000000" because the integer division drops the milliseconds.
     */
    private val ts: String
        get() = "${System.currentTimeMillis() / 1000}"

    /**
     * Registration and guest registration differ only in the target URL; both go through
     * cpsByUserAction with the same fields.
     */
    fun cpsByRegister(uid: String, username: String) {
        val url = URL.CPSURL.REGISTER
        cpsByUserAction(url, uid, username)
    }

    fun cpsByYouke(uid: String, username: String) {
        val url = URL.CPSURL.YOUKE_RIGISTER
        cpsByUserAction(url, uid, username)
    }

    /**
     * Sends a login report from the stored "user_id" and "user_name", and does nothing when either
     * is empty, so an account that is not logged in reports nothing.
     */
    fun cpsByLogin() {
        if (!TextUtils.isEmpty(SPUtils.get("user_id")) && !TextUtils.isEmpty(SPUtils.get("user_name"))) {
            val uid = SPUtils.get<String>("user_id")
            val userName = SPUtils.get<String>("user_name")
            cpsByLogin(uid, userName)
        }
    }

    /**
     * Starts two independent reports on separate threads; the second does not wait for the first,
     * and a failure in one does not affect the other.
     */
    fun cpsByLogin(uid: String, username: String) {
        val url = URL.CPSURL.LOGIN
        cpsByUserAction(url, uid, username)
        cpsByUserKuaimaAction(username)
    }

    /**
     * The TreeMap keeps the keys sorted, both when they are handed to the signer and when they are
     * logged; the map is shared with the worker thread and is not changed after start().
     */
    private fun cpsByUserAction(url: String, uid: String, username: String) {
        val params = TreeMap<String, String>()
        params["uid"] = uid
        params["username"] = username
        params["imei"] = DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)
        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        params["ts"] = ts
        // The signature is taken after every other field is in place and before "sign" itself is
        // added, so it covers all sent fields except itself.
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            // The request runs on a background thread because Android rejects network calls on the
            // main thread; failures are only printed, so there is no retry and callers never learn
            // the outcome.
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike cpsByUserAction, uid and device_my come from the stored "kuaima_uid" and
     * "kuaima_device_id" rather than from the caller; only the username is passed in.
     */
    private fun cpsByUserKuaimaAction(username: String) {
        val params = TreeMap<String, String>()

        val url = URL.CPSURL.LOGIN_NEW
        params["uid"] = SPUtils.get<String>("kuaima_uid")
        params["device_my"] = SPUtils.get<String>("kuaima_device_id")
        params["username"] = username
        params["imei"] = DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)
        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        params["ts"] = ts
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Payment reports carry the order id and amount as given, with no imei field, and are signed
     * over all of their fields.
     */
    fun cpsByPay(uid: String, username: String, orderid: String, pay_money: String) {
        val url = URL.CPSURL.PAY
        val params = TreeMap<String, String>()
        params["uid"] = uid
        params["username"] = username
        params["orderid"] = orderid
        params["pay_money"] = pay_money
        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        params["ts"] = ts
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Install report with no user fields: only channel, device id, imei, platform and timestamp
     * are signed and sent.
     */
    fun cpsByInstall() {
        val url = URL.CPSURL.INSTALL_APP
        val channel = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        val device = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        val imei = DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)
        val params = TreeMap<String, String>()
        params["channel"] = channel
        params["device"] = device
        params["platform"] = "android"
        params["imei"] = imei
        params["ts"] = ts
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Here the device value comes from the caller rather than DeviceUtil, and no imei is sent.
     */
    fun cpsByInstallNew(deviceId: String, kuaimaDeviceId: String) {
        val url = URL.CPSURL.INSTALL_APP_NEW
        val channel = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        val params = TreeMap<String, String>()
        params["channel"] = channel
        params["device"] = deviceId
        params["device_my"] = kuaimaDeviceId
        params["platform"] = "android"
        params["ts"] = ts
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun cpsUserSex(uid: String, username: String, sex: Int) {
        val url = URL.CPSURL.USER_SEX
        val params = TreeMap<String, String>()
        params["uid"] = uid
        params["username"] = username
        // The sex code is sent as its decimal string, e.g. 1 becomes "1".
        params["sex"] = "$sex"
        params["imei"] = DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)
        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        params["ts"] = ts
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 时长
     * @param time 时长
     */
    fun cpsAppTime(uid: String, username: String, time: Int) {
        val url = URL.CPSURL.APP_TIME
        val params = TreeMap<String, String>()
        params["uid"] = uid
        params["username"] = username
        // The duration is sent as its decimal string; its unit is whatever the caller passes.
        params["time"] = "$time"
        params["imei"] = DeviceUtil.getMachineImei(AppApplication.getInstance().applicationContext)
        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        params["ts"] = ts
        val sign = sign(params)
        params["sign"] = sign
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 广告投放日志
     */
    fun cpsAdLog(type: String, from_tag: String, union_ad: String, platform_id: String, action: String) {
        val url = URL.CPSURL.AD
        val params = TreeMap<String, String>()
        params["type"] = type
        params["from_tag"] = from_tag
        params["union_ad"] = union_ad
        params["ts"] = ts
        // This signature covers only type, from_tag, union_ad and ts. The fields added below
        // (platform_id, uid, username, action, channel, device, platform) are sent but not covered
        // by it.
        val sign = sign(params)
        params["sign"] = sign
        params["platform_id"] = platform_id

        // User id and name come from stored preferences rather than arguments, so the report
        // reflects whoever is logged in at call time.
        val uid = SPUtils.get<String>("user_id")
        params["uid"] = uid
        val username = SPUtils.get<String>("user_name")
        params["username"] = username

        params["action"] = action

        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    fun cpsCustomize(bookId: String, bookName: String, action: String) {
        val url = URL.CPSURL.CUSTOMIZE
        val params = TreeMap<String, String>()
        params["from_tag"] = "customize"
        params["bookId"] = bookId
        params["bookName"] = bookName
        params["ts"] = ts
        // As in cpsAdLog, only from_tag, bookId, bookName and ts are signed; the user, action and
        // device fields added below are sent unsigned.
        val sign = sign(params)
        params["sign"] = sign
        val uid = SPUtils.get<String>("user_id")
        params["uid"] = uid
        val username = SPUtils.get<String>("user_name")
        params["username"] = username

        params["action"] = action

        params["channel"] = ChannelUtil.getChannel(AppApplication.getInstance().applicationContext, DEFAULE_CHANNEL)
        params["device"] = DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().applicationContext)
        params["platform"] = "android"
        Logger.log(TAG, url + "\n" + params.toString())
        try {
            val thread = Thread {
                try {
                    val request = HttpRequestor()
                    val response = request.doPost(url, params)
                    Logger.log(TAG, url + "\n" + response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uses "findPage" as the tag when the caller does not give one.
     */
    fun cpsDiscover(json: HashMap<String, Int>, type: Int) {
        cpsDiscover(json, type, "findPage")
    }

    /**
     * Each map entry is a page id with a count, expanded into that many records. For example
     * {"p1": 2} with type 0 gives two
     * {"platform":"android","type":"show","page_id":"p1","tag":"findPage"} records. A count of
     * zero or less adds none, and any type other than 0 is treated as "click".
     */
    fun cpsDiscover(json: HashMap<String, Int>, type: Int, tag: String) {
        val jsons = ArrayList<HashMap<String, String>>()
        // Iterates over a copy, so the caller's map is only read.
        for ((key, value) in json.toMap()) {
            val num = value
            for (i in 1..num) {
                val jsonTmps = HashMap<String, String>()
                jsonTmps["platform"] = "android"
                if (type == 0) {
                    jsonTmps["type"] = "show"
                } else {
                    jsonTmps["type"] = "click"
                }
                jsonTmps["page_id"] = key
                jsonTmps["tag"] = tag
                jsons.add(jsonTmps)
            }

        }
        // No request is sent when every count was zero or less or the map was empty.
        if (jsons.isEmpty()) {
            return
        }
        val params = HashMap<String, String>()
        val gson = Gson()
        val data = gson.toJson(jsons)
        params["data"] = data
        // These batches are authorised with the stored token instead of a "sign" field and are
        // sent through HttpControl rather than a raw thread.
        params["auth"] = token
        HttpControl.getInstance().discoverArderPage(params)
    }

    /**
     * Defaults to type 0, which reports the entries as "show".
     */
    fun cpsRecommend(json: HashMap<Any, Int>) {
        cpsRecommend(json, 0)
    }

    /**
     * Wraps one bean with count 1, so exactly one record is produced if the bean has a book id and
     * position.
     */
    fun cpsRecommend(bookListBean: BookListBean, type: Int) {
        val map = HashMap<Any, Int>()
        map[bookListBean] = 1
        cpsRecommend(map, type)
    }

    /**
     * Builds a temporary bean only to carry the id, position and location into the shared
     * map-based path.
     */
    fun cpsRecommend(bookId: String, position: String, path: Int, type: Int) {
        val map = HashMap<Any, Int>()
        val bean = BookListBean()
        bean.book_id = bookId
        bean.position = position
        bean.location = path
        map[bean] = 1
        cpsRecommend(map, type)
    }

    /**
     * @param json
     * @param type   0:曝光(show)  1:点击(click) 2:阅读（read）
     */
    fun cpsRecommend(json: HashMap<Any, Int>, type: Int) {
        val jsons = ArrayList<HashMap<String, String>>()
        for ((key, value) in json.toList()) {
            // 只统计带书籍id和位置的BookListBean
            if (key !is BookListBean || TextUtils.isEmpty(key.book_id) || TextUtils.isEmpty(key.position)) {
                continue
            }
            val jsonTmps = HashMap<String, String>()
            jsonTmps["platform"] = "android"

            // A type other than 0, 1 or 2 leaves the "type" key out of the record.
            when (type) {
                0 -> {
                    jsonTmps["type"] = "show"
                }
                1 -> {
                    jsonTmps["type"] = "click"
                }
                2 -> {
                    jsonTmps["type"] = "read"
                }
            }
            jsonTmps["dot_id"] = key.book_id!!
            jsonTmps["tag"] = "store"
            jsonTmps["path"] = key.position!!
            // The Int location is sent as a string, e.g. 3 becomes "3".
            jsonTmps["location"] = key.location.toString() + ""
            val num = value
            // The same map object is added count times; Gson writes it once per occurrence, so a
            // count of 3 yields three identical JSON objects, and a count of zero or less yields
            // none.
            for (i in 1..num) {
                jsons.add(jsonTmps)
            }

        }
        if (jsons.isEmpty()) {
            return
        }
        val params = HashMap<String, String>()
        val gson = Gson()
        val data = gson.toJson(jsons)
        params["data"] = data
        params["auth"] = token
        // The recommend batch goes to a different HttpControl method than the discover batch, but
        // with the same "data" and "auth" shape.
        HttpControl.getInstance().recommendArderPage(params)
    }


    /**
     * Read from SPUtils on every access, so a token saved after login is used by the next report.
     */
    private val token: String
        get() {
            val token = SPUtils.get<String>("token")
            return token
        }

    /**
     * 签名：由参数和TG_KEY生成
     *
     * @param params
     * @return
     */
    private fun sign(params: Map<String, String>): String {
        return HttpUtil.getSign(params, TG_KEY, ArrayList())
    }


    companion object {
        /**
         * Holds the single instance; it stays null until getInstance is first called.
         */
        private var helpere: CpsHelper? = null

        //默认渠道
        val DEFAULE_CHANNEL = AppApplication.getInstance().getString(R.string.def_channel_name)

        /**
         * Creates the instance on the first call and returns the same one on every later call.
         */
        fun getInstance(): CpsHelper {
                if (null == helpere) {
                    helpere = CpsHelper()
                }
                return helpere!!
            }
    }
}
