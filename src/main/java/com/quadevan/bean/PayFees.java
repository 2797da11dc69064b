/*
 * Holds one payment record of periods, payTime, receiveMoney and description, all strings with
 * getters only and with no resultState wrapper.
 */
package com.quadevan.bean;

public class PayFees {
    private String periods;
    private String payTime;
    private String receiveMoney;
    private String description;

    public String getPeriods() {
        return periods;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getReceiveMoney() {
        return receiveMoney;
    }

    public String getDescription() {
        return description;
    }
}
