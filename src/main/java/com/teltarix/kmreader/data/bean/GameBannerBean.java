/*
 * Serializable banner entry for a game; type_jump defaults to "" while the other strings start
 * null.
 */
package com.teltarix.kmreader.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameBannerBean implements Serializable {
    public String id;
    public String game_id;
    public String pic;
    /**
     * Gson reads game_name from "game_name" or, failing that, "name".
     */
    @SerializedName(value = "game_name", alternate = {"name"})
    public String game_name;
    public String xcx_account, xcx_path; //微信小程序账号，路径
    /**
     * h5_link is filled from "h5_link" or "url", so input using either key works.
     */
    @SerializedName(value = "h5_link", alternate = {"url"})
    public String h5_link;
    public String android_package_size;
    public String android_package;
    public String icon;
    public String android_download;
    public String system_id;
    public boolean is_banner;
    public String type_jump = "";
}
