package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 装修组的房屋信息（getHomeInfo）。rooms 形如 "3,2,1"（室,厅,卫）。
 */
public class GroupInfoModel implements Serializable {
    private String area;
    private String rooms;
    private String address;
    private String username;
    private String mobile;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
