/*
 * Collects what is shown about another user's space: profile picture fields, user id and name,
 * signature, mobile, counters and markers kept as strings, a share url, and two lists of that
 * user's posts (DecorationModel items in topicList and PostModel items in hometopic). It is a pure
 * value holder filled by setters and read by getters, with no derived values. Field declarations
 * are spread between the methods, which Java allows because fields belong to the whole class, so
 * look through the full body before adding a field to avoid a duplicate name.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

/**
 * 他人空间信息
 */
public class OtherInfoModel implements Serializable {
    private String acskey;
    private String browse;
    private String headimg;
    private String headname;
    private String headsite;
    private String topic;
    private String userid;
    private String username;
    private String isshopkeeper;
    private String project;
    private String signature;
    /**
     * Held as text like every other value here; a caller that shows or sums it must parse it and
     * handle null.
     */
    private String shopkeepermoney;   //掌柜佣金
    private String appointment;
    public String getShopkeepermoney() {
        return shopkeepermoney;
    }

    public void setShopkeepermoney(String shopkeepermoney) {
        this.shopkeepermoney = shopkeepermoney;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getGrouptopic() {
        return grouptopic;
    }

    public void setGrouptopic(String grouptopic) {
        this.grouptopic = grouptopic;
    }

    /**
     * Declared after its own getter and setter, which compiles because a field's scope is the
     * whole class body.
     */
    private String grouptopic;

    private String mobile;
    /**
     * topicList and hometopic are separate lists with different element types; setting one leaves
     * the other untouched, and each setter keeps the given reference rather than copying it.
     */
    private List<DecorationModel> topicList;
    private String point;

    public String getIsshopkeeper() {
        return isshopkeeper;
    }

    public void setIsshopkeeper(String isshopkeeper) {
        this.isshopkeeper = isshopkeeper;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public List<DecorationModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<DecorationModel> topicList) {
        this.topicList = topicList;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * shareurl is set and read like the other strings, with no check that it is a well-formed url.
     */
    private String shareurl;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    private List<PostModel> hometopic;//主贴

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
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

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHometopic(List<PostModel> hometopic) {
        this.hometopic = hometopic;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getBrowse() {
        return browse;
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

    public String getTopic() {
        return topic;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public List<PostModel> getHometopic() {
        return hometopic;
    }
}
