package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 交易记录（getOrderInfo）。
 */
public class TransactionRecordModel implements Serializable {
    private String money;
    private String type;
    private String adddate;
    private String descr;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
