package com.teltarix.kmreader.data.bean;

/**
 * One reading-taste category; is_taste is "1" when chosen, type is 1 for male and 0 for female.
 */
public class TasteBean {
    private String cate_id;
    private String catename;
    private String is_taste;
    private int type;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getIs_taste() {
        return is_taste;
    }

    public void setIs_taste(String is_taste) {
        this.is_taste = is_taste;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
