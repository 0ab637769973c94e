/*
 * Serializable bean for a group's details: id, name, share URL, template id and name, style, check
 * id and name, house id, several flag strings and a list of MemberModel entries, each read and
 * written with no checks.
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

public class GroupDetailsModel implements Serializable{
    private String groupid;
    /**
     * isleader, istop and ishomer are flags kept as strings, so callers must compare text values;
     * none are converted to booleans here.
     */
    private String isleader;
    private String name;
    private String shareurl;
    /**
     * templetid and templetname are set independently, so one can be present without the other.
     */
    private String templetid;
    private String templetname;
    /**
     * Stored by reference through setGroupmember; it is null until set, and the getter returns the
     * same list.
     */
    private List<MemberModel> groupmember;
    private String style;
    private String istop;
    /**
     * checkid and checkname are likewise set independently; nothing keeps them in step.
     */
    private String checkid;
    private String checkname;
    /**
     * houseid stays null unless setHouseid is called.
     */
    private String houseid;
    private String ishomer;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getIshomer() {
        return ishomer;
    }

    public void setIshomer(String ishomer) {
        this.ishomer = ishomer;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getCheckname() {
        return checkname;
    }

    public void setCheckname(String checkname) {
        this.checkname = checkname;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setIsleader(String isleader) {
        this.isleader = isleader;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setTempletid(String templetid) {
        this.templetid = templetid;
    }

    public void setTempletname(String templetname) {
        this.templetname = templetname;
    }

    public void setGroupmember(List<MemberModel> groupmember) {
        this.groupmember = groupmember;
    }


    public String getGroupid() {

        return groupid;
    }

    public String getIsleader() {
        return isleader;
    }

    public String getName() {
        return name;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getTempletid() {
        return templetid;
    }

    public String getTempletname() {
        return templetname;
    }

    public List<MemberModel> getGroupmember() {
        return groupmember;
    }
}
