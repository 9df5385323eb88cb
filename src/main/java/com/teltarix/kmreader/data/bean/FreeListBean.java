/*
 * Time-limited free book list: start and end times as strings, the books, and a count as a string.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class FreeListBean implements Serializable {
    public String start_time, end_time;
    public List<BookListBean> bookList;
    public String count;
}
