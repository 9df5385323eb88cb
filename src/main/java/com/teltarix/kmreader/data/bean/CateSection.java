/*
 * Section-list row for categories: the first constructor makes a header row with a title, and the
 * second wraps one CateBean as a content row.
 */
package com.teltarix.kmreader.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CateSection extends SectionEntity<CateBean> {
    public CateSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CateSection(CateBean cateBean) {
        super(cateBean);
    }
}
