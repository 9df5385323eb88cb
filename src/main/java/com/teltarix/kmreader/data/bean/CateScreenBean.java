/*
 * Filter options for a category screen: a list of conditions, each with a name, a field key and
 * selectable ScreenBean options, plus a list of CateBean levels. The toString methods nest, so
 * each list prints through its elements' own toString.
 */
package com.teltarix.kmreader.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CateScreenBean implements Serializable {
    public List<ConditionBean> condition;
    public ArrayList<CateBean> levelList;

    @Override
    public String toString() {
        return "CateScreenBean{" +
                "condition=" + condition +
                ", levelList=" + levelList +
                '}';
    }

    /**
     * One filter group, made of a display name, a field key and its options.
     */
    public static class ConditionBean implements Serializable {
        public String name, field;
        public List<ScreenBean> list;

        @Override
        public String toString() {
            return "ConditionBean{" +
                    "name='" + name + '\'' +
                    ", field='" + field + '\'' +
                    ", list=" + list +
                    '}';
        }
    }


    public static class ScreenBean implements Serializable {
        public String pid;

        public String des;
        public String thumb;
        public String addtime;
        /**
         * Gson fills tagname from the JSON key "catename" or, failing that, "tagname", so category
         * options and tag options share this one class.
         */
        @SerializedName(value = "catename", alternate = {"tagname"})
        public String tagname;
        /**
         * value is read from "cate_id" or "value", so for a category option it holds the category
         * id.
         */
        @SerializedName(value = "cate_id", alternate = {"value"})
        public String value;

        @Override
        public String toString() {
            return "ScreenBean{" +
                    "pid='" + pid + '\'' +
                    ", des='" + des + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", tagname='" + tagname + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }


}
