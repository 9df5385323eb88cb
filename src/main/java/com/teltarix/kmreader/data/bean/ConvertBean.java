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

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getVip_days() {
        return vip_days;
    }

    public void setVip_days(String vip_days) {
        this.vip_days = vip_days;
    }
}
