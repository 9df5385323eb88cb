/*
 * Holds a title and a URL, each with a plain getter and setter that check nothing, so either can
 * be null.
 */
package com.teltarix.kmreader.data.bean;

/**
 * The H5 game page shown as the second tab of the leisure page.
 */
public class H5GameBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
