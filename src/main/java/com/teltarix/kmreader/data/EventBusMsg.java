/*
 * Serializable message object: the constructor sets only its CODE, and the sender fills whichever
 * public payload fields that code needs, while unset ones keep false, 0 or null.
 */
package com.teltarix.kmreader.data;

import java.io.Serializable;

public class EventBusMsg implements Serializable {


    public boolean chapterIsUnlocked;//true解锁章节
    public int position;
    public CODE code;
    public int game_id;
    public String packageName;
    public int status;
    public int progress;
    public String tag;

    public interface Tag {
        String TAG_DISMISS_PAY_CHAPTER_DIALOG = "tag_dismiss_pay_chapter_dialog";
    }

    public EventBusMsg(CODE code) {
        this.code = code;
    }

    public boolean flag;//是否刷新书架

    /**
     * CODE is an enum, so it serializes by name together with the message.
     */
    public enum CODE {
        EXIT_LOGIN_LAYOUT, RESET_HONGTBAO,
        CURRENT_TO_BOOKSTORE,
        CURRENT_TO_BOOKSRACK,
        CURRENT_TO_WEB,
        CURRENT_TO_GAME,
        REFRESH_TO_USERINFO,
        PAY_SUCCESS,
        DISABLE_TOKEN,
        REFRESH_TO_READ_PAGE_AD,//刷新阅读页广告
        READ_TO,
        REFRESH_TO_MINE_SEX,//回到主页刷新mine头像
        REFRESH_TO_BOOKSRACK,//回到书架刷新书架
        REFRESH_READ_TIME,//刷新阅读时间
        SKIN_MAIN,
        VIDEO_AWADER,
        DOWNLOAD_GAME,
        SWICH_LOAD_FINISH,
        REFRESH_TO_READ_PAGE_BG,
        LOGIN_SUCCESS, REFRESH_H5, TASTE_RECOMMEND, APK_INSTALLED, TASTE_ADD_OK, LOGOUT, LOAD_CHAPTER_TITLE_AD
    }
}
