/*
 * Holds one need entry as a top-level class, used as the element type of ApplyBean.applys and
 * NeedBean.needs. It carries every field of NeedsDetailsBean.NeedsDetails plus applyId and needId.
 * All fields are strings with plain accessors and no checks.
 */
package com.quadevan.bean;

public class NeedsItem {
    /**
     * id and needId are separate fields; nothing here keeps them equal.
     */
    private String id;
    private String userId;
    private String linkman;
    private String phone;
    private String provincialCity;
    /**
     * Start and end times are strings in whatever format was received; no ordering is checked.
     */
    private String subscribeStartTime;
    private String subscribeEndTime;
    private String serviceType;
    private String needExplain;
    /**
     * budgetPrice and applyPrice are both text, so comparing them needs parsing first: as strings,
     * "100" sorts before "99.5".
     */
    private String budgetPrice;
    /**
     * One string rather than a list; splitting it is left to the caller.
     */
    private String imgList;
    /**
     * A string code; no allowed values are defined in this class.
     */
    private String publishState;
    private String validTime;
    private String createTime;
    /**
     * Counts such as browseVolume and applyNum are strings, so "10" sorts before "9" unless
     * parsed.
     */
    private String browseVolume;
    /**
     * Text, not a boolean; callers must compare it to the expected string.
     */
    private String isApply;
    private String nickname;
    private String headImg;
    /**
     * Stored as text with no fixed set of values here.
     */
    private String sex;

    /**
     * applyId has no counterpart in NeedsDetails; applyPrice does.
     */
    private String applyId;
    private String applyPrice;

    public String getNeedId() {
        return needId;
    }

    public void setNeedId(String needId) {
        this.needId = needId;
    }

    /**
     * Declared after its accessors, as serviceAddress and applyNum are; field position does not
     * matter in Java.
     */
    private String needId;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(String applyPrice) {
        this.applyPrice = applyPrice;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPublishState() {
        return publishState;
    }

    public void setPublishState(String publishState) {
        this.publishState = publishState;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrowseVolume() {
        return browseVolume;
    }

    public void setBrowseVolume(String browseVolume) {
        this.browseVolume = browseVolume;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    private String serviceAddress;

    public String getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(String applyNum) {
        this.applyNum = applyNum;
    }

    private String applyNum;
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getSubscribeEndTime() {
        return subscribeEndTime;
    }

    public void setSubscribeEndTime(String subscribeEndTime) {
        this.subscribeEndTime = subscribeEndTime;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getBudgetPrice() {
        return budgetPrice;
    }

    public void setBudgetPrice(String budgetPrice) {
        this.budgetPrice = budgetPrice;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvincialCity() {
        return provincialCity;
    }

    public void setProvincialCity(String provincialCity) {
        this.provincialCity = provincialCity;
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

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }
}
