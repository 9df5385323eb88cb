/*
 * Coupon summary that holds two counters and two lists, one for usable coupons and one for expired
 * coupons, each with its own nested type. Unlike most beans here it is not Serializable. Each
 * toString prints its fields and nests the element strings of its lists.
 */
package com.teltarix.kmreader.data.bean;

import java.util.List;

public class CouponBean {
    /**
     * Plain int counters; nothing here checks them against the sizes of the lists.
     */
    public int canUse, expired;
    public List<CouponListBean> couponList;
    public List<ExpiredListBean> expiredList;

    @Override
    public String toString() {
        return "CouponBean{" +
                "canUse=" + canUse +
                ", expired=" + expired +
                ", couponList=" + couponList +
                ", expiredList=" + expiredList +
                '}';
    }

    /**
     * Expired entries carry a uid but have no isExpire flag.
     */
    public static class ExpiredListBean {
        public String id, uid, money, addtime, expiretime, title;

        @Override
        public String toString() {
            return "ExpiredListBean{" +
                    "id='" + id + '\'' +
                    ", uid='" + uid + '\'' +
                    ", money='" + money + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", expiretime='" + expiretime + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public static class CouponListBean {
        /**
         * Defaults to false, and unlike the other fields here it has no counterpart in
         * ExpiredListBean.
         */
        public boolean isExpire = false;
        public String id, money, addtime, expiretime, title;

        @Override
        public String toString() {
            return "CouponListBean{" +
                    "id='" + id + '\'' +
                    ", money='" + money + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", expiretime='" + expiretime + '\'' +
                    ", title='" + title + '\'' +
                    ", isExpire=" + isExpire +
                    '}';
        }
    }
}
