/*
 * Shows a list of prebuilt views as ViewPager pages; each page key is the view itself, added to
 * the container on instantiation and removed on destruction, so pages match by identity.
 */
package com.teltarix.kmreader.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ControlViewPagerAdapter extends PagerAdapter {
    private List<? extends View> list;

    public ControlViewPagerAdapter(ArrayList<? extends View> list) {
        this.list = list;
    }

    /**
     * A null list counts as zero pages.
     */
    @Override public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        // Returning the view makes it its own key.
        return list.get(position);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
