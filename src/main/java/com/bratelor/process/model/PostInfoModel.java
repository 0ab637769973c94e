/*
 * Holds the full detail of one post: author fields, date, title, description, text, cover picture
 * and attached file locations, share url, counts of collections, comments and praise, the viewer's
 * collected and praised markers, and an ordered list of PostInfoItemModel body blocks. Every
 * member is a direct getter or setter, so counts and markers are not kept in step here; a caller
 * that toggles praise must update both ispraise and praise itself.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子详情
 */
public class PostInfoModel implements Serializable {
    /**
     * collect and comment are counts held as strings; adding one after a user action means
     * parsing, incrementing and writing back, e.g. "12" becomes 13 and is stored again as "13".
     */
    private String collect;
    private String comment;
    private String acskey;
    private String headimg;
    private String adddate;
    private String iscollect;// 是否收藏0否;1是
    /**
     * Like iscollect, this is a string marker for the viewer; its paired count is praise, which
     * this class does not adjust when the marker changes.
     */
    private String ispraise;
    private String username;
    private String userid;
    private String adfilename;
    private String adfilesite;
    private String adfileurl;
    private String content;
    /**
     * Stored as text, so a caller computing a new total must parse it and handle null or a
     * non-numeric value.
     */
    private String praise;//点赞数
    private String title;
    private String topicid;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String shareurl;
    private String descr;
    /**
     * Typed as ArrayList rather than List, so only an ArrayList or a subclass can be passed in;
     * the setter keeps that reference and the getter returns it, so readers see the blocks in the
     * order of the list passed in.
     */
    private ArrayList<PostInfoItemModel> topicdetail;


    public ArrayList<PostInfoItemModel> getTopicdetail() {
        return topicdetail;
    }

    public void setTopicdetail(ArrayList<PostInfoItemModel> topicdetail) {
        this.topicdetail = topicdetail;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setAdfilename(String adfilename) {
        this.adfilename = adfilename;
    }

    public void setAdfilesite(String adfilesite) {
        this.adfilesite = adfilesite;
    }

    public void setAdfileurl(String adfileurl) {
        this.adfileurl = adfileurl;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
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

    public String getAdfilename() {
        return adfilename;
    }

    public String getAdfilesite() {
        return adfilesite;
    }

    public String getAdfileurl() {
        return adfileurl;
    }

    public String getCollect() {
        return collect;
    }

    public String getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public String getDescr() {
        return descr;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIscollect() {
        return iscollect;
    }

    public String getIspraise() {
        return ispraise;
    }

    public String getPraise() {
        return praise;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSpicname() {
        return spicname;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
