/*
 * Serializable record for one topic entry, with text fields, author and picture details, a list of
 * PicModel pictures, a list of CommentModel comments and an int child_height. The two constructors
 * differ in defaults: the no-arg one leaves every object field null, while the twelve-argument one
 * fills the rest with empty strings and an empty comment list. Lists are stored and returned by
 * reference, with no copying.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DecorationModel implements Serializable{
    private String acskey;
    private String adddate;
    private String descr;
    private String detailid;
    private String detailname;
    private String headimg;
    private String headname;
    private String headsite;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String templetid;
    private String templetname;
    private String title;
    private String topicid;
    private String userid;
    private String username;
    /**
     * Not a constructor parameter; blank on the twelve-argument path and null on the no-arg path
     * until setDetailspicsite is called.
     */
    private String detailspicsite;
    private String detailspicurl;
    /**
     * Holds the caller's list as given; the twelve-argument constructor stores it unchanged, so it
     * is null if null is passed.
     */
    private List<PicModel> topicpic;
    /**
     * Null after the no-arg constructor until setTopiccomment is called; the other constructor
     * starts it as an empty ArrayList.
     */
    private List<CommentModel> topiccomment;
    /**
     * Starts at 0 and changes only through setChild_height; nothing in this class computes it from
     * the pictures or comments.
     */
    private int child_height = 0;
    private String ispass;
    private String point;
    private String detaildescr;
    private String passtime;
    private String homername;

    public String getHomername() {
        return homername;
    }

    public void setHomername(String homername) {
        this.homername = homername;
    }

    public String getPasstime() {
        return passtime;
    }

    public void setPasstime(String passtime) {
        this.passtime = passtime;
    }

    public String getDetaildescr() {
        return detaildescr;
    }

    public void setDetaildescr(String detaildescr) {
        this.detaildescr = detaildescr;
    }

    public String getIspass() {
        return ispass;
    }

    public void setIspass(String ispass) {
        this.ispass = ispass;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * Can return null after the no-arg constructor if no list was set.
     */
    public List<CommentModel> getTopiccomment() {
        return topiccomment;
    }

    public void setTopiccomment(List<CommentModel> topiccomment) {
        this.topiccomment = topiccomment;
    }

    public int getChild_height() {
        return child_height;
    }

    public void setChild_height(int child_height) {
        this.child_height = child_height;
    }

    /**
     * Leaves all String and List fields null and child_height at 0; fields are then filled only
     * through the setters.
     */
    public DecorationModel() {
        super();
    }

    /**
     * Takes twelve values in this order, with ispass, point, detaildescr, passtime and homername
     * before the picture list; since all but one are Strings, swapping two of them still compiles.
     * Example: passing topicpic = null keeps null in that field while topiccomment still becomes
     * an empty list.
     */
    public DecorationModel(String adddate, String descr, String detailid, String detailname, String ispass, String point, String detaildescr, String passtime, String homername, List<PicModel> topicpic, String username, String headimg) {
        super();
        this.adddate = adddate;
        this.descr = descr;
        this.detailid = detailid;
        this.detailname = detailname;
        this.ispass = ispass;
        this.point = point;
        this.detaildescr = detaildescr;
        this.passtime = passtime;
        this.homername = homername;
        this.topicpic = topicpic;
        this.username = username;
        this.headimg = headimg;
        // Every String field the parameters do not cover is set to an empty string, so getters
        // such as getTitle or getUserid return "" rather than null on this path.
        acskey = "";
        detailspicsite = "";
        detailspicurl = "";
        headname = "";
        headsite = "";
        spicname = "";
        spicsite = "";
        spicurl = "";
        templetid = "";
        templetname = "";
        title = "";
        topicid = "";
        userid = "";
        // Repeats the field's initializer value of 0.
        child_height = 0;
        // A fresh empty list, so callers can add comments without a null check after this
        // constructor.
        topiccomment = new ArrayList<>();
    }


    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public void setDetailname(String detailname) {
        this.detailname = detailname;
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

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public void setTempletid(String templetid) {
        this.templetid = templetid;
    }

    public void setTempletname(String templetname) {
        this.templetname = templetname;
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

    public void setTopicpic(List<PicModel> topicpic) {
        this.topicpic = topicpic;
    }

    public String getAcskey() {

        return acskey;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getDescr() {
        return descr;
    }

    public String getDetailid() {
        return detailid;
    }

    public String getDetailname() {
        return detailname;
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

    public String getSpicname() {
        return spicname;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public String getTempletid() {
        return templetid;
    }

    public String getTempletname() {
        return templetname;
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

    /**
     * Returns the stored list itself; changes made through it affect this model.
     */
    public List<PicModel> getTopicpic() {
        return topicpic;
    }

    public String getDetailspicurl() {
        return detailspicurl;
    }

    public void setDetailspicurl(String detailspicurl) {
        this.detailspicurl = detailspicurl;
    }

    public String getDetailspicsite() {
        return detailspicsite;
    }

    public void setDetailspicsite(String detailspicsite) {
        this.detailspicsite = detailspicsite;
    }
}
