/*
 * Holds four strings for sharing: title, description text, URL and logo.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class ShareBean implements Serializable{

    /**
     * title : 铭心网详情
     * des : 描述的话保存的是这个
     */

    public String title;
    public String des;
    public String url;
    public String logo;
}
