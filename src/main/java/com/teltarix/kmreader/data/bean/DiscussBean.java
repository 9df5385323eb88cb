/*
 * Discussion summary for a book: a comment count held as a string, the book name, and a list of
 * comments.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class DiscussBean implements Serializable {
    public String commentCount; //讨论数量
    public String bookName;   //		小说名
    public List<CommentListBean> commentList;
}
