/*
 * Bookshelf payload that holds banner fields from BannerBean, the recommended and collected shelf
 * entries, and a list of store modules.
 */
package com.teltarix.kmreader.data.bean;

import com.teltarix.kmreader.data.BannerBean;

import java.io.Serializable;
import java.util.List;

public class BookRackData extends BannerBean implements Serializable {
    public List<BookRackList> tuijian, collect;
    public List<BookStoreBean> modlist;
}
