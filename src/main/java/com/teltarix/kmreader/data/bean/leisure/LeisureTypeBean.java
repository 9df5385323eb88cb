/*
 * getItemType returns the same type field as getType, so setting type directly picks the adapter's
 * item layout through MultiItemEntity.
 */
package com.teltarix.kmreader.data.bean.leisure;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teltarix.kmreader.data.bean.LeisureGameBean;

import java.util.List;

/**
 * One section of the leisure game list; type (0 to 3) picks how LeisureGameAdapter lays it out.
 */
public class LeisureTypeBean implements MultiItemEntity {
    private int type;
    private String name;
    /**
     * No setter exists; getGame_list returns the stored list as is, possibly null.
     */
    private List<LeisureGameBean> game_list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LeisureGameBean> getGame_list() {
        return game_list;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
