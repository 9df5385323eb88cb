/*
 * One module of the bookstore page. tag picks the kind of row through getItemType, and scroll
 * picks how its book list is laid out through getListType. The two codes come from separate
 * constant sets, and TASTE and SINGLE share the value 51.
 */
package com.teltarix.kmreader.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class BookStoreBean implements Serializable, MultiItemEntity {

    public static final String TYPE_AD = "ad", TYPE_LIST = "book", TYPE_SUBJECT = "subject", TYPE_TASTE = "readTasteEntry", TYPE_TODAY_HOT_LIST = "todayHotList";

    public static final int AD = 34, SINGLE = 51, BOOK = 17, TASTE = 51, SUBJECT = 35, TODAY_HOT_LIST = 36;


    public static final int HORIZONTAL = 68, VERTICAL = 85;

    public String scroll, tag, title, name, desc, avatar;
    public List<BookListBean> list;

    public boolean refreshing = false, hasShowTime = false; //是否在刷新   adapter 显示标题
    public int Ramdom = 0; // 0不随机  1随机
    public String start_time = "";
    public String mod_tag = ""; //moudule 广告位tag
    public String end_time = "";

    @Override
    public int getItemType() {
        // Each check calls equals on the constant, so a null tag falls through to BOOK. Example:
        // tag "subject" gives 35, and tag "ranking" gives 17.
        if (TYPE_AD.equals(tag))
            return AD;
        else if (TYPE_TASTE.equals(tag))
            return TASTE;
        else if (TYPE_SUBJECT.equals(tag))
            return SUBJECT;
        else if (TYPE_TODAY_HOT_LIST.equals(tag))
            return TODAY_HOT_LIST;
        else
            return BOOK;
    }

    public int getListType() {
        // Unlike getItemType, a null scroll throws here because the switch dereferences it. "no"
        // and any unknown value give SINGLE (51).
        switch (scroll) {
            case "heng":
                return HORIZONTAL;
            case "shu":
                return VERTICAL;
            case "no":
            default:
                return SINGLE;
        }
    }

}
