/*
 * Carries one notification: who caused it (user id, name and picture fields), its text and date,
 * its kind, its own id and the topic it refers to. Values are set and read through getter and
 * setter pairs with no conversion, so adddate stays whatever string the source supplied.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageModel implements Serializable {
    private String acskey;
    private String content;
    private String headimg;
    private String headname;
    private String headsite;
    /**
     * Kept as a string, so code that branches on the kind must compare text such as "1" or "2"
     * with equals, not numbers; a null type matches none of the listed codes.
     */
    private String type;//类型（1.评论该帖子 2.回帖 3：回复评论 5.认证状态修改）
    private String userid;
    private String adddate;
    private String username;
    private String messageid;
    /**
     * topicid together with topictype points at the topic the message is about; both are null
     * until set, so opening the topic from a message needs a null check first.
     */
    private String topicid;
    private String topictype;
    public String getTopictype() {
        return topictype;
    }

    public void setTopictype(String topictype) {
        this.topictype = topictype;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }


    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setHeadname(String headname) {
        this.headname = headname;
    }

    public void setHeadsite(String headsite) {
        this.headsite = headsite;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getContent() {
        return content;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getHeadname() {
        return headname;
    }

    public String getHeadsite() {
        return headsite;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getType() {
        return type;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
