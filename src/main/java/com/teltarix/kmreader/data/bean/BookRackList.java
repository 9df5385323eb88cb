/*
 * One bookshelf entry, which counts as an ad when book_id is empty and as a book otherwise. Its
 * getItemType reads a global shelf setting instead of the entry's data, so every entry in a list
 * gets the same type.
 */
package com.teltarix.kmreader.data.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.data.BannerBean;

import java.io.Serializable;

public class BookRackList extends BannerBean implements Serializable, MultiItemEntity {
    /**
     * tag推荐标记 - 1热推荐  2推荐
     * status_isshow - 0表示已下架
     */

    public String book_id, logo, author_name, cate_id, chapter_id, new_updatetime, new_title, status_isshow;
    public boolean isSelect = false;
    public String tag = "", des = "", name = "";

    public boolean isAD() {
        return TextUtils.isEmpty(book_id);
    }

    public boolean isHotRecommend() {
        // tag starts as "", so when it is never set these checks return false instead of throwing.
        return tag.equals("1");
    }

    public boolean isRecommend() {
        return tag.equals("2");
    }

    public boolean isSoldOut() {
        // Only an explicit "0" counts as removed; a null or empty value means the book is still
        // listed.
        return !TextUtils.isEmpty(status_isshow) && status_isshow.equals("0");
    }


    public String getName() {
        // Falls back to BannerBean's title when name is empty or null.
        return TextUtils.isEmpty(name) ? title : name;
    }

    public static final int BOOK_V = 5, BOOK_H = 17;

    @Override
    public int getItemType() {
        // The type comes from AppConfig, not from this entry. A setting of 1 gives BOOK_H (17),
        // and any other value gives BOOK_V (5).
        return AppConfig.getInstance().getBookRackType() == 1 ? BOOK_H : BOOK_V;
    }
}
