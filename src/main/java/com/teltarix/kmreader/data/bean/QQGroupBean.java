/*
 * Stores des as one unsplit string; nothing here separates its show and key parts.
 */
package com.teltarix.kmreader.data.bean;

/**
 * QQ group setting; des is "<show>_<key>", the group key after the underscore.
 */
public class QQGroupBean {
    private String des;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
