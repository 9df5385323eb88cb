/*
 * Groups two lists of taste categories, man and woman. Woman extends Man without adding anything,
 * so both lists carry the same cate_id, catename and is_taste strings, and TasteBean builds on
 * that same shape.
 */
package com.teltarix.kmreader.data.bean;

import java.util.List;

/**
 * The reading-taste categories offered to men and to women.
 */
public class TasteNetBean {
    /**
     * No setters exist, so both lists stay null until filled from outside; the getters return them
     * as stored.
     */
    private List<Man> man;
    private List<Woman> woman;

    public List<Man> getMan() {
        return man;
    }

    public List<Woman> getWoman() {
        return woman;
    }

    public static class Man {
        private String cate_id;
        private String catename;
        private String is_taste;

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
    }

    public static class Woman extends Man {
    }
}
