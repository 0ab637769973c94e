/*
 * Serializable bean for one comment entry: ids and names of the writer and of the commented user,
 * the comment id and text, a head image, praise values, a type and a spare data string, all held
 * as strings with plain accessors.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class CommentModel implements Serializable{
    private String acskey;
    private String adddate;
    /**
     * The commented user's id and name are set separately, so one can be present without the
     * other.
     */
    private String commenteduserid;
    private String commentedusername;
    private String commentid;
    private String content;
    private String headimg;
    /**
     * ispraise and praise are strings, not a boolean and a count; callers compare or parse them,
     * and nothing here keeps the two consistent.
     */
    private String ispraise;
    private String praise;
    /**
     * type is an unvalidated string; any value the setter receives is kept.
     */
    private String type;
    private String userid;
    private String username;
    /**
     * Stored and returned exactly as given, with no parsing into other fields.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setCommenteduserid(String commenteduserid) {
        this.commenteduserid = commenteduserid;
    }

    public void setCommentedusername(String commentedusername) {
        this.commentedusername = commentedusername;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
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

    public String getCommenteduserid() {
        return commenteduserid;
    }

    public String getCommentedusername() {
        return commentedusername;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIspraise() {
        return ispraise;
    }

    public String getPraise() {
        return praise;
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
