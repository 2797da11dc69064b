/*
 * Holds one order record wrapped together with a message string and a result-state string: the
 * outer object carries those two strings and a nested UserOrderBean with the order's fields. Every
 * value, prices, times, counts and flags included, is a plain String, so nothing here parses,
 * converts or checks input, and a caller must turn text like a price or a time into numbers or
 * dates itself. getData and setData are the only link between the two levels. Each accessor pair
 * simply reads or replaces one field, with no side effects.
 */
package com.quadevan.bean;

/**
 * Plain mutable holder with only Java's implicit no-argument constructor, so every field starts as
 * null until its setter runs.
 */
public class UserOrderDetail {
    /**
     * The nested record stays null until setData runs, so code calling getData().getX() must first
     * handle a missing record.
     */
    private UserOrderBean data;
    private String msg;
    /**
     * Kept as text rather than a boolean or enum, so any value is accepted, and comparing it needs
     * String.equals rather than ==.
     */
    private String resultState;

    public UserOrderBean getData() {
        return data;
    }

    /**
     * Stores the given reference itself, so later changes made through that same UserOrderBean
     * object also show up through getData.
     */
    public void setData(UserOrderBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResultState() {
        return resultState;
    }

    public void setResultState(String resultState) {
        this.resultState = resultState;
    }

    /**
     * Non-static inner class: under Java rules each instance is tied to an enclosing
     * UserOrderDetail, so outside code creates one with outer.new UserOrderBean() rather than new
     * UserOrderBean() alone.
     */
    public class UserOrderBean {
        /**
         * Each field below is an independent String with no default, cross-check or derived value;
         * for example, nothing ties payMoney to payPrice or budgetPrice, or completeTime to
         * createTime.
         */
        private String authenticationState;
        /**
         * The price and money fields (subscribePrice, budgetPrice, payMoney, applyMoney, payPrice)
         * are text, so a value like "12.50" is stored exactly as given, and any sum or comparison
         * needs parsing by the caller.
         */
        private String subscribePrice;
        private String linkPhone;
        private String linkName;
        private String userId;
        private String budgetPrice;
        private String payState;
        /**
         * The time fields (completeTime, subscribeStartTime, receiveTime, createTime,
         * subscribeEndTime) carry no format rule here; whatever text is set is returned unchanged.
         */
        private String completeTime;
        /**
         * delFlag and masterDelFlag are separate strings, and setting one never changes the other.
         */
        private String delFlag;
        /**
         * phone, linkPhone, masterPhone and twoPhone are four unrelated slots; no accessor falls
         * back from one to another when one is null.
         */
        private String phone;
        private String serviceType;
        private String payFeesLogId;
        private String masterPhone;
        private String twoPhone;
        private String subscribeStartTime;
        private String indentNum;
        private String id;
        private String description;
        private String masterId;
        private String receiveTime;
        private String state;
        private String sex;
        private String payMoney;
        private String applyMoney;
        private String periods;
        private String masterDelFlag;
        private String address;
        private String nickname;
        /**
         * The count-like fields (completeVolume, browseVolume, browseNum) are Strings too, so
         * raising one means parsing it, adding to it and setting the result back.
         */
        private String completeVolume;
        private String browseVolume;
        private String createTime;
        /**
         * A single String rather than a list; this class never splits it into separate entries.
         */
        private String imgList;
        private String browseNum;
        private String subscribeEndTime;
        private String payPrice;
        private String needUserId;
        private String payType;
        private String needId;
        private String needExplain;
        private String headImg;
        private String provincialCity;

        /**
         * The accessors are declared in an order unrelated to the field order above. Each getter
         * returns its field as stored, null included, and each setter overwrites it without
         * checks.
         */
        public String getProvincialCity() {
            return provincialCity;
        }

        public void setProvincialCity(String provincialCity) {
            this.provincialCity = provincialCity;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getPayFeesLogId() {
            return payFeesLogId;
        }

        public void setPayFeesLogId(String payFeesLogId) {
            this.payFeesLogId = payFeesLogId;
        }

        public String getMasterPhone() {
            return masterPhone;
        }

        public void setMasterPhone(String masterPhone) {
            this.masterPhone = masterPhone;
        }

        public String getTwoPhone() {
            return twoPhone;
        }

        public void setTwoPhone(String twoPhone) {
            this.twoPhone = twoPhone;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public void setLinkPhone(String linkPhone) {
            this.linkPhone = linkPhone;
        }

        public String getBrowseVolume() {
            return browseVolume;
        }

        public void setBrowseVolume(String browseVolume) {
            this.browseVolume = browseVolume;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSubscribePrice() {
            return subscribePrice;
        }

        public void setSubscribePrice(String subscribePrice) {
            this.subscribePrice = subscribePrice;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getBudgetPrice() {
            return budgetPrice;
        }

        public void setBudgetPrice(String budgetPrice) {
            this.budgetPrice = budgetPrice;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(String payPrice) {
            this.payPrice = payPrice;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNeedUserId() {
            return needUserId;
        }

        public void setNeedUserId(String needUserId) {
            this.needUserId = needUserId;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        /**
         * Replaces the value outright, with no check that the new state follows from the old one.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getCompleteVolume() {
            return completeVolume;
        }

        public void setCompleteVolume(String completeVolume) {
            this.completeVolume = completeVolume;
        }

        public String getNeedId() {
            return needId;
        }

        public void setNeedId(String needId) {
            this.needId = needId;
        }

        public String getMasterDelFlag() {
            return masterDelFlag;
        }

        public void setMasterDelFlag(String masterDelFlag) {
            this.masterDelFlag = masterDelFlag;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNeedExplain() {
            return needExplain;
        }

        public void setNeedExplain(String needExplain) {
            this.needExplain = needExplain;
        }

        public String getIndentNum() {
            return indentNum;
        }

        public void setIndentNum(String indentNum) {
            this.indentNum = indentNum;
        }

        public String getApplyMoney() {
            return applyMoney;
        }

        public void setApplyMoney(String applyMoney) {
            this.applyMoney = applyMoney;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSubscribeEndTime() {
            return subscribeEndTime;
        }

        public void setSubscribeEndTime(String subscribeEndTime) {
            this.subscribeEndTime = subscribeEndTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String masterId) {
            this.masterId = masterId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAuthenticationState() {
            return authenticationState;
        }

        public void setAuthenticationState(String authenticationState) {
            this.authenticationState = authenticationState;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(String browseNum) {
            this.browseNum = browseNum;
        }

        public String getSubscribeStartTime() {
            return subscribeStartTime;
        }

        public void setSubscribeStartTime(String subscribeStartTime) {
            this.subscribeStartTime = subscribeStartTime;
        }

        public String getImgList() {
            return imgList;
        }

        /**
         * As with every setter here, passing null clears the field, and getImgList then returns
         * null.
         */
        public void setImgList(String imgList) {
            this.imgList = imgList;
        }
    }
}
