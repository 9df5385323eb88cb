/*
 * Section-list row for coupons, built either as a header with a title or as one CouponListBean
 * used as content.
 */
package com.teltarix.kmreader.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import org.jetbrains.annotations.NotNull;

public class CouponSection extends SectionEntity<CouponBean.CouponListBean> {
    public CouponSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CouponSection(CouponBean.CouponListBean couponListBean) {
        super(couponListBean);
    }

    @NotNull
    @Override
    public String toString() {
        // Prints the inherited isHeader, t and header fields, so header rows and content rows can
        // be told apart in the output.
        return "CouponSection{" +
                "isHeader=" + isHeader +
                ", t=" + t +
                ", header='" + header + '\'' +
                '}';
    }
}
