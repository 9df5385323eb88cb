/*
 * Shared string constants and fixed values, grouped into nested interfaces: top-level names, fixed
 * values, identifier strings, statistic names and a file path. Fields of an interface are
 * implicitly public, static and final, and nested interfaces are implicitly static, so they are
 * used as Constant.IDS.GDTID and the like without any instance.
 */
package com.teltarix.kmreader.data;

import android.os.Environment;

import java.io.File;

public interface Constant {

    /**
     * Several values add an underscore prefix or a number, so the stored text differs from the
     * constant name, e.g. NUM is "_num" and STATUS is "_status".
     */
    String CHANNEL = "channel";
    String THIRD_BOOK_ID = "third_book_id";//三方渠道展示书籍
    String SEX = "sex";
    String TITLE = "title";
    String ICON = "icon";
    String LINK = "link";
    String LINK2 = "link2";
    String FLAG = "flag";
    String DATA = "data";
    /**
     * ID, ID2 and ID3 hold "_id1", "_id2" and "_id3"; the number in the value starts at 1 even for
     * the plain ID.
     */
    String ID = "_id1";
    String ID2 = "_id2";
    String ID3 = "_id3";
    String MARK = "mark";
    String READ_PROGRESS = "read_progress";//阅读位置
    String NUM = "_num";
    String TAG = "tag";
    String STATUS = "_status";
    String LOGINDEFAULT = "_loginDefault";//登陆弹框
    String ISLOCKSCREEN = "_lockscreen";//锁屏广告
    String WEBRIGHTTXT = "_web_right_txt";//网页右上角文字
    String QUERY_PARAMETERS = "query_parameters";
    /**
     * ISBOOKINFO is the only value here in upper case, matching its name exactly.
     */
    String ISBOOKINFO = "ISBOOKINFO";
    String AFTER_LOGIN_BEHAVIOR = "after_login_behavior";//登陆之后的行为

    /**
     * Fixed values: two key strings, an int service id and the platform string "android".
     */
    interface FixValue {
        String SIGNKEY = "YOUR_SIGN_KEY";
        String AESKEY = "YOUR_AES_KEY";
        int SERVICE_ID = 11886;
        String PLATFORM = "android";
    }

    /**
     * Identifier strings; names ending in _CSJ, _GDT or _BAIDU come in parallel sets for the same
     * slot, and a trailing _T names a separate id beside the one without it.
     */
    interface IDS {
        String GDTID = "YOUR_GDT_APP_ID";              //广点通id

        String TOUTIAO_APP_ID = "YOUR_TOUTIAO_APP_ID";          //头条广告id
        String CSJID = "YOUR_CSJ_APP_ID";
        String BQ_APP_ID = "YOUR_BQ_APP_ID";
        /**
         * BQ_APP_HOST is the only entry here that holds a URL rather than an id.
         */
        String BQ_APP_HOST = "https://game-sdk.example";
        String BQ_BANNER_POSID = "YOUR_BQ_BANNER_POSID";
        String BQ_REWARD_VIDEO_POSID = "YOUR_BQ_REWARD_VIDEO_POSID";
        String BQ_FULL_VIDEO_POSID = "YOUR_BQ_FULL_VIDEO_POSID";
        String BQ_EXPRESS_POSID = "YOUR_BQ_EXPRESS_POSID";
        String K_17_APP_ID = "YOUR_K17_APP_ID";
        String K_17_APP_SECRET = "YOUR_K17_APP_SECRET";
        String SPLASH_AD_ID_CSJ_T = "YOUR_SPLASH_AD_ID_CSJ_T";
        String SPLASH_AD_ID_CSJ = "YOUR_SPLASH_AD_ID_CSJ";//开屏广告

        String SPLASH_AD_ID_GDT_T = "YOUR_SPLASH_AD_ID_GDT_T";
        String SPLASH_AD_ID_GDT = "YOUR_SPLASH_AD_ID_GDT";//开屏广告
        String SPLASH_AD_ID_BAIDU = "YOUR_SPLASH_AD_ID_BAIDU";//百度开屏广告
        String BOOK_WANBEN_LIST_AD_ID_CSJ = "YOUR_BOOK_WANBEN_LIST_AD_ID_CSJ";//无本列表广告id
        String BOOK_WANBEN_LIST_AD_ID_GDT = "YOUR_BOOK_WANBEN_LIST_AD_ID_GDT";//无本列表广告id

        String BOOK_CLASSIFY_TOP_AD_ID_CSJ = "YOUR_BOOK_CLASSIFY_TOP_AD_ID_CSJ";//书籍分类顶部广告id
        String BOOK_CLASSIFY_TOP_AD_ID_GDT = "YOUR_BOOK_CLASSIFY_TOP_AD_ID_GDT";//书籍分类顶部广告id

        String BOOK_CLASSIFY_LIST_AD_ID_CSJ = "YOUR_BOOK_CLASSIFY_LIST_AD_ID_CSJ";//书籍分类列表广告id
        String BOOK_CLASSIFY_LIST_AD_ID_GDT = "YOUR_BOOK_CLASSIFY_LIST_AD_ID_GDT";//书籍分类列表广告id

        String BOOK_RACK_TOP_AD_ID_CSJ = "YOUR_BOOK_RACK_TOP_AD_ID_CSJ";//书架广告id
        String BOOK_RACK_TOP_AD_ID_GDT = "YOUR_BOOK_RACK_TOP_AD_ID_GDT";//书架广告id

        String BOOK_INFO_AD_ID_CSJ = "YOUR_BOOK_INFO_AD_ID_CSJ";//书籍信息页广告id
        String BOOK_INFO_AD_ID_GDT = "YOUR_BOOK_INFO_AD_ID_GDT";//书籍信息页广告id


        String BOOK_CATELOG_TOP_AD_ID_CSJ = "YOUR_BOOK_CATELOG_TOP_AD_ID_CSJ";//目录广告id
        String BOOK_CATELOG_TOP_AD_ID_GDT = "YOUR_BOOK_CATELOG_TOP_AD_ID_GDT";//目录广告id

        String BOOK_READ_PAGE_AD_ID_CSJ = "YOUR_BOOK_READ_PAGE_AD_ID_CSJ";//阅读页广告id
        String BOOK_READ_PAGE_AD_ID_GDT = "YOUR_BOOK_READ_PAGE_AD_ID_GDT";//阅读页广告id
        String BOOK_READ_PAGE_AD_ID_BAIDU = "YOUR_BOOK_READ_PAGE_AD_ID_BAIDU";//阅读页广告id
        String BOOK_READ_BOTTOM_AD_ID_CSJ = "YOUR_BOOK_READ_BOTTOM_AD_ID_CSJ";//阅读底部广告id
        String BOOK_READ_BOTTOM_AD_ID_GDT = "YOUR_BOOK_READ_BOTTOM_AD_ID_GDT";//阅读底部广告id
        String BOOK_READ_BOTTOM_AD_ID_BAIDU = "YOUR_BOOK_READ_BOTTOM_AD_ID_BAIDU";//阅读底部广告id

        String BOOK_READ_PAGE_TITLE_AD_ID_CSJ = "YOUR_BOOK_READ_PAGE_TITLE_AD_ID_CSJ";//阅读页头部广告id
        String READ_SINGLEPAGE_AD_T = "YOUR_READ_SINGLEPAGE_AD_T";//阅读页共享广告位t
        String BOOK_READ_FINISH_AD_ID_CSJ = "YOUR_BOOK_READ_FINISH_AD_ID_CSJ";//阅读完结页广告id
        String BOOK_READ_FINISH_AD_ID_GDT = "YOUR_BOOK_READ_FINISH_AD_ID_GDT";//阅读完结页广告id
        String BOOK_READ_VIP_VIDEO_FULL_CSJ = "YOUR_BOOK_READ_VIP_VIDEO_FULL_CSJ";//vip全屏视频广告id
        String BOOK_READ_VIP_VIDEO_FULL_CSJ_T = "YOUR_BOOK_READ_VIP_VIDEO_FULL_CSJ_T";//vip全屏视频广告id
        String BOOK_READ_VIP_VIDEO_FULL_GDT = "YOUR_BOOK_READ_VIP_VIDEO_FULL_GDT";//vip全屏视频广告id
        String BOOK_READ_VIP_VIDEO_FULL_GDT_T = "YOUR_BOOK_READ_VIP_VIDEO_FULL_GDT_T";//vip全屏视频广告id

        String BOOK_READ_VIDEO_FULL_CSJ = "YOUR_BOOK_READ_VIDEO_FULL_CSJ";//csj全屏视频广告id
        String VIDEO_FULL_GDT = "YOUR_VIDEO_FULL_GDT";//广点通全屏视频广告id
        String VIDEO_FULL_BAIDU = "YOUR_VIDEO_FULL_BAIDU";//百度全屏视频广告id
        String MISSION_AWARD_AD_ID = "YOUR_MISSION_AWARD_AD_ID";//还书任务id

        String MISSION_AWARD_VIDEO_FULL_CSJ = "YOUR_MISSION_AWARD_VIDEO_FULL_CSJ";//还书任务全屏视频广告id
        String MISSION_AWARD_VIDEO_FULL_GDT = "YOUR_MISSION_AWARD_VIDEO_FULL_GDT";//广点通还书任务全屏视频广告id
        String BAIDUID = "YOUR_BAIDU_APP_ID";//百度id
    }

    /**
     * Each value is the lower-case snake-case form of its constant name, e.g. BOOK_TYPE is
     * "book_type".
     */
    interface Statistic {

        String BOOK_RACK_TOP_AD = "book_rack_top_ad";//书架页banner广告点击

        String BOOK_TYPE = "book_type";//书籍类型
        String BOOK_NAME = "book_name";//书籍名称
        String BOOK_RACK_ROTATE_RECOMMEND = "book_rack_rotate_recommend";//书架页轮播推荐
        String BOOK_RACK_FIXED_RECOMMEND = "book_rack_fixed_recommend";//书架页固定推荐
        String BOOK_RACK_RECOMMEND_BOOK = "book_rack_recommend_book";//书架页推荐书籍
    }

    /**
     * SHARE_IMG_PATH is not a compile-time constant, so it is computed once, when PATH is first
     * used, as the external storage root plus separator, "DCIM", separator and "km"; e.g. a root
     * of /storage/emulated/0 gives /storage/emulated/0/DCIM/km. It has no trailing separator, so
     * callers add one before a file name.
     */
    interface PATH {
        String SHARE_IMG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "km";
    }


}
