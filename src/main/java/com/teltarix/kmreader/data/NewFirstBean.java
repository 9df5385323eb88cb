/*
 * Plain data record with public fields; only channel and third_book_id have defaults, both empty
 * strings, so every other String field is null until assigned.
 */
package com.teltarix.kmreader.data;

public class NewFirstBean {

    public String id;
    public String typeid;
    public String short_name;
    public String tag;
    public String title;
    public String url;
    public String book_id;
    public String chapter_id;
    public String start_time;
    public String end_time;
    public String addtime;
    public String status;
    public int sex;

    public String channel="";//是否渠道//空或逗号分割的渠道名
    public String third_book_id="";

    /**
     * Prints every field except channel and third_book_id; sex is an int but is shown inside
     * quotes like the strings.
     */
    @Override
    public String toString() {
        return "NewFirstBean{" +
                "id='" + id + '\'' +
                ", typeid='" + typeid + '\'' +
                ", short_name='" + short_name + '\'' +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", book_id='" + book_id + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", addtime='" + addtime + '\'' +
                ", status='" + status + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
