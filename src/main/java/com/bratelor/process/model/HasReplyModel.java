/*
 * 一条内容的评论数、点赞数和是否已点赞，三者都可以读写。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * ReplyActivity 返回给列表的评论数、点赞数和是否已点赞。
 */
public class HasReplyModel implements Serializable {
    /**
     * 评论数和点赞数都以文本保存，做加减之前要先解析成数字。
     */
    private String comment;
    private String praise;
    /**
     * 是否已点赞也用字符串表示，这个类不限定它的取值。
     */
    private String ispraise;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }
}
