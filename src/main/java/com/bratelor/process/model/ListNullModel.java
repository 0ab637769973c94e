/*
 * Holds one entry of a list as plain string fields, filled through setters and read back through
 * getters, with no logic between them. Every field starts as null and stays null until its setter
 * runs, so readers must handle null for any value the source did not supply.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 八卦列表
 */
public class ListNullModel implements Serializable {
    private String headimg;
    private String time;
    private String descr;
    /**
     * The is-prefixed fields (ishomer, isleader, ispic) are kept as strings, not booleans, so
     * callers compare the text value rather than testing a flag.
     */
    private String ishomer;
    private String isleader;
    private String ispic;
    private String userid;
    private String username;

    public String getIshomer() {
        return ishomer;
    }

    public void setIshomer(String ishomer) {
        this.ishomer = ishomer;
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

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDescr(String descr) {
        this.descr = descr;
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

    public String getHeadimg() {
        return headimg;
    }

    public String getTime() {
        return time;
    }

    public String getDescr() {
        return descr;
    }
}
