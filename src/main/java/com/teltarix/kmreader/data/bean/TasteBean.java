/*
 * Adds an int type, 0 until set, to the cate_id, catename and is_taste fields inherited from
 * TasteNetBean.Man.
 */
package com.teltarix.kmreader.data.bean;

/**
 * One reading-taste category; is_taste is "1" when chosen, type is 1 for male and 0 for female.
 */
public class TasteBean extends TasteNetBean.Man {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
