package com.teltarix.kmreader.data.bean;

/**
 * Lottery draw response. code and msg carry the outcome, and data carries the prize.
 */
public class LotteryBean {

    /**
     * code : 1
     * data : {"award_name":"修罗九天"}
     * msg : 恭喜抽中修罗九天
     */

    public int code;
    /**
     * Counts such as draw_num and chip_num arrive as strings, while next_status is an int.
     */
    public Bean data;
    public String msg;

    public static class Bean {
        /**
         * award_name : 修罗九天
         */
        /**物品名*/
        public String award_name;
        /**图片地址*/
        public String award_img;
        /**领取信息*/
        public String draw_msg;
        /**剩余次数*/
        public String draw_num;
        /**描述*/
        public String next_content;
        /**状态*/
        public int next_status;
        /**碎片ID*/
        public String award_patch_img;
        /**碎片数量*/
        public String chip_num;
    }
}
