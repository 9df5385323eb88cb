/*
 * Wraps a TasteBean for a sectioned list. The first constructor builds a header row with a title,
 * and the second builds an item row.
 */
package com.teltarix.kmreader.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TasteChooseSection extends SectionEntity<TasteBean> {
    public TasteChooseSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TasteChooseSection(TasteBean chooseBeansList) {
        super(chooseBeansList);
    }
}
