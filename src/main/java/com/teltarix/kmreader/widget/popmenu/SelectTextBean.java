/*
 * A mutable pair of text and selected flag that StringSelectAdapter shows as one row.
 */
package com.teltarix.kmreader.widget.popmenu;

public class SelectTextBean {
    public String text;
    public boolean isSelect;

    public SelectTextBean(String text, boolean isSelect) {
        this.text = text;
        this.isSelect = isSelect;
    }
}
