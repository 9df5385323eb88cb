/*
 * Wraps a list response: the inherited code and message, the items, and page data used to tell
 * whether more pages remain.
 */
package com.teltarix.kmreader.data.bean.base;

import java.io.Serializable;
import java.util.List;

public class ArrayBean<T> extends BaseBean implements Serializable {

    public List<T> data;
    public Page page ;

    public class Page{
        public int size;
        public int pagecount;
    }

    /**
     * True while the given page is below pagecount: with pagecount 3, page 2 gives true and page 3
     * gives false.
     */
    public boolean hasNext(int page) {
        return page < this.page.pagecount;
    }

    @Override
    public String toString() {
        return "ArrayBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", page=" + page +
                '}';
    }
}
