/*
 * The account record carried by login replies. After a bind, BangPhoneActivity copies ten of these
 * fields into SharedPreferences.
 */
package com.quadevan.bean;

public class LoginItem {
    private String id;
    private String account;
    private String password;
    private String headImg;
    private String nickname;
    private String sex;
    private String age;
    private String provincialCity;
    private String address;
    /**
     * userType picks the home screen after a bind: "master" opens MainTActivity and any other
     * value opens MainActivity.
     */
    private String userType;
    private String state;
    private String createTime;
    /**
     * balance, like every field here, is a String, so amounts must be parsed before any
     * arithmetic. sex, age, balance, freezeRemark and withdrawalPassword are not among the values
     * BangPhoneActivity stores.
     */
    private String balance;
    private String freezeRemark;
    private String withdrawalPassword;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getProvincialCity() {
        return provincialCity;
    }

    public String getAddress() {
        return address;
    }

    public String getUserType() {
        return userType;
    }

    public String getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getFreezeRemark() {
        return freezeRemark;
    }

    public String getWithdrawalPassword() {
        return withdrawalPassword;
    }
}
