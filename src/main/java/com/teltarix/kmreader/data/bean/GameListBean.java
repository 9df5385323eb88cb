/*
 * A game list module made of an id, a name, a type, a button name, an optional banner and its
 * games.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class GameListBean implements Serializable {
    public static final int HORIZONTAL = 68,VERTICAL = 85;
    public String id, name, type, button_name;
    public int direction = HORIZONTAL;
    public GameBannerBean banner;
    public List<GameBean> game_list;

    public int getItemType() {
        // direction starts as HORIZONTAL (68), which is not 1, so this returns VERTICAL unless
        // input sets direction to exactly 1.
        return direction == 1 ? HORIZONTAL : VERTICAL;
    }
}
