/*
 * 附近一位店主的只读资料：用户 ID、名称、头像、手机号、point、距离，以及 price1、price2 两个价格字段。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 附近的店主（getAroundRoleInfo），distance 单位为千米。
 */
public class ShopkeeperModel implements Serializable {
    private String userid;
    private String username;
    private String headimg;
    private String mobile;
    private String point;
    /**
     * 距离以文本保存，排序或比较前要先解析成数字，否则会按字典序比较，例如 "10" 会排在 "9" 前面。
     */
    private String distance;
    private String price1;
    private String price2;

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

    public String getPoint() {
        return point;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice2() {
        return price2;
    }
}
