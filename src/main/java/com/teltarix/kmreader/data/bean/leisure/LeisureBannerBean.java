/*
 * Holds one leisure-page banner entry: its picture, jump type and details of the game it points
 * to, such as its icon, name, web link, download address, package and the xcx account and path.
 * Plain getters and setters expose every field. toGameBean copies the game-related fields into a
 * new GameBean, so the same game can be handed to code that works with that type.
 * LeisureBannerImage reads the picture through getPic to draw each banner page.
 */
package com.teltarix.kmreader.data.bean.leisure;

import com.teltarix.kmreader.data.bean.GameBean;

public class LeisureBannerBean {
    private String id;
    /**
     * Picture address that LeisureBannerImage loads as the rounded banner image; it is not carried
     * into GameBean.
     */
    private String pic;
    private String type_jump;
    private String game_id;
    private String system_id;
    private String icon;
    private String game_name;
    /**
     * Web link, carried into GameBean.url by toGameBean.
     */
    private String h5_link;
    private String android_download;
    private String android_package;
    private String android_package_size;
    private String xcx_account;
    private String xcx_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getType_jump() {
        return type_jump;
    }

    public void setType_jump(String type_jump) {
        this.type_jump = type_jump;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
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

    public String getAndroid_package() {
        return android_package;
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

    /**
     * Builds a fresh GameBean on each call. system_id becomes type, icon becomes logo, game_name
     * becomes name, android_download becomes download, android_package becomes packageName and
     * h5_link becomes url, while id, the package size and both xcx fields keep their names. pic,
     * type_jump and game_id are not copied, so the GameBean's id is the banner's own id.
     */
    public GameBean toGameBean() {
        GameBean gameBean = new GameBean();
        gameBean.type = this.system_id;
        gameBean.logo = this.icon;
        gameBean.name = this.game_name;
        gameBean.download = this.android_download;
        gameBean.packageName = this.android_package;
        gameBean.android_package_size = this.android_package_size;
        gameBean.url = this.h5_link;
        gameBean.id = this.id;
        gameBean.xcx_path = this.xcx_path;
        gameBean.xcx_account = this.xcx_account;
        return gameBean;
    }
}
