/*
 * Holds the last-read book as eight strings, each with a plain getter and setter and no checks or
 * conversions. book_id and third_book_id are kept side by side with channel, and nothing here
 * chooses between them.
 */
package com.teltarix.kmreader.data.bean.bookstore;

/**
 * The book read last, offered on the book store to continue reading at chapter_id and progress.
 */
public class RecentReadBean {
    private String book_id;
    /**
     * chapter_id, sort and progress are all text, so a caller resuming reading must parse them and
     * handle null or empty values before use.
     */
    private String chapter_id;
    private String sort;
    private String progress;
    private String name;
    private String logo;
    private String channel;
    private String third_book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getThird_book_id() {
        return third_book_id;
    }

    public void setThird_book_id(String third_book_id) {
        this.third_book_id = third_book_id;
    }
}
