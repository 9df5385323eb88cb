/*
 * Wraps a privilege section whose content is a list of AssortedGroupBean groups.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class VipIcon implements Serializable{

    public PrivilegeBean privilege;

    public static class PrivilegeBean implements Serializable{
        public List<AssortedGroupBean> content;
    }
}
