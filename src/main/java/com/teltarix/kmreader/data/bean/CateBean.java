/*
 * Serializable category record; sex defaults to 0 and book_num reads 0 when unset.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class CateBean implements Serializable {
    public String cate_id;
    public String pid;
    public String catename;
    public String des;
    public String thumb;
    public String addtime;
    public int sex = 0;
    public int book_num;
}
