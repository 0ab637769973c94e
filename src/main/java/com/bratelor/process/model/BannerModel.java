/*
 * Serializable bean of twelve string fields describing an ad file and a picture, filled by setters
 * and read by getters with no conversion; unset fields stay null.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * Because every field is a String, implementing Serializable is enough for an instance to be
 * written whole to an ObjectOutputStream or stored as a Serializable extra.
 */
public class BannerModel implements Serializable{
    private String acskey;
    private String adddate;
    private String adfilename;
    private String adfilesite;
    private String adfileurl;
    private String remark;
    /**
     * The picture height and width are strings, so layout code must parse them before use, and an
     * empty or null value will not parse.
     */
    private String spicheight;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String spicwidth;
    /**
     * status is stored as received; no values are checked or mapped here.
     */
    private String status;
    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
