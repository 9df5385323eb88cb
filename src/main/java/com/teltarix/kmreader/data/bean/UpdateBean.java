/*
 * has_update is an int flag defaulting to 0. forced_update is a string defaulting to "0", so it is
 * compared as text.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable{

    public int has_update = 0;
    /**版本号*/
    public String version;
    /**跟新日志*/
    public String update_log;
    /**下载链接|*/
    public String load_url;
    /**apk大小*/
    public String apk_size;
    /**福利内容*/
    public String welfare_content;
    /**是否强制更新 1就强制*/
    public String forced_update = "0";
}
