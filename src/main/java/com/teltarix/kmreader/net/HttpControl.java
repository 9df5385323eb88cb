/*
 * Wraps the app's server API as one shared object whose methods each build a parameter map, send
 * it through the APIs interface obtained from RetrofitManager2, and hand the parsed response to
 * the caller's observer. Most methods follow the same order: put the request keys, put auth (the
 * stored token) and ts (current Unix seconds), then put sign, computed by HttpUtil.getSign over
 * the map as it stands at that moment. Requests run on an RxJava scheduler (usually
 * Schedulers.io()) and results arrive on the Android main thread. A few endpoints are sent
 * unsigned or with no map at all. Two methods instead return an unsubscribed RxJava 2 Observable
 * that the caller must subscribe to.
 */
package com.teltarix.kmreader.net;

import android.text.TextUtils;

import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.NewFirstBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookInfoBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.BookMark;
import com.teltarix.kmreader.data.bean.BookNestedList;
import com.teltarix.kmreader.data.bean.BookRackData;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.data.bean.CateBean;
import com.teltarix.kmreader.data.bean.CateScreenBean;
import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.ConvertBean;
import com.teltarix.kmreader.data.bean.CouponBean;
import com.teltarix.kmreader.data.bean.DiscussBean;
import com.teltarix.kmreader.data.bean.DiscussDetailsBean;
import com.teltarix.kmreader.data.bean.FreeListBean;
import com.teltarix.kmreader.data.bean.GameBannerBean;
import com.teltarix.kmreader.data.bean.GameBean;
import com.teltarix.kmreader.data.bean.GameListBean;
import com.teltarix.kmreader.data.bean.GameTaskBean;
import com.teltarix.kmreader.data.bean.H5GameBean;
import com.teltarix.kmreader.data.bean.LeisureGameBean;
import com.teltarix.kmreader.data.bean.PayInfo;
import com.teltarix.kmreader.data.bean.PayOrderBean;
import com.teltarix.kmreader.data.bean.QQGroupBean;
import com.teltarix.kmreader.data.bean.ReadRecordBean;
import com.teltarix.kmreader.data.bean.SearchBean;
import com.teltarix.kmreader.data.bean.SearchFocusBean;
import com.teltarix.kmreader.data.bean.SearchRecBean;
import com.teltarix.kmreader.data.bean.ShareBean;
import com.teltarix.kmreader.data.bean.TasteNetBean;
import com.teltarix.kmreader.data.bean.TasteRecomendBean;
import com.teltarix.kmreader.data.bean.UpdateBean;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.data.bean.VipFreeListBean;
import com.teltarix.kmreader.data.bean.VipIcon;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.BaseBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.bookstore.RecentReadBean;
import com.teltarix.kmreader.data.bean.bookstore.SubjectDetailBean;
import com.teltarix.kmreader.data.bean.discover.DiscoverBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureBannerBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureTypeBean;
import com.teltarix.kmreader.data.bean.read.ReadContentBean;
import com.teltarix.kmreader.data.bean.read.UnlockedChapterBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.util.ChannelUtil;
import com.teltarix.kmreader.util.CryptAES;
import com.teltarix.kmreader.util.DeviceUtil;
import com.teltarix.kmreader.util.HttpUtil;
import com.teltarix.kmreader.util.Logger;
import com.teltarix.kmreader.util.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * getSign and the other helpers used here come from the superclass HttpUtil; each request method
 * builds a fresh HashMap, so no request data is shared between calls.
 */
public class HttpControl extends HttpUtil {

    // rotate types for which no banner request is made
    int[] banedBannerIds = new int[]{8, 10, 12, 13, 14, 15, 16,17, 19, 23, 24, 26, 27, 28, 29, 30, 31, 32, 33, 34};

    /**
     * The one shared instance, created lazily by getInstance and reused for the rest of the
     * process; apart from it, the banner blocklist is the only field.
     */
    static HttpControl INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpControl getInstance() {
        if (INSTANCE == null) INSTANCE = new HttpControl();
        return INSTANCE;
    }


    /**
     * Each call asks RetrofitManager2 for an APIs instance, as getApi2 does (RetrofitManager is
     * joined to it).
     */
    private APIs getApi() {
        return  RetrofitManager2.getInstance().createReq(APIs.class);
    }

    /**
     * Used only by getBookChapter2 and readBook2, the two methods that return an io.reactivex
     * Observable instead of subscribing on the caller's behalf.
     */
    private APIs getApi2() {
        return  RetrofitManager2.getInstance().createReq(APIs.class);
    }


    /**
     * Integer division drops the milliseconds, so for example 1234567 ms becomes "1234". Most
     * requests send this as ts and include it in the signature, so it must be put before getSign
     * is called.
     */
    private String getTs() {
        return System.currentTimeMillis() / 1000 + "";
    }

    /**
     * Encrypts a plaintext password with CryptAES.AES_Encrypt. The login, register and reset
     * methods put the result under "password" before signing, so both the request and the sign
     * value carry the ciphertext, never the plain password.
     */
    private String getAes(String pwd) {
        // the key is the middle part of the colon-separated string
        return CryptAES.AES_Encrypt("KEY_PREFIX:YOUR_AES_KEY:KEY_SUFFIX".split(":")[1], pwd);
    }

    /**
     * Reads the stored token on every call rather than caching it, so a token saved after a login
     * is used by the next request without recreating this singleton.
     */
    private String getToken() {
        return SPUtils.get("token");
    }

    /**
     * Resolves the install channel through ChannelUtil, passing CpsHelper's default channel as the
     * second argument. Several methods call ChannelUtil.getChannel with the same arguments inline
     * instead of going through this helper.
     */
    private String getChannelName(){
        return ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL());
    }
    
    /**
     * Builds the smallest signed map: auth and ts, then sign over those two entries. getH5GameUrl
     * and getRecentReadData use it because they send nothing else.
     */
    private Map<String, String> getBasedRequestMap(){
    	Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return map;
    }

    /**
     * Puts a sign computed over whatever the map holds at this moment and returns the same map
     * object. Callers must finish putting every parameter first, because keys added afterwards are
     * missing from the signature.
     */
    private Map<String, String> signRequestMap(Map<String, String> map) {
        map.put("sign", getSign(map));
        return map;
    }


    /**
     * Builds a paging string from the number of items already loaded and the page size. For
     * example, a list holding 20 items with limit 10 gives "20,10". The list must not be null.
     */
    public String getNextPage(List list, int limit) {
        return list.size() + "," + limit;
    }

    /**
     * Sends no auth token. The password is encrypted by getAes before it enters the map, and sign
     * is put last so it covers phone, password, platform and ts.
     */
    public Subscription pwdToLogin(String phone, String pwd, Observer<ObjectBean<UserInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", getAes(pwd));
        map.put("platform", "android");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().pwdLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Besides phone and code, sends the current token and the uuid saved in preferences under
     * "kuaima_uid", and all of these are covered by the sign.
     */
    public Subscription codeToLogin(String phone, String code, Observer<ObjectBean<UserInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("auth", getToken());
        map.put("uuid", SPUtils.get("kuaima_uid"));
        map.put("platform", "android");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().codeLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Passes uuid straight to the API method with no ts or sign. Nothing is returned, so the
     * caller has no Subscription to cancel and learns the outcome only through the observer.
     */
    public void trialToLogin(String uuid, Observer<ObjectBean<UserInfo>> observer) {
        getApi().trialLogin(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same shape as trialToLogin but goes through trialLoginNew. It is also unsigned and returns
     * nothing.
     */
    public void trialToLoginNew(String uuid, Observer<ObjectBean<UserInfo>> observer) {
        getApi().trialLoginNew(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends the third-party identity (type, openid, unionid, avatar URL, nickname) along with the
     * current token and the stored uuid. Unlike most methods here it subscribes on
     * Schedulers.newThread(), so each call starts its own thread instead of borrowing one from the
     * IO pool.
     */
    public Subscription oauthLogin(String type, String openId, String unionid, String headImgUrl, String nickName, Observer<ObjectBean<UserInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("openid", openId);
        map.put("auth", getToken());
        map.put("unionid", unionid);
        map.put("avatar", headImgUrl);
        map.put("uuid", SPUtils.get("kuaima_uid"));
        map.put("nickname", nickName);
        map.put("platform", "android");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().oauthLogin(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends phone, SMS code and the AES-encrypted password, together with whatever token is
     * currently stored. All of them are signed with platform and ts.
     */
    public Subscription doRegister(String phone, String pwd, String code, Observer<ObjectBean<UserInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("auth", getToken());
        map.put("password", getAes(pwd));
        map.put("code", code);
        map.put("platform", "android");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends no auth token. Only phone, encrypted password, platform, code and ts go into the
     * signature. The response carries no typed data (ObjectBean<Object>).
     */
    public Subscription resetPWD(String phone, String pwd, String code, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", getAes(pwd));
        map.put("platform", "android");
        map.put("code", code);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().resetPWD(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends no token or platform. The device id comes from DeviceUtil, and the captcha argument
     * goes under the key "captcha_code" even though the parameter is named captcha_key; all of
     * these are signed.
     */
    public Subscription sendSMS(String phone, String captcha_key, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("ts", getTs());
        map.put("device", DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("captcha_code", captcha_key);
        map.put("sign", getSign(map));
        return getApi().sendSMS(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    /**
     * A token-only signed request. The result arrives typed as AssortedGroupBean, a
     * general-purpose bean that many reward and counter endpoints below also use.
     */
    public Subscription getUserInfo(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().userInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds the same three-key map as getUserInfo but calls userInfoPv, and the observer receives
     * a UserInfo instead.
     */
    public Subscription userInfoPv(Observer<ObjectBean<UserInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().userInfoPv(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs the token, the phone being bound and its SMS code together with ts.
     */
    public Subscription bindPhone(String phone,String code, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("phone",phone);
        map.put("code",code);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().bindPhone(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * The top_cate argument is sent twice, under "top_cate" and under "sex", both as decimal
     * strings. is_jingxuan is converted the same way, and channel comes from getChannelName. All
     * eight keys are put before sign.
     */
    public Subscription getBookStore(String part, int top_cate, int is_jingxuan, Observer<ArrayBean<BookStoreBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("part", part);
        map.put("platform", "android");
        map.put("top_cate", "" + top_cate);
        map.put("sex", "" + top_cate);
        map.put("is_jingxuan", "" + is_jingxuan);
        map.put("auth", getToken());
        map.put("channel", getChannelName());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getBookStore(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sent unsigned and without a token. All five arguments go positionally to getBookList, with
     * top_cate kept as an int.
     */
    public Subscription getMoreBookList(String partId, String limit, int top_cate, String sort, String extraParam, Observer<ArrayBean<BookNestedList>> observer) {
        return getApi().getBookList(partId, limit, top_cate, sort, extraParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Accepts a NetworkObserver rather than a plain Observer. platform is put before
     * signRequestMap, so auth, ts and platform are all covered by the sign.
     */
    public Subscription getLeisureBanner(NetworkObserver<ArrayBean<LeisureBannerBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("platform", "android");
        return getApi().getLeisureBanner(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Returns null without making a request when rotate_type is in banedBannerIds, when an
     * ad-gated case finds ad_pass equal to 0, or when the value falls to the default branch.
     * Callers must null-check the result before unsubscribing. Otherwise the rotate type is
     * translated into the server's banner type; for example, rotate_type 1 becomes type 83 and
     * rotate_type 4 becomes 82.
     */
    public Subscription getBanners(int rotate_type, String limit, Observer<ArrayBean<BannerBean>> observer) {
        // Linear scan of the 20-entry blocklist. A match returns before any map or API object is
        // built.
        for (int i : banedBannerIds) {
            if (rotate_type == i) {
                return null;
            }
        }
        Map<String, String> map = new HashMap<>();
        // maps the rotate type to the server's banner type
        int type;
        switch (rotate_type) {
            case 1:
                type = 83;
                break;
            case 2:
                type = 85;
                break;
            case 3:
                type = 84;
                break;
            case 4:
                type = 82;
                break;
            case 5:
                type = 86;
                break;
            case 6:
                type = 87;
                break;
            case 7:
                type = 88;
                break;
            case 8:
                type = 103;
                // For ad-gated rotate types, type is assigned first, but an ad_pass of 0 in
                // AppConfig ends the call with null before type is read again further down.
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 9:
                type = 94;
                break;
            case 10:
                type = 99;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 11:
                type = 107;
                break;
            case 12:
                type = 101;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 13:
                type = 104;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 14:
                type = 107;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 15:
                type = 106;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 16:
                type = 105;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 17:
                type = 108;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 18:
                type = 109;
                break;
            case 19:
                type = 112;
                if (AppConfig.getInstance().ad_pass == 0)
                    return null;
                break;
            case 20:
                type = 116;
                break;
            case 21:
                type = 123;
                break;
            case 22:
                type = 124;
                break;
            case 23:
                type = 126;
                break;
            case 24:
                type = 127;
                break;
            case 25:
                type = 128;
                break;
            case 26:
                type = 131;
                break;
            case 27:
                type = 132;
                break;
            case 28:
                type = 133;
                break;
            case 29:
                type = 134;
                break;
            case 30:
                type = 135;
                break;
            case 31:
                type = 136;
                break;
            case 32:
                type = 141;
                break;
            case 33:
                type = 142;
                break;
            case 34:
                type = 144;
                break;
            // Any rotate type outside the listed cases, such as 0, a negative number, or anything
            // above 34, produces no request.
            default:
                return null;
        }
        map.put("auth", getToken());
        map.put("type", "" + type);
        map.put("limit", limit);
        map.put("platform", "android");
        map.put("version", AppConfig.getInstance().getVersionName());
        // The sex value is read from the "user_sex" preference with 1 passed as the default. This
        // differs from getBookStore, where sex comes from the caller's argument.
        map.put("sex", "" + SPUtils.get("user_sex", 1));
        map.put("channel", ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL()));
        map.put("ts", getTs());
        // sign is computed only after all eight keys (auth, type, limit, platform, version, sex,
        // channel, ts) are in the map, so every one of them is covered.
        map.put("sign", getSign(map));
        APIs apis;
        // Rotate type 9, which maps to server type 94, takes its APIs instance from
        // RetrofitManager2.createShortRequest; every other type uses getApi.
        if (rotate_type == 9) {
            apis = RetrofitManager2.getInstance().createShortRequest(APIs.class);
        } else {
            apis = getApi();
        }
        return apis.getBanners(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * rotate_type is already a String here. top_cate is taken from the "user_sex" preference
     * (default 1), not from an argument, and the observer receives a single BannerBean rather than
     * a list.
     */
    public Subscription getReadAD(String rotate_type, Observer<ObjectBean<BannerBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("rotate_type", "" + rotate_type);
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("top_cate", "" + SPUtils.get("user_sex", 1));
        map.put("platform", "android");
        map.put("version", AppConfig.getInstance().getVersionName());
        map.put("channel", ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL()));
        map.put("sign", getSign(map));
        return getApi().getReadAD(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Only auth, book_id and ts are signed. The caller's no_chapter_content value is sent under
     * the key chapter_content.
     */
    public Subscription getBookDetails(String book_id, String no_chapter_content, Observer<ObjectBean<BookInfoBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        // added after signing, so it is not part of the signature
        map.put("chapter_content", no_chapter_content);
        return getApi().getBookDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs top_cate (as a decimal string), the token and ts. The result is a single BookRackData
     * object.
     */
    public Subscription getBookRackList(int top_cate, Observer<ObjectBean<BookRackData>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("top_cate", "" + top_cate);
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getBookRackList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends the same three signed keys as getBookRackList to a different endpoint, and the result
     * is an array of BookRackList instead.
     */
    public Subscription getBookRackListPv(int top_cate, Observer<ArrayBean<BookRackList>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("top_cate", "" + top_cate);
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getBookRackListPv(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Convenience overload that passes a null chapter_id, which the full overload then leaves out
     * of the map.
     */
    public Subscription addBookRack(String book_id, String chapter_sort, String add_from, Observer<ObjectBean<Object>> observer) {
        return addBookRack(book_id, null, chapter_sort, add_from, observer);
    }

    /**
     * add_from and chapter_id are put only when non-empty (TextUtils.isEmpty treats both null and
     * "" as empty); chapter_sort is always put. Because sign is computed after these conditional
     * puts, whichever optional keys are present are included in the signature.
     */
    public Subscription addBookRack(String book_id, String chapter_id, String chapter_sort, String add_from, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        if (!TextUtils.isEmpty(add_from))
            map.put("add_from", add_from);
        map.put("ts", getTs());
        map.put("chapter_sort", chapter_sort);
        if (chapter_id != null && !TextUtils.isEmpty(chapter_id))
            map.put("chapter_id", chapter_id);
        map.put("sign", getSign(map));
        return getApi().addBookRack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Sends sort_id and del_id exactly as the caller formatted them, signed with the token,
     * platform and ts. The response is typed as a BookRackList array, the same as
     * getBookRackListPv.
     */
    public Subscription editBookRack(String sort_id, String del_id, Observer<ArrayBean<BookRackList>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("del_id", del_id);
        map.put("sort_id", sort_id);
        map.put("platform", "android");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().editBookRack(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned, with sex converted to a decimal string. Nothing is returned, so the request cannot
     * be cancelled from here.
     */
    public void getCateList(int sex, Observer<ArrayBean<CateBean>> observer) {
        getApi().getCateList("" + sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Requests the category lists for "1" and "2" in parallel and merges them into one ArrayBean
     * for the observer. Nothing is returned.
     */
    public void getAllCateList(Observer<ArrayBean<CateBean>> observer) {
        // zip calls the combiner only once both responses have arrived. If either request fails,
        // the combined stream fails and the observer receives onError instead of a partial list.
        Observable.zip(getApi().getCateList("1"), getApi().getCateList("2"), (cateBeanObjectBean, cateBeanObjectBean2) -> {
            for (CateBean bean : cateBeanObjectBean2.data) {
                // Entries from the "2" response are given sex = 1 as they are appended to the "1"
                // response's data list, which is modified in place and returned. For example, 3
                // entries plus 2 entries gives 5, and the last 2 have sex 1. The first response's
                // data list must be non-null and modifiable.
                bean.sex = 1;
                cateBeanObjectBean.data.add(bean);
            }
            return cateBeanObjectBean;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request to the searchPage endpoint. The result is a list of search
     * recommendations.
     */
    public Subscription searchRec(Observer<ArrayBean<SearchRecBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));

        return getApi().searchPage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * limit and keywords are signed along with the token and ts, so any change to the keywords
     * produces a different sign.
     */
    public Subscription searchBook(String limit, String keywords, Observer<ObjectBean<SearchBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("limit", limit);
        map.put("keywords", keywords);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().searchBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends the rating as the string star for book_id, signed with the token and ts.
     */
    public Subscription gradeStar(String book_id,String star, Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("star", star);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().gradeStar(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned. The category id goes straight to the API method as its only argument.
     */
    public Subscription cateQuery(String cate_id, Observer<ObjectBean<CateScreenBean>> observer) {
        return getApi().cateQuery(cate_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned, with no arguments at all.
     */
    public Subscription cateWanbenQuery(Observer<ObjectBean<CateScreenBean>> observer) {
        return getApi().cateWanbenQuery()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned. The six caller values are passed positionally, and "android" is added as the last
     * argument. Nothing is returned.
     */
    public void cateQueryList(String sex, String source_id, String full_flag, String word_cnt, String tag, String limit, Observer<ArrayBean<BookListBean>> observer) {
        getApi().cateList(sex, source_id, full_flag, word_cnt, tag, limit, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The partId argument is sent under the key cate_id. The channel from getChannelName is
     * included in the signed keys.
     */
    public Subscription getRankList(String partId, String type, String limit, Observer<ArrayBean<BookListBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("limit", limit);
        map.put("cate_id", partId);
        map.put("type", type);
        map.put("ts", getTs());
        map.put("channel", getChannelName());
        map.put("sign", getSign(map));
        return getApi().rankData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned and sends no parameters.
     */
    public Subscription getRankMenu(Observer<ArrayBean<AssortedGroupBean>> observer) {
        return getApi().rankMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned. part and limit are passed positionally to freeList.
     */
    public Subscription freeList(String part,String limit,Observer<ObjectBean<FreeListBean>> observer) {
        return getApi().freeList(part,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The page argument is sent under the key "limit", signed together with book_id, the token and
     * ts.
     */
    public Subscription commentList(String book_id, String page,Observer<ObjectBean<DiscussBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("limit", page);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().commentList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned. comment_id and limit are passed positionally to the commentLDetails endpoint.
     */
    public Subscription commentDetails(String comment_id,String limit,Observer<ObjectBean<DiscussDetailsBean>> observer) {
        return getApi().commentLDetails(comment_id,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs the token, comment_id and ts for the comment-like endpoint.
     */
    public Subscription commentlike(String comment_id, Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("comment_id", comment_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().commentLikes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * top_cate is added only when non-empty, before signing, so the sign matches whichever set of
     * keys is actually sent. tag and cnt are always put.
     */
    public Subscription getBookRecomment(String tag,String cnt,String top_cate,Observer<ArrayBean<BookListBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("tag", tag);
        if (!TextUtils.isEmpty(top_cate))
            map.put("top_cate", top_cate);
        map.put("cnt", cnt);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getBookRecomment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * pId is sent under the key "pid" alongside book_id and content, and all are covered by the
     * sign.
     */
    public Subscription addComment(String book_id, String pId, String content, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("pid", pId);
        map.put("content", content);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().addComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The channel is resolved inline with the same arguments as getChannelName and is signed with
     * auth, book_id and ts.
     */
    public Subscription getBookChapter(String book_id, Observer<ObjectBean<CatelogListBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("ts", getTs());
        map.put("channel", ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL()));
        map.put("sign", getSign(map));

        return getApi().getBookChapter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds the same signed map as getBookChapter but returns the RxJava 2 Observable without
     * schedulers or a subscription, so the caller picks the threads and subscribes. ts and sign
     * are fixed when this method runs, not when the caller subscribes.
     */
    public io.reactivex.Observable< ObjectBean<CatelogListBean>> getBookChapter2(String book_id) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("ts", getTs());
        map.put("channel", ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL()));
        map.put("sign", getSign(map));
        return getApi2().getBookChapter2(map);
    }

    /**
     * Sends the map for one chapter read. Which chapter key is used depends on isMain, mark_id is
     * optional, and no_content is fixed to "0".
     */
    public Subscription readBook(String book_id, String chapter_id,String markId,boolean isMain,Observer<ObjectBean<ReadContentBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        // Exactly one chapter key is sent: chapter_id when isMain is true, otherwise
        // third_chapter_id, carrying the same chapter_id argument.
        if(isMain){
            map.put("chapter_id",chapter_id);
        } else{
            map.put("third_chapter_id",chapter_id);
        }
        // mark_id is put only for a non-empty markId, and before signing, so the sign always
        // matches the keys actually sent.
        if(!TextUtils.isEmpty(markId)) {
            map.put("mark_id", markId);
        }
        map.put("no_content", "0");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().readBook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds exactly the same map as readBook but returns the unsubscribed RxJava 2 Observable
     * from getApi2. The timestamp and sign are taken at call time, so a long delay before
     * subscribing sends an older ts.
     */
    public io.reactivex.Observable<ObjectBean<ReadContentBean>> readBook2(String book_id, String chapter_id, String markId, boolean isMain) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        if(isMain){
            map.put("chapter_id",chapter_id);
        } else{
            map.put("third_chapter_id",chapter_id);
        }
        if(!TextUtils.isEmpty(markId)) {
            map.put("mark_id", markId);
        }
        map.put("no_content", "0");
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi2().readBook2(map);
    }


    /**
     * readTime is passed through as a string under read_time and signed with book_id, the token
     * and ts.
     */
    public Subscription pushReadTime(String book_id, String readTime,Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("read_time", readTime);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().pushReadTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request. The result arrives as an AssortedGroupBean.
     */
    public Subscription getReadTime(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getReadTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs book_id with the token and ts. The observer receives the bookmark list for that book.
     */
    public Subscription getBookMarkList(String book_id,Observer<ArrayBean<BookMark>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getBookMarkList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends the same key set as addBookMark (sort_id as "sort", title as "chapter_title") but to
     * the synReanProgress endpoint. All values are passed through as strings.
     */
    public Subscription synReadProgress(String book_id,String chapter_id,String sort_id,String progress,String title,Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("chapter_id", chapter_id);
        map.put("sort", sort_id);
        map.put("book_id", book_id);
        map.put("chapter_title", title);
        map.put("progress", progress);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().synReanProgress(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * The keys match synReadProgress exactly; only the endpoint differs. sign is put last, so it
     * covers all six data keys plus ts.
     */
    public Subscription addBookMark(String book_id,String chapter_id,String sort_id,String progress,String title,Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("chapter_id", chapter_id);
        map.put("book_id", book_id);
        map.put("sort", sort_id);
        map.put("chapter_title", title);
        map.put("progress", progress);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().addBookMark(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Identifies the bookmark only by mark_id, signed with the token and ts.
     */
    public Subscription deleteBookMark(String mark_id,Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("mark_id", mark_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().deleteBookMark(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs book_id with the token and ts. The observer receives a ShareBean for that book.
     */
    public Subscription getShareData(String book_id,Observer<ObjectBean<ShareBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getShareData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The order_id argument is sent under the key "orderid" (no underscore), signed with the token
     * and ts.
     */
    public Subscription payInfo(String order_id,Observer<ObjectBean<PayInfo>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("orderid", order_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().payInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends the same key set as readPv (auth, book_id, chapter_id, ts, sign); only the endpoint
     * differs.
     */
    public Subscription finishLook(String book_id,String chapter_id, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("chapter_id",chapter_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().finishLook(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * Same signed keys as finishLook, sent to the readPv endpoint. The response carries no typed
     * data.
     */
    public Subscription readPv(String book_id,String chapter_id, Observer<ObjectBean<Object>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("book_id", book_id);
        map.put("chapter_id",chapter_id);
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().readPv(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned. pkg, version and channel are passed positionally, with "android" inserted as the
     * third argument.
     */
    public Subscription checkUpdate(String pkg,String version,String channel,Observer<ObjectBean<UpdateBean>> observer){
        return getApi().checkUpdate(pkg,version,"android",channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request. The result arrives as a single AssortedGroupBean.
     */
    public Subscription getRewardVideo(Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().getRewardVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs the same three keys as getRewardVideo, but the observer receives an array of
     * AssortedGroupBean.
     */
    public Subscription getSeeMovie(Observer<ArrayBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().getSeeMovie(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Sends only the fixed type value, with no token, ts or sign.
     */
    public Subscription getQQGroupInfo(Observer<ObjectBean<QQGroupBean>> observer) {
        Map<String,String> map = new HashMap<>();
        map.put("type", "mem_conf_qq");
        return getApi().getQQGroupInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unsigned and without a token. It sends the app's version name, a fixed version_setting
     * literal and the resolved channel, and the observer receives a plain String payload.
     */
    public Subscription getAdSwitch(Observer<ObjectBean<String>> observer) {
        Map<String,String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("version",AppConfig.getInstance().getVersionName());
        map.put("version_setting", "201214");
        map.put("channel", ChannelUtil.getChannel(AppApplication.getInstance().getApplicationContext(), CpsHelper.Companion.getDEFAULE_CHANNEL()));
        return getApi().getADSwitch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request; getLoginReward below sends the identical map to a different
     * endpoint.
     */
    public Subscription checkLoginReward(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String,String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign",getSign(map));
        return getApi().checkLoginReward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same three signed keys as checkLoginReward, sent to getLoginReward.
     */
    public Subscription getLoginReward(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String,String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign",getSign(map));
        return getApi().getLoginReward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request; getReadVideoAwardTime sends the same map to its own endpoint.
     */
    public Subscription getReadVideoAward(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String,String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getReadVideoAward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same signed keys as getReadVideoAward, sent to a different endpoint.
     */
    public Subscription getReadVideoAwardTime(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String,String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("sign", getSign(map));
        return getApi().getReadVideoAwardTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    /**
     * tag is fixed to "game_start_click". gid, game name and game type come from the caller, and
     * all are signed.
     */
    public Subscription gamePlayPV(String gid,String game_name,String game_type,Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("tag","game_start_click");
        map.put("gid",gid);
        map.put("game_name",game_name);
        map.put("game_type",game_type);
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().gamePlayPv(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs the token, platform and ts. The result is a list of GameListBean.
     */
    public Subscription gamePlayList(Observer<ArrayBean<GameListBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().gamePlayList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same signed keys as gamePlayList, sent to the banner endpoint.
     */
    public Subscription gameGameBannerList(Observer<ArrayBean<GameBannerBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().gameGameBannerList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    /**
     * The game id is sent under "id" with the token and platform and covered by the sign.
     */
    public Subscription gameDetails(String id,Observer<ObjectBean<GameBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("id",id);
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().gameDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The type int is sent as a decimal string, and the device id uses the key "device" here,
     * whereas gameDetailsUserInfo uses "device_id".
     */
    public Subscription gameDetailsTaskList(int type,String id,Observer<ArrayBean<GameTaskBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("type",""+type);
        map.put("device",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("id",id);
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().gameDetailsTaskList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * The device id from DeviceUtil is sent under "device_id" and signed together with gid and
     * game_type.
     */
    public Subscription gameDetailsUserInfo(String gid,String game_type,Observer<ObjectBean<GameBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("gid",gid);
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("game_type",game_type);
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().gameDetailsUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Convenience overload that passes "" as reward_id, so the reward_id key is still present in
     * the map and signed.
     */
    public Subscription putH5GameTime(String gid,String game_type,long time,Observer<ObjectBean<AssortedGroupBean>> observer){
        return putH5GameTime(gid,game_type,time,"",observer);
    }

    /**
     * The map is a raw Map, so its entries are not type-checked. time is sent as the decimal
     * string of the long (for example 90 becomes "90"), and reward_id is always put, even when
     * empty.
     */
    public Subscription putH5GameTime(String gid,String game_type,long time,String reward_id,Observer<ObjectBean<AssortedGroupBean>> observer){
        Map map = new HashMap<>();
        map.put("auth",getToken());
        map.put("gid",gid);
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("game_type",game_type);
        map.put("play_time",""+time);
        map.put("reward_id",reward_id);
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().putH5GameTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Sends twelve signed keys: the caller's eight reward and game values plus auth, device_id,
     * platform and ts. A copy without auth is logged before the request goes out.
     */
    public Subscription getGameAward(String gid,String game_type,String reward_type,String reward_name,String vip_time,String mb_num,String reward_id,String game_name,Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("gid",gid);
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("game_type",game_type);
        map.put("game_name",game_name);
        map.put("reward_id",reward_id);
        map.put("reward_name",reward_name);
        map.put("vip_time",vip_time);
        map.put("platform","android");
        map.put("mb_num",mb_num);
        map.put("reward_type",reward_type);
        map.put("ts",getTs());
        map.put("sign",getSign(map));

        // the auth token is kept out of the log
        Map<String,String> logMap = new HashMap<>(map);
        // The copy constructor gives a separate map, so removing auth here affects only the logged
        // copy and leaves the map sent to getGameAward unchanged.
        logMap.remove("auth");
        Logger.log(logMap.toString());
        return getApi().getGameAward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The model argument is sent under "type" and money as the caller's string, both signed with
     * the token, platform and ts.
     */
    public Subscription doTx(String model,String money,Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("money",money);
        map.put("platform","android");
        map.put("type",model);
        map.put("sign",getSign(map));
        return getApi().doTx(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Sends no token. Only ts, the device id under "device" and platform are signed.
     */
    public Subscription doYZ(Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("ts",getTs());
        map.put("device",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("platform","android");
        map.put("sign",getSign(map));
        return getApi().doYZ(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * top_cate and is_jingxuan are converted from int to decimal strings, and mod_code is passed
     * through. All are signed with the token.
     */
    public Subscription getNodeBookList(int top_cate,String mod_code,int is_jingxuan,Observer<ArrayBean<BookListBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("top_cate",""+top_cate);
        map.put("is_jingxuan",""+is_jingxuan);
        map.put("platform","android");
        map.put("mod_code",mod_code);
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().getNodeBookList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Signs platform, the token and ts. The observer receives a single VipIcon.
     */
    public Subscription getVipIcon(Observer<ObjectBean<VipIcon>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("platform","android");
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().getVipIcon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * top_cate is taken here as a String and sent unchanged, along with part and platform, all
     * covered by the sign.
     */
    public Subscription getVipList(String part,String top_cate,Observer<ObjectBean<VipFreeListBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("platform","android");
        map.put("part",part);
        map.put("top_cate",top_cate);
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().getVipList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request. The result arrives as an AssortedGroupBean.
     */
    public Subscription getDayReadTime(Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().getDayReadTime(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * Sends book_id, chapter_id, chapter_list and chapter_sort exactly as the caller formatted
     * them, all signed. The observer receives an UnlockedChapterBean.
     */
    public Subscription readVipVideo(String book_id,String chapter_id,String chapter_list,String chapter_sort,
                                     Observer<ObjectBean<UnlockedChapterBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("book_id",book_id);
        map.put("chapter_id",chapter_id);
        map.put("chapter_list",chapter_list);
        map.put("chapter_sort",chapter_sort);
        map.put("sign",getSign(map));
        return getApi().readVipVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }



    /**
     * Signs the token, the device id under "device" and ts. verifyNewMemberReward sends the same
     * keys to a different endpoint.
     */
    public Subscription postNewMemberReward(Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("device",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("ts",getTs());
        map.put("sign",getSign(map));
        return getApi().postNewMemberReward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same signed keys as postNewMemberReward, put in a different order. Order does not matter to
     * the map itself, and getSign receives the same set of entries.
     */
    public Subscription verifyNewMemberReward(Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("device",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("sign",getSign(map));
        return getApi().verifyNewMemberReward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The el argument is sent as "keywords" together with the device id, the token and platform,
     * all signed.
     */
    public Subscription getSearchFocus(String el,Observer<ArrayBean<SearchFocusBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("platform","android");
        map.put("keywords",el);
        map.put("device",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("sign",getSign(map));
        return getApi().getSearchFocus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * page is passed through as a string and signed with the token and ts.
     */
    public Subscription getReadRecord(String page, Observer<ArrayBean<ReadRecordBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("page",page);
        map.put("sign",getSign(map));

        return getApi().getReadRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends no record id, only the token and ts, to the deleteReadRecord endpoint.
     */
    public Subscription deleteAllReadRecord( Observer<ObjectBean<Object>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));

        return getApi().deleteReadRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * A token-only signed request. The observer receives a single CouponBean.
     */
    public Subscription getCouponList(Observer<ObjectBean<CouponBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("sign",getSign(map));

        return getApi().getCouponList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * third_code, reward_type ("mb") and reward_name are fixed literals. reward_num goes under
     * mb_num, and the caller's gid and game_name are signed with them.
     */
    public Subscription sendBaoQuGameReward(String reward_num,String game_name,String gid,Observer<ObjectBean<Object>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("gid",gid);
        map.put("third_code","baoqu");
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("reward_type","mb");
        map.put("reward_name","\u5c0f\u6e38\u620f\u5956\u52b1");
        map.put("mb_num",reward_num);
        map.put("platform","android");
        map.put("game_name",game_name);
        map.put("sign",getSign(map));
        return getApi().sendBaoQuGameReward(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * The part argument is sent twice, under "top_cate" and under "sex", together with the token
     * and the device id, all signed.
     */
    public Subscription bookStoreCustomize(String part,Observer<ArrayBean<BookStoreBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("top_cate",part);
        map.put("ts",getTs());
        map.put("sex",part);
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("sign",getSign(map));
        return getApi().bookStoreCustomize(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends no token. short_name, the device id and ts are signed.
     */
    public Subscription getChannelToJumpPage(String short_name,Observer<ObjectBean<NewFirstBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("ts",getTs());
        map.put("short_name",short_name);
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("sign",getSign(map));
        return getApi().getChannelToJumpPage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends no parameters at all, so there is no ts or sign.
     */
    public Subscription getKid(Observer<ObjectBean<AssortedGroupBean>> observer){
        return getApi().getKuaimaDeviceId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs the token, ts and the device id under "device_id". The result is a list of
     * ConvertBean.
     */
    public Subscription getConvertList(Observer<ArrayBean<ConvertBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("sign",getSign(map));
        return getApi().getConvertList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * The page key is always put with an empty value and is included in the signed keys.
     */
    public Subscription getTasteList(Observer<ObjectBean<TasteNetBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("page","");
        map.put("sign",getSign(map));
        return getApi().getTasteList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * uid is read from the "user_id" preference at call time, and list is passed through as the
     * caller formatted it. The observer receives a list wrapped in an ObjectBean, not an
     * ArrayBean.
     */
    public Subscription getTasteRecommendList(String list,Observer<ObjectBean<List<TasteRecomendBean>>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("auth",getToken());
        map.put("ts",getTs());
        map.put("uid",SPUtils.get("user_id"));
        map.put("page","");
        map.put("list",list);
        map.put("sign",getSign(map));
        return getApi().getTasteRecommendList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Signs platform, ts, the token and the device id, and sends them to the gameList endpoint.
     */
    public Subscription getLeisureGameList(Observer<ArrayBean<LeisureGameBean>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("auth",getToken());
        map.put("device_id",DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("sign",getSign(map));
        return getApi().gameList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends only the base signed map from getBasedRequestMap (auth, ts, sign).
     */
    public Subscription getH5GameUrl(Observer<ObjectBean<H5GameBean>> observer) {
        return getApi().getH5GameUrl(getBasedRequestMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Signs platform, ts, gid, game_name, game_type and the token for the bqGamePv endpoint.
     */
    public Subscription baoQuGamePv(String gid,String game_name,String game_type,Observer<ObjectBean<Object>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("gid",gid);
        map.put("game_name",game_name);
        map.put("game_type",game_type);
        map.put("auth",getToken());
        map.put("sign",getSign(map));
        return getApi().bqGamePv(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }




    /**
     * The caller's tag is signed together with platform, ts, the extra key and the token, and sent
     * to mdGamePv.
     */
    public Subscription xXGameMdPv(String tag,String extra,Observer<ObjectBean<Object>> observer){
        Map<String,String> map = new HashMap<>();
        map.put("platform","android");
        map.put("ts",getTs());
        map.put("tag",tag);
        map.put("extra","");
        map.put("auth",getToken());
        map.put("sign",getSign(map));
        return getApi().mdGamePv(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends the version code from AppConfig.getVersionCode rather than the version name used by
     * getBanners and getAdSwitch. The observer receives a bare BaseBean with no data payload.
     */
    public Subscription updatedWelfare(Observer<BaseBean> observer){
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("device_id", DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("version",AppConfig.getInstance().getVersionCode());
        map.put("platform", "android");
        return getApi().updatedWelfare(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * channel_name is CpsHelper's default channel taken directly, not the channel resolved through
     * ChannelUtil. Signing happens via signRequestMap after all six keys are in.
     */
    public Subscription getUpdatedWelfareDialogSwitch(Observer<ObjectBean<AssortedGroupBean>> observer){
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("device_id", DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        map.put("version",AppConfig.getInstance().getVersionCode());
        map.put("platform", "android");
        map.put("channel_name", CpsHelper.Companion.getDEFAULE_CHANNEL());
        return getApi().updatedWelfareDialogSwitch(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * top_cate is fixed to "3". Nothing is returned, so the request cannot be cancelled from here.
     */
    public void getSubjectList(Observer<ArrayBean<BookListBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("platform", "android");
        map.put("top_cate", "3");
        getApi().getSubjectList(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * ad_id is signed with the token and ts through signRequestMap, and the result is a
     * SubjectDetailBean.
     */
    public void getSubjectDetail(String ad_id, Observer<ObjectBean<SubjectDetailBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("ad_id", ad_id);
        getApi().getSubjectDetail(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The keys bookid and chapterid have no underscore while chapter_sort has one. They must stay
     * exactly as written, because the map keys are what gets sent and signed.
     */
    public void buyChapter(String bookId, String chapterId, String chapterSort, Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("bookid", bookId);
        map.put("chapterid", chapterId);
        map.put("chapter_sort", chapterSort);
        getApi().buyChapter(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * isAuto is passed through as a string under is_auto and signed with book_id, the token and
     * ts.
     */
    public void autoBuyChapter(String bookId, String isAuto, Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("book_id", bookId);
        map.put("is_auto", isAuto);
        getApi().autoBuyChapter(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * couponId is sent under the camel-case key "couponId" and payType under "paytype". extra is
     * passed through, and all are signed before the order request is sent.
     */
    public void payCreateOrder(String money, String payType, String extra, String couponId, Observer<ObjectBean<PayOrderBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("money", money);
        map.put("paytype", payType);
        map.put("couponId", couponId);
        map.put("platform", "android");
        map.put("extra", extra);
        getApi().payCreateOrder(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs only the token, ts and platform for the order page-view endpoint.
     */
    public void payCreateOrderPV(Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("platform", "android");
        getApi().payCreateOrderPV(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * type is passed through and signed with the token, ts and platform.
     */
    public void readRecommendBookPV(String type, Observer<ObjectBean<AssortedGroupBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("type", type);
        map.put("platform", "android");
        getApi().readRecommendBookPV(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * top_cate comes from the "user_sex" preference with 1 passed as the default, not from an
     * argument.
     */
    public void readRecommendBook(Observer<ObjectBean<BookListBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("auth", getToken());
        map.put("ts", getTs());
        map.put("top_cate", SPUtils.get("user_sex", 1) + "");
        map.put("platform", "android");
        getApi().readRecommendBook(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Sends no token. type goes out as "sex", page as its decimal string, pagesize is fixed at 10
     * and tag at "findPage", all signed.
     */
    public void discoverList(int type, int page, Observer<ArrayBean<DiscoverBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("ts", getTs());
        map.put("platform", "android");
        map.put("tag", "findPage");
        map.put("sex", String.valueOf(type));
        map.put("page", String.valueOf(page));
        map.put("pagesize", String.valueOf(10));
        getApi().discoverList(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fire-and-forget: the map is sent exactly as the caller built it, with no ts or sign added
     * here, and the response is discarded. The empty error lambda is needed because RxJava 1
     * throws OnErrorNotImplementedException when a subscriber without an error handler receives an
     * error.
     */
    public void discoverArderPage(Map<String, String> map) {
        getApi().discoverArderPage(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                }, throwable -> {
                });
    }

    /**
     * Same fire-and-forget pattern as discoverArderPage, on a fresh thread from
     * Schedulers.newThread(); both the result and any error are ignored.
     */
    public void recommendArderPage(Map<String, String> map) {
        getApi().recommendArderPage(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                }, throwable -> {
                });
    }

    /**
     * Sends no token. ts, platform and device_id are signed through signRequestMap.
     */
    public void leisureGameList(Observer<ArrayBean<LeisureTypeBean>> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("ts", getTs());
        map.put("platform", "android");
        map.put("device_id", DeviceUtil.getAndroidUniqueID(AppApplication.getInstance().getApplicationContext()));
        getApi().getLeisureGameList(signRequestMap(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends only the base signed map (auth, ts, sign). The observer receives a single
     * RecentReadBean.
     */
    public void getRecentReadData(Observer<ObjectBean<RecentReadBean>> observer) {
        getApi().getRecentReadData(getBasedRequestMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


}
