/*
 * Fills one list row per ConvertBean with its code, its add time and its VIP day count.
 */
package com.teltarix.kmreader.modules.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.ConvertBean;

import java.util.List;

public class ConvertCenterAdapter extends BaseQuickAdapter<ConvertBean, BaseViewHolder> {

    public ConvertCenterAdapter(int layoutResId, List<ConvertBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConvertBean item) {
        // All three texts are set on every bind, so a recycled row never keeps another item's
        // values. The code gets a fixed label prefix and the day count a fixed suffix, so vip_days
        // 30 shows as 30 followed by that suffix.
        helper.setText(R.id.tv_code, "兑换码编号: " + item.getCode())
                .setText(R.id.tv_convert_time, item.getAddtime())
                .setText(R.id.tv_convert_day, item.getVip_days() + "天VIP");
    }
}
