/*
 * 当前登录用户的资料。只有 username、headimg、signature 和 groupid 有 setter，可以在本地更新；money、isRole、mobile、groupname
 * 都只读。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 当前用户，保存在 key_userinfo。isRole 为 "1" 表示店主，groupid 为 "" 表示没有装修组。
 */
public class UserModel implements Serializable {
    private String userid;
    private String username;
    private String headimg;
    private String signature;
    private String money;
    /**
     * 这是文本字段，判断店主时要用 "1".equals(isRole) 比较内容，不要用 == 比较引用。
     */
    private String isRole;
    private String mobile;
    /**
     * 未赋值时为 null，它和表示没有装修组的 "" 不同，判断有没有装修组时两种情况都要考虑。
     */
    private String groupid;
    private String groupname;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMoney() {
        return money;
    }

    public String getIsRole() {
        return isRole;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGroupid() {
        return groupid;
    }

    /**
     * 这里只改 groupid，groupname 没有 setter，不会跟着改变。
     */
    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }
}
