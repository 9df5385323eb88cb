/*
 * Carries one reading-record entry: a book's name, ids, author, chapter count and current chapter,
 * plus logo, channel, third_book_id and progress.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class ReadRecordBean implements Serializable{

    /**
     * name : 临到终末
     * book_id : 2441
     * status_book : 2
     * catename :
     * author_name : 夜晚的章鱼
     * num : 474
     * current_chapter : 第七十九章 杏仁蛋挞
     * addtime :
     * chapter_id : 731826
     */

    public String name = "";
    /**
     * Every field starts as an empty string instead of null, so unset values read as "".
     */
    public String book_id = "";
    public String status_book = "";
    public String catename = "";
    public String author_name = "";
    public String num = "";
    public String current_chapter = "";
    public String addtime = "";
    public String chapter_id = "";
    public String logo = "";
    public String channel = "";
    public String third_book_id = "";
    public String progress = "";
}
