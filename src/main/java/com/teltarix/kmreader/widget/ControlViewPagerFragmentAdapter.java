/*
 * Supplies fragments from a caller-held list to a ViewPager through FragmentStatePagerAdapter,
 * with optional tab titles kept as an array. upData and upTitles swap the list or the titles and
 * then notify the pager, which re-reads the count, positions and titles.
 */
package com.teltarix.kmreader.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.teltarix.kmreader.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ControlViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    private List<? extends BaseFragment> list;
    private Context context;
    private String[] tabTitles;

    public ControlViewPagerFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list,Context context, String[] tabTitles) {
        super(fm);
        this.list = list;
        this.context=context;
        this.tabTitles=tabTitles;
    }
    public ControlViewPagerFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> list,Context context, List<String> tabTitlesList) {
        super(fm);
        this.list = list;
        this.context=context;
        // Copied into an array so both constructors feed getPageTitle the same way.
        tabTitles=new String[tabTitlesList.size()];
        for (int i=0;i<tabTitlesList.size();i++){
            tabTitles[i]=tabTitlesList.get(i);
        }
    }
    /**
     * Until upTitles or upData sets titles, every page title is an empty string.
     */
    public ControlViewPagerFragmentAdapter(FragmentManager fm, ArrayList<? extends BaseFragment> list, Context context) {
        super(fm);
        this.list = list;
        this.context=context;
    }

    @Override public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override public BaseFragment getItem(int position) {
        return list.get(position);
    }

    /**
     * After upData, a fragment missing from the new list gives indexOf -1 and so POSITION_NONE,
     * telling the pager to drop that page; one still present reports its new index.
     */
    @Override public int getItemPosition(Object object) {
        int index = list == null ? -1 : list.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, three titles with four fragments give an empty title at position 3.
        if(tabTitles==null||position>=tabTitles.length){return "";}
        return tabTitles[position];
    }

    public void upData(List<BaseFragment> list,String[] tabTitles){
        this.list=list;
        this.tabTitles=tabTitles;
        notifyDataSetChanged();
    }
    public void upTitles(String[] tabTitles){
        this.tabTitles=tabTitles;
        notifyDataSetChanged();
    }
}
