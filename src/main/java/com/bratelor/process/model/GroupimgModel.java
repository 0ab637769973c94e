/*
 * Serializable pair of a user id and that user's head-image string, used as list entries by the
 * group and invite models.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class GroupimgModel implements Serializable {
    private String headimg;
    private String userid;

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHeadimg() {

        return headimg;
    }

    public String getUserid() {
        return userid;
    }
}
