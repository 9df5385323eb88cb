package com.teltarix.kmreader.data.bean;

/**
 * status is compared as a string code such as "1", not as an int.
 */
public class VipCoupon {
    /**
     * coupon_id : 2244
     * status : 1
     */

    public String coupon_id;
    /**是否使用
     * 1未用
     * 2已用
     * 3过期
     */
    public String status;
}
