package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable{
    public PayInfoBean payInfo;

    /**
     * Fields default to "0" or "" rather than null, except timestamp and sign, which stay null
     * until set. The class must stay Serializable along with its outer class.
     */
    public static class PayInfoBean implements Serializable{
        /**
         * appid : YOUR_WX_APP_ID
         * noncestr : 5aafc8e34770a
         * package : Sign=WXPay
         * partnerid : YOUR_PARTNER_ID
         * prepayid : YOUR_PREPAY_ID
         * signType : MD5
         * timeStamp : 1521210283
         * sign : YOUR_SIGN
         * orderid : 20180316222442888779
         * pay_money : 1.00
         */

        public String appid = "0";
        public String noncestr = "0";
        /**
         * wxpay所用的字段
         */
        public String timestamp;
        public String partnerid = "0";
        public String prepayid = "0";

        /**
         * pay_wap所用的字段
         */
        public String orderid = "0";
        public String pay_money = "0";
        public String sign;

        /**
         * alipay所用的字段
         */
        public String alipayInfo = "";

    }
}
