/*
 * Serializable holder of loosely related public fields with no logic, used as
 * BookInfoBean.chapter_info and as the option entries in ClassifyScreenBean.ConditionBean; a field
 * that is never set keeps its default.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class AssortedGroupBean implements Serializable {

    public String name;
    public String logo;
    public String unit;
    public String text;
    public String url;
    public String value;
    public String type;
    public String info;
    public String device;
    public String num;

    public String avatar;
    public String title = "";
    public int getGameReward;
    public String findpage;
    /**
     * Both ad flags default to the string "0" rather than null, so reading them without a null
     * check is fine when they are never set.
     */
    public String page_first_ad = "0";
    public String countdown_ad = "0";
    public int xiuxian;
    public long totalTime = 0;  //已有时长
    /**
     * Boxed Long, so unlike totalTime it can be null when unset.
     */
    public Long expire;
    public static final int HAS_UPDATED_WELFARE = 1; //有更新福利
    public float book_star;
    public String welfare_info;  //福利说明
    public String free_num;

    public String like_num;
    public String process; //阅读进度

    public String reward_type;
    public int hb_status;
    public String next_chapter_id;
    public int is_pass;
    public int is_tc;
}
