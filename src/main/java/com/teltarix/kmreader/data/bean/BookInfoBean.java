/*
 * Serializable detail record for a single book that holds its metadata, a chapter_info entry
 * (AssortedGroupBean) and a same_books list of BookListBean entries; it holds data only.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class BookInfoBean implements Serializable {
    public String book_id;
    public String name;
    public String des;
    public String tag;
    public String cate_id;
    public String catename;
    public String status_book; //连载，完本，暂停
    /**
     * Stored as a string that defaults to "1", so an unset value reads as the all-free case and
     * callers must compare or parse it.
     */
    public String free_status = "1";           //0不免费  >0 免费部分章节  1全免费
    public String addtime;
    public String last_chapter_updatetime;
    /**
     * Primitive int, so it reads 0 when unset, while string counters such as num stay null.
     */
    public int last_chapter_sort;
    public String star = "0";           //评分
    public String greet = "0.0";
    public String logo;
    public String author_name;
    public String online = "0";
    public String num;              //章节总数
    public int collect;             //是否已加入书架

    public String channel = ""; //渠道标识
    public String third_book_id = ""; //第三方平台id

    public int isFreeTime; //是否限免
    public int isVip; //是否vip

    public AssortedGroupBean chapter_info;
    public List<BookListBean> same_books;
    public String chapter_content;

}
