/*
 * 一条交易记录：金额、类型、时间和说明，四个字段都是只读文本。
 */
package com.bratelor.process.model;

import java.io.Serializable;

/**
 * 交易记录（getOrderInfo）。
 */
public class TransactionRecordModel implements Serializable {
    /**
     * 金额以文本保存，求和或比较前要先解析。
     */
    private String money;
    private String type;
    private String adddate;
    private String descr;

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }

    public String getAdddate() {
        return adddate;
    }

    public String getDescr() {
        return descr;
    }
}
