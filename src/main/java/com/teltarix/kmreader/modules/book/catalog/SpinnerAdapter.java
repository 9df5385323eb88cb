/*
 * Draws a spinner of string labels from one shared list, using the platform's simple_spinner_item
 * layout for both the closed spinner and its drop-down rows. getView and getDropDownView reuse a
 * recycled view when given one and inflate a new one otherwise. Both style its text1 the same way
 * except for text size and color. Padding is converted from dp once in the constructor and shared
 * by both.
 */
package com.teltarix.kmreader.modules.book.catalog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.util.ViewUtils;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    /**
     * This is the same list object handed to ArrayAdapter, so an in-place change such as
     * sortSpin's reversal is seen the next time rows are drawn here.
     */
    ArrayList<String> list;


    int padingL_R = 0, padingT_B = 0;

    public SpinnerAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
        list = objects;
        this.context = context;
        // 8dp on every side, converted to pixels by ViewUtils.dip2px and cast to int.
        padingL_R = (int) ViewUtils.dip2px(context, 8);
        padingT_B = (int) ViewUtils.dip2px(context, 8);
    }

    @Override
    public View getDropDownView(int position,  View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(list.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.base_text_break));
        // Drop-down rows use 13sp text in the break color.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(padingL_R, padingT_B, padingL_R, padingT_B);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(list.get(position));
        textView.setGravity(Gravity.CENTER);
        // The closed spinner shows the selected label in the theme color at 14sp, one size larger
        // than its drop-down rows.
        textView.setTextColor(context.getResources().getColor(R.color.base_text_theme_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padingL_R, padingT_B, padingL_R, padingT_B);

        return convertView;
    }
}
