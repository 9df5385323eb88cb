package com.teltarix.kmreader.data.bean;

/**
 * Payment order record as returned by the server. Every amount, status and timestamp is kept as a
 * string.
 */
public class PayInfo {

    /**
     * id : 917
     * uid : 19037
     * product_id : {"currency":"1188","vip":"1"}
     * pay_money :
     * pay_money_total :
     * pay_really_money :
     * pay_bank : wx_pay
     * pay_time : 1530013583
     * remark : 6
     * pay_des : 购买VIP 次数 阅点 id=1
     * get_book_coin : 2376
     * get_book_coin_temp : 2376
     * order_status : 0
     * success_time : 0
     * platform : android
     * orderid : 20180626150623925992
     */

    public String id;
    public String uid;
    /**
     * Typed as Object because product_id arrives as a nested JSON object, as in the sample above.
     * Callers must check its runtime type before reading it.
     */
    public Object product_id;
    public String username;
    public String pay_money;
    public String pay_money_total;
    public String pay_really_money;
    public String pay_bank;
    public String pay_ip;
    public String pay_time;
    public String remark;
    public String pay_des;
    public String get_book_coin;
    public String get_book_coin_temp;
    public String order_status;
    public String success_time;
    public String platform;
    public String orderid;

    public String goods_name;
    public String pay_tag;

    public String ticket_id;
    public String bookid;
    public String chapter_id;
}
