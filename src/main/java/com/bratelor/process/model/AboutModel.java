/*
 * Serializable holder of seven string fields, read and written through plain accessors with no
 * validation or defaults, so any field not set stays null.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class AboutModel implements Serializable{
    private String acskey;
    private String adddate;
    private String apktype;
    private String latestversion;
    private String updateurl;
    /**
     * Kept as a String like every other field here, so comparing version codes as numbers needs
     * the caller to parse it first, and a non-numeric value would fail at that step.
     */
    private String versioncode;
    private String versionname;

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setApktype(String apktype) {
        this.apktype = apktype;
    }

    public void setLatestversion(String latestversion) {
        this.latestversion = latestversion;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public String getAcskey() {

        return acskey;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getApktype() {
        return apktype;
    }

    public String getLatestversion() {
        return latestversion;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }
}
