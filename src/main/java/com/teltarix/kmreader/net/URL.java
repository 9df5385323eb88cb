/*
 * Endpoint addresses for the app, kept as constants in one interface with two nested groups. The
 * top level holds the production and test base addresses, and relative API paths that have no
 * leading slash. H5URL builds absolute web page addresses from the H5 base that AppConfig returns.
 * CPSURL builds absolute tracking addresses from the CPS base that AppConfig returns. The fields
 * that call AppConfig are not compile-time constants, so they are computed once, when their
 * interface is first initialized. A base address AppConfig returns after that point is not picked
 * up.
 */
package com.teltarix.kmreader.net;

import com.teltarix.kmreader.AppConfig;

public interface URL {
    /**
     * Production bases. BASE_URL has no trailing slash while the endpoint paths below have no
     * leading slash, so whatever joins them must add the separator.
     */
    String BASE_H5 = "https://h5.reader.example/";
    String BASE_URL = "https://api.reader.example";
    String CPS_BASE = "https://cps.reader.example/";

    /**
     * Test counterparts of the three production bases, using plain http instead of https.
     */
    String BASE_H5_DEV = "http://test.h5.reader.example/";
    String BASE_URL_DEV = "http://test.api.reader.example";
    String CPS_BASE_DEV = "http://test.cps.reader.example/";

    /**
     * Web pages reached through the jump page: a suffix appended here becomes the value of the
     * page query parameter. For example, USER_LEVEL is the H5 base followed by
     * "public/jump?page=level".
     */
    String BASE_H5_JUMP = AppConfig.getInstance().getBaseH5Url() + "public/jump?page=";

    /**
     * Relative paths are used exactly as written, including case. GAME_PV and BAOQU_GAME_PV differ
     * only in the case of their first letter, and LEISURE_BANNER and GET_GAME_BANNER_LIST hold the
     * same string.
     */
    String SEND_SMS = "member/sendSmsCode";
    String LOGIN_PWD = "member/phonePwdLogin";
    String LOGIN_CODE = "member/phoneCodeLogin";
    String LOGIN_TPOS = "oauth/appLogin";
    String BIND_PHONE = "member/bindPhone";
    String YOUKE = "member/trial";
    String YOUKE_NEW = "member/trial_new";
    String REGISTER = "member/phonePwdRegister";
    String RESET_PWD = "member/resetPwd";
    String SEARCH_BOOK = "search/query";
    String SEARCH_PAGE = "search/page";
    String BOOKSTORE = "main/index";
    String BOOKSTORE_CUSTOMIZE = "main/customize";
    String COMMENT_LIST = "comment/bookComment";
    String RECOMMENT_BOOK = "tuijian/book";
    String MOREBOOK_LIST = "book/block";


    String BOOK_INFO = "book/detail";
    String ADD_BOOKRACK = "book/collectAdd";
    String BOOKRACK_LIST = "book/collectListV1";
    String BOOKRACK_PV = "Book/collectListClick";
    String EDIT_BOOKRACK_LIST = "book/collectEdit";
    String READ_BOOK = "read/content";
    String SYN_READ_PROGRESS = "read/synProgress";
    String GRADE_STAR = "book/score";
    String ADD_COMMENT = "comment/addComment";
    String COMMENT_DETAILS = "comment/commentDetail";
    String COMMENT_LIKE = "comment/commentLike";
    String BOOK_CHAPTER = "book/chapterV2";
    String PAY_CHAPTER = "coinSpend/buyBook";
    String AUTO_PAY_CHAPTER = "book/saveAutoCurrency";
    String CREATE_ORDER = "pay/createOrder";
    String USER_TX = "pay/beginWithdraw";
    String USER_INFO = "member/userinfo";
    String BOOKMARK_ADD = "book/addBookmark";
    String BOOKMARK_LIST = "book/bookmark";
    String BOOKMARK_DELETE = "book/deleBookmark";
    String PAY_INFO = "pay/orderinfo";
    String USER_YZ = "Captcha/getImg";


    String CATE_LIST = "cate/cateList";
    String LIST_CATE = "cate/query";
    String QUERY_CATE = "cate/queryCondition";
    String FREE_LIST = "cate/free";
    String RANK_MENU = "rank/option";
    String RANK_DATA = "rank/data";
    String GET_KUAIMA_DEVICE_ID = "member/getDevice";
    String GET_READ_TIME = "task/readtime";
    String USER_INFO_PV = "Member/userinfoClick";
    String CREATE_ORDER_PV = "Tongji/payDetenCurrency";
    String RECOMMEND_ARDER_PAGE = "Tongji/bookStoreLog";
    String DISCOVER_ARDER_PAGE = "Tongji/allPageLog";
    String PUSH_READ_TIME = "memberlog/readtime";
    String READ_ADS = "Operation/adRead";
    String BANNER_FLAG = "Operation/ad";
    String SHARE_INFO = "Operation/shareData";
    String READ_PV = "memberlog/chapterClickLog";

    String GET_SEARCH_FOCUS = "Search/hotSearch";

    String NODE_BOOK_LIST = "tuijian/fromModSet";

    String QUERY_CATE_WANBEN = "cate/wanbenCondition"; //万本查询接口
    String FINISH_CHAPTER = "memberlog/finishChapter"; //章节结束时调用接口

    String REWARD_VIDEO = "Reward/seeAd";
    String TASTE_LIST = "book/readTasteList";
    String TASTS_RECOMMEND_LIST = "book/readTasteOpt";
    String UPDATED_WELFARE = "vip/getVipMessage";
    String UPDATED_WELFARE_DIALOG_SWITCH = "vip/getVipTc";
    String READ_VIP_FREE_TO_3 = "book/watchad";
    String LEISURE_BANNER = "Game/gameBannerList";
    String LEISURE_LIST = "Game/gameLists2";
    String GET_LOGIN_REWARD = "member/getRegMoney";
    String LOGIN_REWARD = "member/hasGetRegMoney";
    String GAME_PV = "Log/gamePv";
    String GAME_SHARE = "Share/getImg";
    String SUBJECT_LIST = "book/special_list";
    String SUBJECT_DETAIL = "book/special";
    String COUPON_LIST = "member/couponList";
    String BAOQU_GAME_PV = "log/gamePv";
    String BAOQU_GAME_REWARD = "Game/getThirdGameReward";

    String GET_GAME_LIST = "Game/gameLists";
    String GET_GAME_BANNER_LIST = "Game/gameBannerList";
    String GET_GAME_DETAILS = "Game/gameDetail";
    String GAME_MD_PV = "log/gameMdPv";
    String GET_DAY_READTIME = "Read/getDayReadTime";
    String VIP_BOOK_RECOMMEND = "Book/vipBookDeten";
    String VIP_BOOK_RECOMMEND_PV = "Tongji/vipBookDeten";
    String DELETE_ALL_READ_RECORD = "member/readlogdel";

    String GET_READ_RECORD = "member/readlog";
    String GET_GAME_USER_INFO = "Game/getUserGameInfo";
    String GET_GAME_TASKS_LIST = "Game/gameReward";
    String GET_GAME_GET_TASK = "Game/getGameReward";
    String POST_NEWMEMBER_REWARD = "Reward/receiveReward";
    String VERIFY_NEWMEMBER_REWARD = "Reward/getReceiveReward";
    String GET_GAME_H5_PLAYTIME = "Game/setPlayTime";
    String BOOK_STORE_RECENT_READ = "Main/recentlyReadPop";
    String GAME_H5GAME_URL = "game/H5gameUrl";//获取游戏链接
    String DISCOVER_LIST = "News/getNewsList";//获取发现列表
    String REWARD_SEE_MOVIE = "Reward/seeMovie";//弹窗观看视频加金币

    String CHECK_UPDATE = "app/checkUpdate";
    String GET_VIP_ICON = "Vip/getVipIcon";
    String GET_VIP_LIST = "Main/vip";

    String GET_READ_AD_AWARD = "Book/seeAdFree";//发送观看广告获取的阅读时长
    String GET_READ_AD_AWARD_TIME = "Book/getSeeAdFree";//获取当前观看广告获取的阅读时长
    /**
     * This path alone carries a ".html" suffix, so it must not be rebuilt from the pattern of the
     * other paths.
     */
    String AD_SWITCH = "App/getConfEncrypt.html";//获取广告开关

    String GETCHANNELTOJUMPPAGE = "channel/enterChannel";
    String GETCONVERTLIST = "ExchangeCode/ex_code_log";
    String GET_QQGROUP_INFO = "App/getConfFromDic";//获取用户QQ等信息

    /**
     * Absolute web page addresses. Each one is fixed when H5URL is first initialized, from the
     * base that AppConfig returns at that moment.
     */
    interface H5URL {
        String USER_PROTOCOL = AppConfig.getInstance().getBaseH5Url() + "page/protocol";
        String USER_LEVEL = BASE_H5_JUMP + "level";//用户等级
        String USER_MESSAGE = BASE_H5_JUMP + "message";//消息中心
        String USER_HOBBY = BASE_H5_JUMP + "favorite";//兴趣偏好
        String USER_READ_LOG = BASE_H5_JUMP + "readlog";//阅读历史
        String USER_COIN_LOG = BASE_H5_JUMP + "coin_log";//万币记录
        String USER_TICKET_LOG = BASE_H5_JUMP + "ticket_log";//电子券记录
        String USER_TASK = BASE_H5_JUMP + "task";//每日任务
        String USER_SUDOKU = BASE_H5_JUMP + "sudoku";//九宫格
        String USER_PAY = BASE_H5_JUMP + "pay";//充值
        String USER_INCOME= BASE_H5_JUMP + "invitemoney";//邀请收益
        String USER_INVITE_FRIEND= BASE_H5_JUMP  +"new_invitev";//邀请好友
        String USER_FACE_TO_FACE= BASE_H5_JUMP +"face_code";//面对面邀请
        String USER_WITHDRAW_LOG= BASE_H5_JUMP +"widthdraw_log";//提现记录
        String USER_WITHDRAW= BASE_H5_JUMP +"withdraw";//提现
        String USER_SIGN_TASK= BASE_H5_JUMP  +"sign_task";//签到任务
        String USER_INVITE_CODE= BASE_H5_JUMP +"invite_code";//邀请码

        String USER_VIP = BASE_H5_JUMP + "vip";//vip页面

        /**
         * The suffix adds a second query parameter after page, giving
         * "...?page=vip&defaultSelect=1".
         */
        String USER_VIP_DEFAULT_SELECT = BASE_H5_JUMP + "vip&defaultSelect=1";//vip页面默认选择
        String USER_AD_TICKET = BASE_H5_JUMP + "adticket";//阅读券
        /**
         * These bypass the jump page and append a path straight to the H5 base.
         */
        String USER_EXCHANGE_CODE = AppConfig.getInstance().getBaseH5Url() + "ExchangeCode";//兑换码
        String USER_MINE_INVITE = AppConfig.getInstance().getBaseH5Url() + "/invite";//我的邀请
        String FAQ_H5 = AppConfig.getInstance().getBaseH5Url() + "member/faq";
        String USER_PRIVACY_POLICY= AppConfig.getInstance().getBaseH5Url() + "page/privacyPolicy";//隐私协议

        //原生内嵌H5
        String PAY_BOOKCOINS = BASE_H5_JUMP + "currency";//充值快码币
        String PAY_TOPUP_HISTORY = BASE_H5_JUMP + "currencyLog";//快码币充值记录
        String PAY_CONSUME_HISTORY = BASE_H5_JUMP + "disCurrencyLog";//快码币查看消费明细

    }

    /**
     * CPS_BASE_URL is read once, when CPSURL is initialized, and every other field here is built
     * on it. Inside CPSURL, the simple name REGISTER means CPSURL.REGISTER and not the outer
     * URL.REGISTER, so callers must qualify it.
     */
    interface CPSURL {
        String CPS_BASE_URL = AppConfig.getInstance().getCpsUrl();
        String REGISTER = CPS_BASE_URL + "user/register";
        String LOGIN = CPS_BASE_URL + "user/login_log";
        String LOGIN_NEW = CPS_BASE_URL + "user/login_log_new";
        String YOUKE_RIGISTER = CPS_BASE_URL + "user/trial";
        String INSTALL_APP = CPS_BASE_URL + "device/install";
        String INSTALL_APP_NEW = CPS_BASE_URL + "device/install_new";
        String USER_SEX = CPS_BASE_URL + "user/tj_sex";
        String APP_TIME = CPS_BASE_URL + "time/online";
        String PAY = CPS_BASE_URL + "pay/pay_log";
        String AD = CPS_BASE_URL + "Ad/log";
        String CUSTOMIZE = CPS_BASE_URL + "Ad/customize";


    }

}
