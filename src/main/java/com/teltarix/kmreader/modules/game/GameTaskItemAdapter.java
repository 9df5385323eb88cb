/*
 * Binds one task row: a 1-based index, the name, the content, and a status label whose text, color
 * and background depend on the numeric status.
 */
package com.teltarix.kmreader.modules.game;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.GameTaskBean;

import java.util.List;

public class GameTaskItemAdapter extends BaseQuickAdapter<GameTaskBean, BaseViewHolder> {


    public GameTaskItemAdapter(@Nullable List<GameTaskBean> data) {
        super(R.layout.item_gamedetails_tasklist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameTaskBean item) {
        // getLayoutPosition() is 0-based, so the first row shows "1".
        helper.setText(R.id.task_tip, "" + (helper.getLayoutPosition() + 1))
                .setText(R.id.task_title, item.name)
                .setText(R.id.task_des, item.content);

        // Status 1 is orange text on a transparent background, 2 is white text on an orange
        // button, and 3 is hint-colored text on a transparent background. Any other value leaves
        // task_status as it was.
        switch (item.status) {
            case 1://'1.待完成 2.领取 3.已领取',
                helper.setText(R.id.task_status, "待完成")
                        .setTextColor(R.id.task_status, mContext.getResources().getColor(R.color.base_orange))
                        .setBackgroundRes(R.id.task_status, R.drawable.ic_transparency);
                break;
            case 2:
                helper.setText(R.id.task_status, "领取")
                        .setTextColor(R.id.task_status, mContext.getResources().getColor(R.color.base_text_white))
                        .setBackgroundRes(R.id.task_status, R.drawable.circle_buttom_orange);

                break;
            case 3:
                helper.setText(R.id.task_status, "已领取")
                        .setTextColor(R.id.task_status, mContext.getResources().getColor(R.color.base_text_hint))
                        .setBackgroundRes(R.id.task_status, R.drawable.ic_transparency);
                break;
        }

    }
}
