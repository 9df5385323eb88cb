/*
 * Serializable game record whose Java field names differ from the JSON keys by way of
 * @SerializedName. getGameType turns the system_id string held in type into a view code, and
 * getGameTypeString turns that code into a short tag.
 */
package com.teltarix.kmreader.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameBean implements Serializable {
    /**
     * View codes returned by getGameType; it returns 0 when none of them matches.
     */
    public static final int H5_GAME = 17, MOBLE_GAME = 34, XCX_GAME = 51;

    public String game_type;
    @SerializedName("game_name")
    public String name;          //游戏名称

    @SerializedName("android_download")
    public String download;      //下载地址

    @SerializedName("h5_link")
    public String url;       //游戏地址
    /**
     * id defaults to "0", and so does online_num, so both read non-null when absent.
     */
    public String id = "0";        //游戏id
    @SerializedName("icon")
    public String logo;          //游戏图标
    public String gid;
    public String level;         //分级标记
    public String tag = "";         //推荐 热门 新游
    public String slogan;        //游戏标语
    public String detail_slogan;        //游戏介绍
    public String score;         //游戏评分
    public String play_time;
    public String is_hot;
    public String is_hot_handtour;
    public String device_id;
    public String module_id;
    public String is_prominent;
    public String countdown_day;
    public String online_num = "0";
    public String rolename;

    public String addtime;       //添加游戏时间

    public String xcx_account = ""; //微信小程序账号，路径
    public String xcx_path = "";

    public String reward_type;
    public String sid;
    @SerializedName("android_package")
    public String packageName;
    public String android_package_size;
    public String uid;

    public int getGameType() {
        // Each check calls equals on the constant, so a null type returns 0. Example: type "3"
        // gives H5_GAME (17), and "2" gives 0.
        if ("1".equals(type)) {
            return MOBLE_GAME;
        } else if("3".equals(type)) {
            return H5_GAME;
        } else if("4".equals(type)) {
            return XCX_GAME;
        }
        return 0;
    }

    public String getGameTypeString() {
        // Example: type "4" gives XCX_GAME and so "xyx"; unmatched types give an empty string.
        switch (getGameType()) {
            case H5_GAME: return "h5";
            case MOBLE_GAME: return "sy";
            case XCX_GAME: return "xyx";
            default: return "";
        }
    }

    /**
     * Declared after the methods but still filled from the JSON key system_id; getGameType reads
     * it.
     */
    @SerializedName("system_id")
    public String type;       //1手游  3 H5  4 小程序


    public int datasPosition; //数据添加位置
}
