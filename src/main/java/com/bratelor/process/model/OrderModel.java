/*
 * 一条订单：状态、店铺、商品图片与描述、单价和数量。除 status 外都只读。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 订单。status 为 0-4：待付款、待发货、待验收、待评价、交易成功；price、count 为数字文本。
 */
public class OrderModel implements Serializable {
    private String orderid;
    /**
     * 状态以文本保存，比较时要按字符串比较，例如和 "0" 比较，而不是和整数 0 比较。
     */
    private String status;
    private String shopimg;
    private String shopname;
    private String productimg;
    private String descript;
    private String price;
    private String count;

    public String getOrderid() {
        return orderid;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status 是唯一有 setter 的字段，所以订单状态可以在本地改写，其余信息保持原样。
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopimg() {
        return shopimg;
    }

    public String getShopname() {
        return shopname;
    }

    public String getProductimg() {
        return productimg;
    }

    public String getDescript() {
        return descript;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }
}
