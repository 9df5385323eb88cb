/*
 * Describes one discover-feed item and tells a multi-type list adapter which layout to use, chosen
 * from the string type field.
 */
package com.teltarix.kmreader.data.bean.discover;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class DiscoverBean implements MultiItemEntity {

    public static final int TYPE_NO_IMAGE = 0;
    public static final int TYPE_SMALL_IMAGE = 1;
    public static final int TYPE_BIG_IMAGE = 2;
    public static final int TYPE_THREE_IMAGE = 3;

    public String id;
    public String title;
    public String author_name;
    public String read_num_all;
    public String url;
    public String type;
    public String is_top;
    public List<String> pictures = new ArrayList<>();

    @Override
    public int getItemType() {
        // Maps "1", "2" and "3" to the small, big and three-image layouts; any other value, such
        // as "0", falls back to no image. A null type throws.
        return type.equals("1") ? TYPE_SMALL_IMAGE : (
                type.equals("2") ? TYPE_BIG_IMAGE : (
                        type.equals("3") ? TYPE_THREE_IMAGE :TYPE_NO_IMAGE
                )
        );
    }

    /**
     * True only when is_top is exactly "1"; a null is_top throws.
     */
    public boolean isTop(){
        return is_top.equals("1");
    }

}
