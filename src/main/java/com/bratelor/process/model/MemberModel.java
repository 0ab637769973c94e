/*
 * Holds one member entry for a list where entries can be picked: profile picture fields, user and
 * member ids, a name, several role markers stored as strings, and two booleans for selection and
 * for whether the entry may be changed. Getters and setters copy values in and out with no checks,
 * and nothing links the string markers to the boolean flags.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 常用友
 */
public class MemberModel implements Serializable {
    private String headimg;
    private String headname;
    private String headsite;
    private String isleader;
    private String ispic;
    private String userid;
    private String username;
    /**
     * Starts false; the accessor pair is isSelect() and setIsSelect(boolean), so toggling
     * selection on a list row goes through setIsSelect.
     */
    private boolean isSelect;
    private String memberid;
    /**
     * Explicitly false by default, so an entry is not changeable unless setCan_change(true) is
     * called.
     */
    private boolean can_change = false;
    private String ishomer;
    private boolean homer = false;
    /**
     * Like isleader and ishomer, this is a string marker whose accepted values are set by whoever
     * fills it, not by this class.
     */
    private String isshopkeeper;


    public String getIsshopkeeper() {
        return isshopkeeper;
    }

    public void setIsshopkeeper(String isshopkeeper) {
        this.isshopkeeper = isshopkeeper;
    }

    public String getIshomer() {
        return ishomer;
    }

    public void setIshomer(String ishomer) {
        this.ishomer = ishomer;
    }

    public boolean isCan_change() {
        return can_change;
    }

    public void setCan_change(boolean can_change) {
        this.can_change = can_change;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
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

    public void setIsleader(String isleader) {
        this.isleader = isleader;
    }

    public void setIspic(String ispic) {
        this.ispic = ispic;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getIsleader() {
        return isleader;
    }

    public String getIspic() {
        return ispic;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
