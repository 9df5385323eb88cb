/*
 * Holds three strings; code has a getter and a setter, while addtime and vip_days have only
 * getters, so no method here can change them.
 */
package com.teltarix.kmreader.data.bean;

/**
 * One redeemed exchange code: its number, when it was redeemed and the VIP days it gave.
 */
public class ConvertBean {
    private String code;
    private String addtime;
    private String vip_days;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getVip_days() {
        return vip_days;
    }

}
