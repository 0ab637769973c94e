/*
 * Pairs a payment type string with a single param string, passed through unchanged by getters and
 * setters; neither value is parsed or checked here.
 */
package com.bratelor.process.model;

import java.io.Serializable;

public class PayModel implements Serializable {
    private String param;
    private String pay_type;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

}
