package com.teltarix.kmreader.data.bean;

import java.io.Serializable;

/**
 * One comment or reply. The int counts read as 0 when missing.
 */
public class CommentListBean implements Serializable {

    public String addtime; //评论时间
    public int like_num, reply_num, has_like; //点赞数 回复数 是否点赞
    public String username; //用户昵称
    public String avatar; //头像地址
    public String uid; //用户id
    public String content; //评论内容
    public String id;      //评论id
    public String book_id; //书籍id
    public String to_id;   //0：自己留言      否则是被回复人的id
}
