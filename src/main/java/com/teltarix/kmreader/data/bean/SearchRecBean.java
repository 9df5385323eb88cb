/*
 * Pairs a name string and a tag string with a list of books, each one a BookListBean.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchRecBean implements Serializable {

    /**
     * name : 玄幻推荐
     * tag : 6
     * list : [{"status_book":"2","num":"2486","book_id":"31860","name":"太古神王","author_name":"草根狂魔"}]
     */

    public String name;
    public String tag;
    public List<BookListBean> list;
}
