/*
 * Holds three lists of book entries for a bookstore subject detail page, read and replaced through
 * plain getters and setters.
 */
package com.teltarix.kmreader.data.bean.bookstore;

import com.teltarix.kmreader.data.bean.BookListBean;

import java.io.Serializable;
import java.util.List;

public class SubjectDetailBean implements Serializable {

    /**
     * Each list stays null until it is set or filled from a response, so callers must check before
     * iterating.
     */
    private List<BookListBean> ad_type;
    private List<BookListBean> special_tj;
    private List<BookListBean> special_like;

    public List<BookListBean> getAd_type() {
        return ad_type;
    }

    public void setAd_type(List<BookListBean> ad_type) {
        this.ad_type = ad_type;
    }

    public List<BookListBean> getSpecial_tj() {
        return special_tj;
    }

    public void setSpecial_tj(List<BookListBean> special_tj) {
        this.special_tj = special_tj;
    }

    public List<BookListBean> getSpecial_like() {
        return special_like;
    }

    public void setSpecial_like(List<BookListBean> special_like) {
        this.special_like = special_like;
    }
}
