/*
 * Describes one picture by an access key and location parts (name, site and url), set through
 * setters or, for the url alone, through the constructor.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 图片信息
 */
public class PicModel implements Serializable {
    private String acskey;
    private String spicname;
    private String spicsite;
    private String spicurl;

    /**
     * Sets only spicurl; the other three fields stay null.
     */
    public PicModel(String spicurl) {
        this.spicurl = spicurl;
    }

    /**
     * Needed because declaring the one-argument constructor removes Java's implicit no-argument
     * one; it leaves all four fields null.
     */
    public PicModel() {
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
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

    public String getAcskey() {
        return acskey;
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
}
