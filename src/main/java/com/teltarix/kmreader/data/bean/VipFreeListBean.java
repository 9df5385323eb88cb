/*
 * Holds two BookStoreBean sections from one response, free_time and vip. Java serialization of
 * this object also requires BookStoreBean to be Serializable.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class VipFreeListBean implements Serializable{

    /**
     * free_time : {"book_id":"31362","name":"神游三界","author_name":"梦里花落知多少","num":"1473","catename":"古典言情","click":"622256","favorites":"11507","tag":"现代言情,古典言情,仙侠奇缘"}
     * vip : [{"book_id":"31157","name":"都督万岁","author_name":"+米仙的不知名小说+","num":"1171","catename":"现代言情"}]
     */

    public BookStoreBean free_time;
    public BookStoreBean vip;

}
