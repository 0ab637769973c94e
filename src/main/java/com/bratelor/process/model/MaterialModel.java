/*
 * Describes one material item for display and selection: its name, text, price, stock, picture
 * location, brand and tag, plus shop details, a discounted price, a selected flag and a usage
 * count. Every value except the flag and the count is kept as a string and passed through
 * unchanged by plain getters and setters, so any parsing or arithmetic is left to callers.
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 材料model
 */
public class MaterialModel implements Serializable {
    private String content;
    private String deptdetail;
    private String name;
    /**
     * price and trueprice are strings, so a caller computing totals must parse them and handle
     * null or non-numeric text itself.
     */
    private String price;
    private String remain;
    private String spicname;
    private String spicsite;
    private String spicurl;
    private String tag;
    private String acskey;
    private String brand;
    /**
     * Defaults to false, so a freshly built item reads as not selected until setIs_select(true) is
     * called.
     */
    private boolean is_select;
    private String shopname;//店铺名称
    private String shopimg;//店铺图片
    private String shopimgname;//店铺图片名称
    private String trueprice;//折扣价格
    private String shopimgsite;//店铺图片路径
    /**
     * Starts at -1 rather than 0, so a caller can tell an item whose count was never set (-1) from
     * one set to zero; for example new MaterialModel().getCount() returns -1.0, and after
     * setCount(2.5) it returns 2.5.
     */
    private double count = -1;//材料使用数量（除辅材以外）

    public String getShopimg() {
        return shopimg;
    }

    public void setShopimg(String shopimg) {
        this.shopimg = shopimg;
    }

    public String getShopimgname() {
        return shopimgname;
    }

    public void setShopimgname(String shopimgname) {
        this.shopimgname = shopimgname;
    }

    public String getShopimgsite() {
        return shopimgsite;
    }

    public void setShopimgsite(String shopimgsite) {
        this.shopimgsite = shopimgsite;
    }

    public String getTrueprice() {
        return trueprice;
    }

    public void setTrueprice(String trueprice) {
        this.trueprice = trueprice;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    /**
     * The boolean getter is named after the field itself, is_select(), with no get or is prefix
     * added in front.
     */
    public boolean is_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getAcskey() {
        return acskey;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeptdetail() {
        return deptdetail;
    }

    public void setDeptdetail(String deptdetail) {
        this.deptdetail = deptdetail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getSpicname() {
        return spicname;
    }

    public void setSpicname(String spicname) {
        this.spicname = spicname;
    }

    public String getSpicsite() {
        return spicsite;
    }

    public void setSpicsite(String spicsite) {
        this.spicsite = spicsite;
    }

    public String getSpicurl() {
        return spicurl;
    }

    public void setSpicurl(String spicurl) {
        this.spicurl = spicurl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
