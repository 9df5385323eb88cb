/*
 * Holds one game entry as private fields with getters and setters, and gives a multi-type list
 * adapter a view type worked out from how many image URLs the entry has. The system_id field holds
 * the game-kind code. getGameType parses that code to an int, which can be compared with
 * MOBILE_GAME, H5_GAME and XCX_GAME. toGameBean copies the fields needed to describe and open the
 * game into a new GameBean. The reward, tag, status and text fields are not copied.
 */
package com.teltarix.kmreader.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LeisureGameBean implements MultiItemEntity {
    /**单图*/
    public static final int TYPE_SINGLE_IMG = 0x99;
    /**3点图*/
    public static final int TYPE_THREE_IMG = 0x100;

    private String id;
    /**游戏类型 1 手机游戏 3 H5独立游戏 4 小程序游戏*/
    private String system_id = "";
    private String icon;
    private String game_name;
    private String online_num;
    /**H5游戏链接*/
    private String h5_link;
    /**安卓游戏下载链接*/
    private String android_download;
    /**手机游戏包名*/
    private String android_package;
    /**手机游戏大小*/
    private String android_package_size;
    /**小程序游戏账号ID*/
    private String xcx_account;
    /**小程序游戏页面路径*/
    private String xcx_path;
    /**是否火爆 1火爆 0不火爆*/
    private String is_hot;
    /**标签*/
    private String tag;
    /**任务奖励类型 0积分 1书币*/
    private String reward_type;
    /**广告语*/
    private String slogan = "";
    /**自定义标签*/
    private String custom_text = "";
    /**替换自定义标签*/
    private String replace_custom_text = "";
    /**自定义标签2*/
    private String custom_text_two = "";
    /**存放图片集合*/
    private List<String> image_url;
    /**游戏状态 1 待机 2 游戏中*/
    private int game_status = 1;
    /**任务进行状态*/
    private int progress = 0;
    /**
     * game_type is a separate string with its own accessor, getGame_type. Do not confuse it with
     * getGameType, which parses system_id instead.
     */
    private String game_type;
    private String reward_name = "";
    private String reward_id;
    private String game_time;
    private String mb_num;
    private String vip_time;

    public String getReward_name() {
        return reward_name;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }

    public String getVip_time() {
        return vip_time;
    }

    public void setVip_time(String vip_time) {
        this.vip_time = vip_time;
    }

    public String getMb_num() {
        return mb_num;
    }

    public void setMb_num(String mb_num) {
        this.mb_num = mb_num;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getGame_time() {
        return game_time;
    }

    public void setGame_time(String game_time) {
        this.game_time = game_time;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystem_id() {
        return system_id;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getOnline_num() {
        return online_num;
    }

    public void setOnline_num(String online_num) {
        this.online_num = online_num;
    }

    public String getH5_link() {
        return h5_link;
    }

    public void setH5_link(String h5_link) {
        this.h5_link = h5_link;
    }

    public String getAndroid_download() {
        return android_download;
    }

    public void setAndroid_download(String android_download) {
        this.android_download = android_download;
    }

    /**
     * Returns the package name with surrounding whitespace removed. trim needs a non-null value,
     * so calling this before a package name is set throws NullPointerException. toGameBean copies
     * the untrimmed field, not this result.
     */
    public String getAndroid_package() {
        return android_package.trim();
    }

    public void setAndroid_package(String android_package) {
        this.android_package = android_package;
    }

    public String getAndroid_package_size() {
        return android_package_size;
    }

    public void setAndroid_package_size(String android_package_size) {
        this.android_package_size = android_package_size;
    }

    public String getXcx_account() {
        return xcx_account;
    }

    public void setXcx_account(String xcx_account) {
        this.xcx_account = xcx_account;
    }

    public String getXcx_path() {
        return xcx_path;
    }

    public void setXcx_path(String xcx_path) {
        this.xcx_path = xcx_path;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getCustom_text() {
        return custom_text;
    }

    public void setCustom_text(String custom_text) {
        this.custom_text = custom_text;
    }

    public String getReplace_custom_text() {
        return replace_custom_text;
    }

    public void setReplace_custom_text(String replace_custom_text) {
        this.replace_custom_text = replace_custom_text;
    }

    public String getCustom_text_two() {
        return custom_text_two;
    }

    public void setCustom_text_two(String custom_text_two) {
        this.custom_text_two = custom_text_two;
    }

    public List<String> getImage_url() {
        return image_url;
    }

    public void setImage_url(List<String> image_url) {
        this.image_url = image_url;
    }

    public int getGame_status() {
        return game_status;
    }

    public void setGame_status(int game_status) {
        this.game_status = game_status;
    }

    /**获取item类型*/
    @Override
    public int getItemType() {
        // A null image_url gives -1, which matches neither type constant. Two or more URLs give
        // TYPE_THREE_IMG (0x100, which is 256). One URL or an empty list gives TYPE_SINGLE_IMG
        // (0x99, which is 153). For example, three URLs give 256 and an empty list gives 153.
        if (image_url != null){
            if (image_url.size() > 1){
                return TYPE_THREE_IMG;
            }
            return TYPE_SINGLE_IMG;
        }
        return -1;
    }

    /**1 手机游戏 3 H5独立游戏 4 小程序游戏*/
    public int getGameType(){
        // Integer.valueOf parses system_id. The default "", any non-numeric text and null all
        // throw NumberFormatException. "3" returns 3, which equals H5_GAME.
        return Integer.valueOf(system_id);
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    /**
     * Builds a new GameBean on each call and assigns ten fields. system_id becomes type, icon
     * becomes logo, game_name becomes name, android_download becomes download, android_package
     * becomes packageName and h5_link becomes url. id, android_package_size, xcx_path and
     * xcx_account keep their names.
     */
    public GameBean toGameBean(){
        GameBean gameBean = new GameBean();
        gameBean.type = system_id;
        gameBean.logo = icon;
        gameBean.name = game_name;
        gameBean.download = android_download;
        gameBean.packageName = android_package;
        gameBean.android_package_size = android_package_size;
        gameBean.url = h5_link;
        gameBean.id = id;
        gameBean.xcx_path = xcx_path;
        gameBean.xcx_account = xcx_account;
        return gameBean;
    }

    /**
     * These int values match the system_id codes 1, 3 and 4, so getGameType() == H5_GAME tests for
     * the code "3".
     */
    public static final int H5_GAME = 3;
    public static final int XCX_GAME = 4;
    public static final int MOBILE_GAME = 1;
}
