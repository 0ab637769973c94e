/*
 * Represents one block of a post's body: text, a title, a style code, a picture given by name,
 * site, url and size, and an attached file given by name, site and url. It only stores and returns
 * strings, so callers decide how a block is drawn from type and from which fields are non-null.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 帖子内容
 */
public class PostInfoItemModel implements Serializable {
    private String acskey;
    private String adfilename;
    private String adfilesite;
    private String adfileurl;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String content;
    private String title;       //介绍
    /**
     * The codes are strings, so a caller choosing a layout must compare with equals, for example
     * "5".equals(item.getType()) for a picture-only block; null or an unlisted code matches none
     * of the cases.
     */
    private String type;        //样式（1::文字和图片左长右短，2:文字和图片右长左短（该功能暂未实现） 3：全文 4：视频 5:纯图 22:引用 ）
    /**
     * Height and width are text; to get an aspect ratio a caller parses both, e.g. "600" and "800"
     * give 600/800 = 0.75, and must guard against null, non-numeric text or a zero width.
     */
    private String spicheight;//图片高
    private String spicwidth;//图片宽

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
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

    public String getAdfilename() {
        return adfilename;
    }

    public String getAdfilesite() {
        return adfilesite;
    }

    public String getAdfileurl() {
        return adfileurl;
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setSpicheight(String spicheight) {
        this.spicheight = spicheight;
    }

    public void setSpicwidth(String spicwidth) {
        this.spicwidth = spicwidth;
    }

    public String getSpicheight() {
        return spicheight;
    }

    public String getSpicwidth() {
        return spicwidth;
    }
}
