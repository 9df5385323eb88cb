/*
 * Serializable record for a banner entry; getADType maps its from_tag and platform_code to one of
 * the six int codes declared at the top.
 */
package com.teltarix.kmreader.data;

import android.text.TextUtils;

import java.io.Serializable;

public class BannerBean implements Serializable {
    /**
     * Distinct int codes returned by getADType; compare them by equality, since their numeric
     * order is not the order in which they are tested.
     */
    public static final int DIYAD = 256;//diy广告/平台无广告
    public static final int CSJAD = 512;//穿山甲广告
    public static final int WX_APPLET = 768;//微信小程序广告
    public static final int BAIDUAD = 1280;//百度广告
    public static final int GDTAD = 1024;//广点通广告
    public static final int YXAD = 1536;//益辛广告

    public String id;
    public String type;
    public String title;
    public String content;
    public String thumb;
    public String description;
    public String addtime;
    public String status;
    public String end_time;
    public String url;
    public String platform_id;
    public String from_tag;
    public String sort;

    /**
     * flag, the xcx_ fields, position, channel, third_book_id and progress start as empty strings
     * rather than null.
     */
    public String flag = "";
    public String platform_name;
    public String platform_code;
    public String xcx_appid = "";
    public String xcx_account = "";
    public String xcx_path = "";
    public String xcx_extra = "";
    public int location = 0;//广告位置
    public String position = "";//位置  ：前六本
    public String channel = "";
    public String third_book_id = "";
    public String progress = "";

    /**
     * from_tag is checked first: null, empty or "diy" gives DIYAD, and "diy_xcx" gives WX_APPLET
     * without reading platform_code. Any other from_tag matches the trimmed platform_code against
     * four codes, so platform_code must then be non-null, and no match falls back to DIYAD.
     * Example: from_tag "x" with platform_code " gdtlm " trims to "gdtlm" and returns GDTAD, 1024.
     */
    public int getADType() {
        return TextUtils.isEmpty(from_tag) || "diy".equals(from_tag) ? BannerBean.DIYAD : (
                "diy_xcx".equals(from_tag) ? BannerBean.WX_APPLET : (
                        "csjlm".equals(platform_code.trim()) ? BannerBean.CSJAD : (
                                "gdtlm".equals(platform_code.trim()) ? BannerBean.GDTAD : (
                                        "baidulm".equals(platform_code.trim()) ? BannerBean.BAIDUAD : (
                                                "yxlm".equals(platform_code.trim()) ? BannerBean.YXAD : BannerBean.DIYAD
                                        )
                                )
                        )
                ));
    }


    /**
     * Lists id through xcx_extra only; location, position, channel, third_book_id and progress are
     * not printed.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", thumb='" + thumb + '\'' +
                ", description='" + description + '\'' +
                ", addtime='" + addtime + '\'' +
                ", status='" + status + '\'' +
                ", end_time='" + end_time + '\'' +
                ", url='" + url + '\'' +
                ", platform_id='" + platform_id + '\'' +
                ", from_tag='" + from_tag + '\'' +
                ", sort='" + sort + '\'' +
                ", flag='" + flag + '\'' +
                ", platform_name='" + platform_name + '\'' +
                ", platform_code='" + platform_code + '\'' +
                ", xcx_appid='" + xcx_appid + '\'' +
                ", xcx_account='" + xcx_account + '\'' +
                ", xcx_path='" + xcx_path + '\'' +
                ", xcx_extra='" + xcx_extra + '\'' +
                '}';
    }
}
