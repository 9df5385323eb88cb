/*
 * Renders the coupon list as sections. Header rows stay blank, and item rows show each coupon's
 * title, expiry date and amount, styled by whether the coupon has expired. Clicks on the use
 * button are registered as child clicks, so they are handled by whoever listens on the adapter.
 */
package com.teltarix.kmreader.modules.user;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.CouponBean;
import com.teltarix.kmreader.data.bean.CouponSection;
import com.teltarix.kmreader.util.DateUtils;

import java.util.List;

public class CouponAdapter extends BaseSectionQuickAdapter<CouponSection, BaseViewHolder> {
    public CouponAdapter(int layoutResId, int sectionHeadResId, List<CouponSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Headers get no bound data and show only what their layout defines.
     */
    @Override
    protected void convertHead(BaseViewHolder helper, CouponSection item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, CouponSection item) {
        CouponBean.CouponListBean listBean = item.t;
        // expiretime is turned into a Long and multiplied by 1000 before formatting, so a value of
        // 1500 is passed as 1500000. The result fills the placeholder in mine_valid_date.
        String date = String.format(mContext.getString(R.string.mine_valid_date)
                , DateUtils.formatDataTime(Long.valueOf(listBean.expiretime) * 1000));
        helper.setText(R.id.tv_desc, listBean.title)
                .setText(R.id.tv_date, date)
                .setText(R.id.tv_money, listBean.money)
                .addOnClickListener(R.id.tv_use);
        // Both branches set the same four properties, so a recycled holder always ends in the
        // state of its current coupon. Expired coupons are greyed, with the out-of-date mark shown
        // and the use button hidden; the others use the theme color and show the button.
        if (listBean.isExpire) {
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.base_text_hint))
                    .setTextColor(R.id.tv_money_unit, ContextCompat.getColor(mContext, R.color.base_text_hint))
                    .setVisible(R.id.tv_out_of_date, true)
                    .setVisible(R.id.tv_use, false);
        } else {
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.base_theme_color))
                    .setTextColor(R.id.tv_money_unit, ContextCompat.getColor(mContext, R.color.base_theme_color))
                    .setVisible(R.id.tv_out_of_date, false)
                    .setVisible(R.id.tv_use, true);
        }
    }
}
