/*
 * Serializable chapter row whose lock state is kept in chapter_status; hasUnlocked and unlock read
 * and set it against CHAPTER_UNLOCK.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class ChapterListBean implements Serializable {
    public static final int CHAPTER_UNLOCK = 1;  // 章节已解锁
    public String chapter_id, sort, title, book_id, add_time, count, type, status, pay_status;
    public float price;
    public int book_coin = 0; //购买的章节需要的币数
    public int get_status;       //2：免费    1已购买  0余额不足
    public int chapter_status; //0-未解锁 1-已解锁(默认未解锁)


    public boolean hasUnlocked() {
        // Any value other than 1 counts as locked.
        return chapter_status == CHAPTER_UNLOCK;
    }

    public void unlock() {
        chapter_status = CHAPTER_UNLOCK;
    }
}
