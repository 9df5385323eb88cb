/*
 * Classification screen data: the current category, a list of CateBean levels, and filter
 * conditions whose options reuse AssortedGroupBean.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class ClassifyScreenBean implements Serializable {
    public CateBean thisCate;
    public List<CateBean> levelList;
    public List<ConditionBean> condition;

    public static class ConditionBean implements Serializable {
        public String field, name;
        public List<AssortedGroupBean> list;
    }
}
