/*
 * Holds one month of sign-in state: year and month as strings, day as an int, the consecutive-day
 * count in liandays and a reward string. It also holds a list of ContentBean day entries and a
 * list of LianqianBean entries. All nested types are Serializable as well, so the whole object can
 * be serialized.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class SignInfo implements Serializable{

    /**
     * year : 2018
     * month : 2
     * day : 0
     * liandays : 1
     * reward : 10
     * content : [{"sign":"1","day":"1"},{"sign":"1","day":"2"},{"sign":"1","day":"3"},{"sign":"1","day":"4"},{"sign":"1","day":"5"},{"sign":"1","day":"6"},{"sign":"1","day":"7"},{"sign":"1","day":"8"},{"sign":"1","day":"9"},{"sign":"1","day":"10"},{"sign":"1","day":"11"},{"sign":"1","day":"12"},{"sign":"1","day":"13"},{"sign":"1","day":"14"},{"sign":"1","day":"15"},{"sign":"1","day":"16"},{"sign":"1","day":"17"},{"sign":"1","day":"18"},{"sign":"1","day":"19"},{"sign":"1","day":"20"},{"sign":"1","day":"21"},{"sign":"1","day":"22"},{"sign":"1","day":"23"},{"sign":"1","day":"24"},{"sign":"1","day":"25"},{"sign":"1","day":"26"},{"sign":"1","day":"27"},{"sign":"1","day":"28"},{"sign":"2","day":"29"}]
     * lianqian : [{"lian":5,"status":0},{"lian":10,"status":0},{"lian":15,"status":0},{"lian":20,"status":0},{"lian":25,"status":0},{"lian":30,"status":0}]
     */

    public String year;
    public String month;
    public int day;
    /**连续签到天数*/
    public int liandays;
    public String reward;
    public List<ContentBean> content;
    public List<LianqianBean> lianqian;

    /**
     * One day entry. sign is kept as a string, so compare it with "1" or "2" using equals, not ==,
     * while day is a plain int.
     */
    public static class ContentBean implements Serializable{
        /**
         * sign : 1为已签 2为补签 否则则为0
         * day : 日
         */

        public String sign;
        public int day;
    }

    /**
     * Pairs an int lian with an int status. In the sample, lian runs 5, 10, 15, 20, 25 and 30, and
     * every status is 0.
     */
    public static class LianqianBean implements Serializable{
        /**
         * lian : 5
         * status : 0
         */

        public int lian;
        public int status;
    }
}
