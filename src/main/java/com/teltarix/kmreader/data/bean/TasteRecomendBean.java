/*
 * Holds one recommended book as nine strings, each with a getter and all but num with a setter, so
 * num can only be filled from outside this class's methods. No field is checked or converted, so
 * numeric values such as sort and num stay text.
 */
package com.teltarix.kmreader.data.bean;

/**
 * A book recommended for the chosen tastes; sort is the chapter the shelf add starts from.
 */
public class TasteRecomendBean {
    private String book_id;
    /**
     * Because it is text, sort must be parsed before it can serve as a chapter number, and the
     * parse must cope with null or non-numeric values.
     */
    private String sort;
    private String name;
    private String des;
    private String catename;
    private String num;
    private String logo;
    private String channel;
    private String third_book_id;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getNum() {
        return num;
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
