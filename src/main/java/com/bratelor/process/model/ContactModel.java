/*
 * 表示一位最近联系人：用户 ID、名称、头像、手机号，以及一个客户端选中标记。类实现 Serializable，可以整体序列化。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 最近联系人（getRecentMemberList）。userid 为空时只显示手机号；isselect 只在客户端使用。
 */
public class ContactModel implements Serializable {
    private String userid;
    private String username;
    private String headimg;
    private String mobile;
    /**
     * 没有初始值时为 false。只有 mobile 和 isselect 有 setter，其余字段在这里只能读取。
     */
    private boolean isselect;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 访问器与字段同名，不是 isIsselect；对应的写方法是 setIsselect。
     */
    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
