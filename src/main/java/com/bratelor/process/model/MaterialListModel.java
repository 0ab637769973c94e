/*
 * 一类材料：名称 name 加上该类下的商品列表 shopinfo，两者都只读。
 */
package com.bratelor.process.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一类材料及其商品（getShopList，MaterialGroupModel.minFunction）。
 */
public class MaterialListModel implements Serializable {
    private String name;
    /**
     * 没有初始值，未赋值时为 null，遍历前要判空。
     */
    private List<MaterialModel> shopinfo;

    public String getName() {
        return name;
    }

    public List<MaterialModel> getShopinfo() {
        return shopinfo;
    }
}
