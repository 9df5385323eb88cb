/*
 * One top-level comment together with its replies. child holds the CommentListBean replies, and
 * child_count is stored as its own string rather than computed from child.
 */
package com.teltarix.kmreader.data.bean;

import java.io.Serializable;
import java.util.List;

public class DiscussDetailsBean implements Serializable {
    public String id;
    public String book_id;
    public String uid;        //评论人Id
    public String to_id;      //0:自己评论书籍; 否则是被回复人的id
    public String content;    //评论内容
    public String addtime;    //评论时间
    public String avatar;    //评论人头像
    public String username;
    public int like_num;
    public String child_count;
    public List<CommentListBean> child;
}
