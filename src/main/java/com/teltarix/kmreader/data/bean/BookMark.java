/*
 * Serializable record that ties a user to a book chapter; addtime defaults to "0" and the other
 * fields start null.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

public class BookMark implements Serializable {
    public String id, book_id, uid, chapter_id, addtime = "0", progress, channel, third_book_id;
    public String pay_status;
    public String type, sort, book_name, title;
}
