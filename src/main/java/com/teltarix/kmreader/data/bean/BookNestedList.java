/*
 * A titled group of books in a multi-type list; getItemType maps the server type key to one of
 * three layout codes.
 */
package com.teltarix.kmreader.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class BookNestedList implements Serializable, MultiItemEntity {
    public String type, typename;
    public List<BookListBean> bookList;

    public static final int HORIZONTAL = 1, GRID = 2, VERTICAL = 3;

    @Override
    public int getItemType() {
        // Every key not listed below falls through to HORIZONTAL by way of default, and so do the
        // first five keys. A null type throws NullPointerException, because a switch on a String
        // dereferences it.
        switch (type) {
            case "tuijian":
            case "limitfree":
            case "wanben":
            case "authorbook":
            case "sametype":
            default:
                return HORIZONTAL;
            case "renqi":
            case "newbook":
            case "mingjia":
            case "nan":
            case "jingxuan":
            case "nv":
                return GRID;
            case "changxiao":
            case "longtimefree":
                return VERTICAL;
        }
    }
}
