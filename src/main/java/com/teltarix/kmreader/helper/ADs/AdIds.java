/*
 * Maps each ad slot in the enum to a position ID string for a numeric ad platform code, so the
 * helpers call getADid with a slot and a code instead of hard-coding IDs. The lookup keeps no
 * state: an outer if chain picks the platform and an inner switch picks the slot. Codes 512 and
 * 1024 have a case for all thirteen slots, code 1280 for only six, and unmatched slots or
 * platforms fall back to fixed results described in the method.
 */
package com.teltarix.kmreader.helper.ADs;

public class AdIds {

    /**
     * Slot names used as keys into getADid; a constant added here needs a matching case under each
     * platform meant to serve it, or that platform returns its default for it.
     */
    public enum ADKey {
        SPLASH_AD_ID, // 开屏广告ID
        BOOK_INFO_AD_ID, // 书籍详情页信息流
        BOOK_RACK_TOP_AD_ID, // 首页书架顶部广告ID
        BOOK_CATELOG_TOP_AD_ID, // 书籍目录页顶部广告ID
        BOOK_CLASSIFY_TOP_AD_ID, // 类别顶部广告ID
        BOOK_READ_FINISH_AD_ID, // 书籍阅读完成广告ID
        BOOK_CLASSIFY_LIST_AD_ID, // 类别列表信息流
        BOOK_WANBEN_LIST_AD_ID, //完本列表信息流
        BOOK_READ_BOTTOM_AD_ID, // 阅读页最底部广告ID
        BOOK_READ_PAGE_AD_ID, // 阅读页面信息流
        BOOK_READ_VIDEO_FULL, //阅读完成激励视频

        MISSION_AWARD_VIDEO_FULL, //任务中心激励视频
        BOOK_READ_VIP_VIDEO_FULL //开通会员页面激励视频
    }

    /**
     * Returns IDs as strings that callers pass straight to ad SDK constructors; for example
     * ReadBottomGDTAdHelper asks for BOOK_READ_BOTTOM_AD_ID with 1024 and gets "6031207241933389".
     * A null key throws NullPointerException at the switch under 512, 1024 or 1280.
     */
    public static String getADid(ADKey key, int adPlatform) {

        if (adPlatform == 512) {
            switch (key) {
                case SPLASH_AD_ID:
                    return "887302091"; //开屏广告
                case BOOK_READ_VIP_VIDEO_FULL:
                    return "945070876"; //vip阅读广告
                case BOOK_INFO_AD_ID:
                    return "945070999"; //详情页信息流
                case BOOK_WANBEN_LIST_AD_ID:
                    return "945070978"; //完本列表信息流
                case BOOK_RACK_TOP_AD_ID:
                    return "910253805"; //书架
                case BOOK_CLASSIFY_TOP_AD_ID:
                    return "910253162"; //分类
                case BOOK_READ_FINISH_AD_ID:
                    return "910253987"; //阅读完广告？
                case BOOK_CLASSIFY_LIST_AD_ID:
                    return "945070958";
                case BOOK_READ_BOTTOM_AD_ID:
                    return "945074539"; //阅读底部广告
                case BOOK_CATELOG_TOP_AD_ID:
                    return "945071009"; //目录顶部信息流
                case BOOK_READ_PAGE_AD_ID:
                    return "945070715"; //阅读页面信息流
                case BOOK_READ_VIDEO_FULL:
                    return "945070904"; //阅读激励视频
                case MISSION_AWARD_VIDEO_FULL:
                    return "945071018"; //多阅币奖励激励视频

                // All thirteen enum constants have a case above, so this default is reached only
                // by a constant that has no case here.
                default:
                    return "0";
            }
        } else if (adPlatform == 1024) {
            switch (key) {
                case SPLASH_AD_ID:
                    return "8091202199337668"; //开屏广告
                case BOOK_INFO_AD_ID:
                    return "1021303251349798"; //详情页
                case BOOK_RACK_TOP_AD_ID:
                    return "5010452853959424"; //书架页广告
                case BOOK_CATELOG_TOP_AD_ID:
                    return "9051706291142604"; //目录顶部原生广告
                case BOOK_CLASSIFY_TOP_AD_ID:
                    return "5080759896668252"; //分类顶部
                case BOOK_READ_FINISH_AD_ID:
                    return "4040556876566110"; //阅读完
                case BOOK_CLASSIFY_LIST_AD_ID:
                    return "3061206201648309"; //分类列表
                case BOOK_WANBEN_LIST_AD_ID:
                    return "3091601231746924"; //完本列表
                case BOOK_READ_BOTTOM_AD_ID:
                    return "6031207241933389"; //底部原生广告位
                case BOOK_READ_PAGE_AD_ID:
                    return "6081207216339194"; //阅读页原生广告位
                case BOOK_READ_VIDEO_FULL:
                    return "7021505278872334"; //阅读激励视频

                case MISSION_AWARD_VIDEO_FULL:
                    return "7041309221158173"; //多阅币奖励激励视频

                case BOOK_READ_VIP_VIDEO_FULL:
                    return "9011402231933722"; //vip阅读页面视频

                default:
                    return "0";
            }

        } else if (adPlatform == 1280) {
            // Under 1280 there are four distinct IDs: the three reward-video slots share
            // "6528843".
            switch (key) {
                case SPLASH_AD_ID:
                    return "6528909";
                case BOOK_READ_BOTTOM_AD_ID:
                    return "6528898";
                case BOOK_READ_PAGE_AD_ID:
                    return "6528949";
                case BOOK_READ_VIDEO_FULL:
                case MISSION_AWARD_VIDEO_FULL:
                case BOOK_READ_VIP_VIDEO_FULL:
                    return "6528843";
                // The seven slots with no case here, such as BOOK_INFO_AD_ID, get "0".
                default:
                    return "0";
            }
        } else {
            // Any other platform code is echoed back as its decimal text whatever the key, so
            // getADid(SPLASH_AD_ID, 2048) returns "2048".
            return adPlatform + "";
        }
    }

}
