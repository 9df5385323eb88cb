/*
 * Holds a user's account profile as public fields, mostly strings, plus some int counters and
 * flags. getBookCoin and getBookTicket turn the string balances into ints and treat null or empty
 * as 0. toString builds a readable dump of most fields. The POP_WINDOW_ constants give three int
 * codes, 0 to 2, for no popup, an expiry countdown popup and an expired popup.
 */
package com.teltarix.kmreader.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable{

    /**
     * Array
     * (
     * [password_status] => 0
     * [min_point] => 10
     * [max_point] => 19
     * [code_page] => 1
     * [has_sign] => 1
     * [register_time] => 1496291171
     * [status] => 0
     * [level] => 1
     * [experience] => 0
     * [username_status] => 1
     * [phone] =>
     * [money] => 0
     * [point] => 4
     * [vip_end_time] => 0
     * [adticket_num] => 119
     * [book_coin] => 0
     * [book_ticket] => 2
     * [sex] => 0
     * [nickname] =>
     * [avatar] => null
     * [app_invite_code] => 发广告
     * [xcx_invite_code] => 接激活码
     * [is_vip]=>
     * [msg_unread]=>
     */

    public String couponStr;
    public String uid;
    public String password_status;
    public String min_point;
    public String max_point;
    public int code_page = 1;
    public String show_name;
    public int has_sign = 0;
    public String username;
    /**
     * register_time and vip_end_time default to "0" rather than null, unlike most string fields
     * here.
     */
    public String register_time = "0";
    public String status;
    public String level;
    public String experience;
    public String username_status;
    public String phone;
    public String money;
    public String point;
    public String vip_end_time = "0";
    /**广告券*/
    public String adticket_num;
    public String book_coin;
    public String book_ticket;
    public String token;
    public String sex = "0";
    public String nickname;
    public String avatar;
    public String app_invite_code;
    public String xcx_invite_code;
    /**1已激活*/
    public String is_vip = "0";
    public int msg_unread;

    public String book_currency = "0";
    public int isPayCurrency = 1;

    /**VIP活动礼包数量*/
    public int vip_tc;
    public int vip_day;

    /**
     * TextUtils.isEmpty covers both null and "" and returns 0 for them. Any other text goes to
     * Integer.parseInt, so "12" gives 12, while "1.5" or " 3" throws NumberFormatException.
     */
    public int getBookCoin() {
        if (TextUtils.isEmpty(book_coin))
            return 0;
        return Integer.parseInt(book_coin);
    }

    /**
     * Follows the same rule as getBookCoin, applied to book_ticket: null or empty gives 0, and any
     * other text must parse as an int.
     */
    public int getBookTicket() {
        if (TextUtils.isEmpty(book_ticket))
            return 0;
        return Integer.parseInt(book_ticket);
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, except couponStr, which comes last. It skips
        // book_currency, isPayCurrency, vip_tc and vip_day. String values are wrapped in quotes
        // and int values are not.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", password_status='" + password_status + '\'' +
                ", min_point='" + min_point + '\'' +
                ", max_point='" + max_point + '\'' +
                ", code_page=" + code_page +
                ", show_name='" + show_name + '\'' +
                ", has_sign=" + has_sign +
                ", username='" + username + '\'' +
                ", register_time='" + register_time + '\'' +
                ", status='" + status + '\'' +
                ", level='" + level + '\'' +
                ", experience='" + experience + '\'' +
                ", username_status='" + username_status + '\'' +
                ", phone='" + phone + '\'' +
                ", money='" + money + '\'' +
                ", point='" + point + '\'' +
                ", vip_end_time='" + vip_end_time + '\'' +
                ", adticket_num='" + adticket_num + '\'' +
                ", book_coin='" + book_coin + '\'' +
                ", book_ticket='" + book_ticket + '\'' +
                ", token='" + token + '\'' +
                ", sex='" + sex + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", app_invite_code='" + app_invite_code + '\'' +
                ", xcx_invite_code='" + xcx_invite_code + '\'' +
                ", is_vip='" + is_vip + '\'' +
                ", msg_unread=" + msg_unread +
                ", couponStr='" + couponStr + '\'' +
                '}';
    }

    /**
     * 未显示弹窗
     */
    public static final int POP_WINDOW_NONE = 0;

    /**
     * 显示vip过期倒计时弹窗
     */
    public static final int POP_WINDOW_COUNT_DOWN = 1;

    /**
     * 显示vip过期弹窗
     */
    public static final int POP_WINDOW_OUT_OF_DATE = 2;

}
