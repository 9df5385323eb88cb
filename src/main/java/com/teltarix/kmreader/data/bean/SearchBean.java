/*
 * Holds a search response: the hit count as a string, the matching books in result and a second
 * book list in guess, both made of BookListBean.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBean implements Serializable {

    /**
     * search_count : 1
     * result : [{"book_id":"639","name":"全职高手","author_name":"蝴蝶蓝","status_book":"2","catename":"","click":"3826976.0","favorites":"36462","isfinish":"1","update_time":"20:02","update_status":"0"}]
     * guess : [{}]
     */

    public String search_count;
    public List<BookListBean> result;
    public List<BookListBean> guess;
}
