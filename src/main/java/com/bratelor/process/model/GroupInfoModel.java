/*
 * 装修组房屋的只读数据：面积、户型、地址，以及一位联系人的姓名和手机号。所有字段都只有 getter。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 装修组的房屋信息（getHomeInfo）。rooms 形如 "3,2,1"（室,厅,卫）。
 */
public class GroupInfoModel implements Serializable {
    private String area;
    /**
     * 这里只保存原始文本，不做拆分或校验；由使用方按逗号拆分成室、厅、卫三个数。
     */
    private String rooms;
    private String address;
    private String username;
    private String mobile;

    public String getArea() {
        return area;
    }

    public String getRooms() {
        return rooms;
    }

    public String getAddress() {
        return address;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }
}
