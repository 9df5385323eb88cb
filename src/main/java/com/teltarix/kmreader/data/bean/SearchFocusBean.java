/*
 * Holds a book's id and name with its author's id and name. channel and third_book_id start as
 * empty strings rather than null.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class SearchFocusBean implements Serializable {
    /**
     * book_id : 31157
     * name : 都督万岁
     * author_id : 1039
     * author_name : +米仙的不知名小说+
     */

    public String book_id;
    public String name;
    public String author_id;
    public String author_name;

    public String channel = "";
    public String third_book_id = "";
}
