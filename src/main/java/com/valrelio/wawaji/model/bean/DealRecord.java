/*
 * One coin transaction: a remark, a time string and a coin amount that may be negative.
 */
package com.valrelio.wawaji.model.bean;

public class DealRecord {
    private String remark;
    private String time;
    private int coin;

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public int getCoin() {
        return coin;
    }
}
