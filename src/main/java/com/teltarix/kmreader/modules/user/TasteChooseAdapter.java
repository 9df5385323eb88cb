/*
 * Binds a sectioned list of taste categories: header rows show a section title, and content rows
 * show a category name styled as selected or unselected. The adapter keeps mIdsMap, a cate_id to
 * catename map of selected categories, which it refills from the data after each content bind and
 * whose size it reports through notifyCallback. The owning view reads or replaces that map through
 * getmIdsMap and setmIdsMap, and gets clicks on each category view through the registered child
 * click.
 */
package com.teltarix.kmreader.modules.user;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.TasteChooseSection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TasteChooseAdapter extends BaseSectionQuickAdapter<TasteChooseSection,BaseViewHolder> {

    public TasteChooseAdapter(int layoutResId, int sectionHeadResId, List<TasteChooseSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    /**
     * Returns the field itself, so callers see changes made by later binds.
     */
    public Map<String, String> getmIdsMap() {
        return mIdsMap;
    }

    public void setmIdsMap(Map<String, String> mIdsMap) {
        this.mIdsMap = mIdsMap;
    }

    private Map<String,String> mIdsMap = new HashMap<>();

    @Override
    protected void convertHead(BaseViewHolder helper, TasteChooseSection item) {
        helper.setText(R.id.item_taste_choose_header, item.header);
        // Headers containing 男生 get #25A6E9 text and all others #F17C7C, the same colours convert
        // uses for selected items of type 1 and type 0.
        if (item.header.contains("男生")){
            helper.setTextColor(R.id.item_taste_choose_header, Color.parseColor("#25A6E9"));
        }else {
            helper.setTextColor(R.id.item_taste_choose_header,Color.parseColor("#F17C7C"));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TasteChooseSection item) {
        helper.setText(R.id.item_taste_choose_content,item.t.getCatename());
        helper.addOnClickListener(R.id.item_taste_choose_content);

        // is_taste "1" marks a selected category; type 0 gets the #F17C7C styling and any other
        // type the #25A6E9 styling.
        if ("1".equals(item.t.getIs_taste())){
            if (item.t.getType() == 0){
                helper.setBackgroundRes(R.id.item_taste_choose_content,R.drawable.circle_taste_woman_selected);
                helper.setTextColor(R.id.item_taste_choose_content,Color.parseColor("#F17C7C"));
            }else {
                helper.setBackgroundRes(R.id.item_taste_choose_content,R.drawable.circle_taste_man_selected);
                helper.setTextColor(R.id.item_taste_choose_content,Color.parseColor("#25A6E9"));
            }
        }else {
            helper.setTextColor(R.id.item_taste_choose_content,Color.parseColor("#666666"));
            helper.setBackgroundRes(R.id.item_taste_choose_content,R.drawable.circle_taste_normal);
            // An unselected row's id is removed here; putSelectedFromData then re-adds only rows
            // still marked "1", so a deselected id stays out.
            mIdsMap.remove(item.t.getCate_id());
        }
        // Every selected row, bound or not, is put in the map, keyed by cate_id so a row is
        // never counted twice. The callback must be set before the first bind. It reports the
        // selected count after every bind.
        putSelectedFromData();
        mNotifyCallback.getSize(mIdsMap.size());
    }

    /**
     * Header sections have a null t and are skipped, and put overwrites by key, so repeated scans
     * leave the map size equal to the number of distinct selected ids.
     */
    private void putSelectedFromData() {
        for (TasteChooseSection section : getData()) {
            if (section.t != null && "1".equals(section.t.getIs_taste())) {
                mIdsMap.put(section.t.getCate_id(), section.t.getCatename());
            }
        }
    }
    private notifyCallback mNotifyCallback;

    public void setmNotifyCallback(notifyCallback mNotifyCallback) {
        this.mNotifyCallback = mNotifyCallback;
    }

    /**
     * Receives the number of selected categories after each content-row bind.
     */
    public interface notifyCallback{
        void getSize(int size);
    }
}
