/*
 * Models a top-level item with an id, a name, an access key and a picture location, and owns a
 * list of MintermModel sub-items, so a full tree is built by filling each MintermModel and passing
 * the list to setMinterm. Only getters and setters exist, with no validation or copying.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

/**
 * 大项
 */
public class MaxtermModel implements Serializable {
    private String acskey;
    private String id;
    private String name;
    private String spicsite;//图片路径
    private String spicname;//图片名称
    private String spicurl; //图片路径Url
    private List<MintermModel> minterm;//小项

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Stores the caller's list reference directly; null is accepted and getMinterm returns it as
     * is.
     */
    public void setMinterm(List<MintermModel> minterm) {
        this.minterm = minterm;
    }

    public String getAcskey() {
        return acskey;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public List<MintermModel> getMinterm() {
        return minterm;
    }
}
