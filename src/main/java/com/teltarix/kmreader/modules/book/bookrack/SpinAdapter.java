/*
 * Supplies the rows of a fixed two-entry drop-down menu, edit bookshelf and browsing history, with
 * an icon and a label each. A new row is built for each getView call, and a click on a row passes
 * its position to the registered OnItemClick listener.
 */
package com.teltarix.kmreader.modules.book.bookrack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltarix.kmreader.R;

import java.util.ArrayList;
import java.util.List;

public class SpinAdapter extends BaseAdapter {
    Context context;
    OnItemClick linsten;
    List<ItemF> list;

    public SpinAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // Positions are fixed: 0 is edit bookshelf and 1 is browsing history, which are the values
        // OnItemClick receives.
        list.add(new ItemF("编辑书架",R.drawable.top_more_icon_editbookshelf));
        list.add(new ItemF("浏览历史",R.drawable.top_more_icon_browsehistory));
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ItemF getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView.
        View v = View.inflate(context, R.layout.spin_item, null);
        ImageView icon = v.findViewById(R.id.spin_icon);
        TextView text = v.findViewById(R.id.spin_text);
        icon.setImageResource(list.get(position).icon);
        text.setText(list.get(position).text);
        // The listener is read when the row is built, so rows drawn before setOnItemClickListener
        // have no click handler until they are redrawn.
        if (linsten != null) {
            v.setOnClickListener(v1 -> {
                linsten.onClick(position);
            });
        }
        return v;
    }
    public void setType(int type) {
        // Only refreshes the rows; the type argument is neither stored nor read.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClick linsten) {
        this.linsten = linsten;
    }


    interface OnItemClick {
        void onClick(int pos);
    }

    class ItemF {
        public String text;
        public int icon;

        public ItemF(String text, int icon) {
            this.text = text;
            this.icon = icon;
        }
    }

}
