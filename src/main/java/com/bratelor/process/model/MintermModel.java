/*
 * Models a sub-item under a MaxtermModel: an id, a detail name, text, an access key, a picture
 * location split into name, site and url, a related picture url, and a list of
 * TempletreferenceModel templates. Every member is a plain getter or setter, so a tree is read by
 * walking MaxtermModel.getMinterm() and then calling getTempletreference() on each entry.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

/**
 * 小项
 */
public class MintermModel implements Serializable {
    private String acskey;
    private String content; //内容
    private String detailname;
    private String id;
    private String spicname;    //图片名称
    private String spicsite;    //图片路
    private String spicurl; //图片路径Url
    private String templeturl;  //关联图片
    /**
     * The setter keeps the caller's list reference and the getter returns it unchanged; it stays
     * null when no templates were given, so callers iterating it must check for null first.
     */
    private List<TempletreferenceModel> templetreference; //模版

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailname(String detailname) {
        this.detailname = detailname;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setTempleturl(String templeturl) {
        this.templeturl = templeturl;
    }

    public void setTempletreference(List<TempletreferenceModel> templetreference) {
        this.templetreference = templetreference;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getContent() {
        return content;
    }

    public String getDetailname() {
        return detailname;
    }

    public String getId() {
        return id;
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

    public String getTempleturl() {
        return templeturl;
    }

    public List<TempletreferenceModel> getTempletreference() {
        return templetreference;
    }
}
