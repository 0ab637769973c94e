/*
 * Serializable extension of MessageModel that adds sixteen string fields for an ad file, a
 * picture, text, a share URL and collect, comment and praise values, each with a plain getter and
 * setter.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * Inherits the rest of its state from MessageModel; only the fields below are declared here.
 */
public class HomeMessageModel extends MessageModel implements Serializable {
    /**
     * The three ad file fields are independent; setting one does not fill the others.
     */
    private String adfilename;
    private String adfilesite;
    private String adfileurl;
    /**
     * collect, comment and praise are strings, so any arithmetic on them needs parsing first, and
     * iscollect and ispraise are string flags compared as text.
     */
    private String collect;
    private String comment;
    /**
     * descr and title are plain text with no length or null checks.
     */
    private String descr;
    private String iscollect;
    private String ispraise;
    private String praise;
    /**
     * shareurl is kept as given; nothing checks that it is a well-formed URL.
     */
    private String shareurl;
    /**
     * Picture height and width are strings too; a null or empty value cannot be parsed to a
     * number.
     */
    private String spicheight;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String spicwidth;
    private String title;

    public String getAdfilename() {
        return adfilename;
    }

    public void setAdfilename(String adfilename) {
        this.adfilename = adfilename;
    }

    public String getAdfilesite() {
        return adfilesite;
    }

    public void setAdfilesite(String adfilesite) {
        this.adfilesite = adfilesite;
    }

    public String getAdfileurl() {
        return adfileurl;
    }

    public void setAdfileurl(String adfileurl) {
        this.adfileurl = adfileurl;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSpicheight() {
        return spicheight;
    }

    public void setSpicheight(String spicheight) {
        this.spicheight = spicheight;
    }

    public String getSpicname() {
        return spicname;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getSpicwidth() {
        return spicwidth;
    }

    public void setSpicwidth(String spicwidth) {
        this.spicwidth = spicwidth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
