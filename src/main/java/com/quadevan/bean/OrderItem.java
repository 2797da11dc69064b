/*
 * Carries one order record as a plain data holder: every field is a String, read and written
 * through matching getter and setter pairs that do no checks, conversion or derived values.
 * Amounts, counts, flags and times therefore arrive and leave as text, and any parsing or
 * comparison is left to the code that reads them. Implementing Serializable lets an instance be
 * passed wherever a Serializable value is required.
 */
package com.quadevan.bean;

import java.io.Serializable;

public class OrderItem implements Serializable {

	/**
	 * Fields are listed alphabetically, but the accessor pairs below come in another order, so
	 * find a field's getter by its name rather than by its position.
	 */
	private String address;
	/**
	 * The amount fields (applyMoney, budgetPrice, payMoney, payPrice, subscribePrice) are text, so
	 * a value like "12.50" must be parsed before any arithmetic. Compare them as numbers, not as
	 * strings, because as strings "9" sorts after "12".
	 */
	private String applyMoney;
	private String browseVolume;
	private String budgetPrice;
	/**
	 * The time fields (completeTime, createTime, receiveTime, subscribeStartTime,
	 * subscribeEndTime) are kept as unparsed text, in whatever format they were stored.
	 */
	private String completeTime;
	private String createTime;
	/**
	 * delFlag and masterDelFlag are two separate flags; setting one never changes the other.
	 */
	private String delFlag;
	private String headImg;
	private String id;
	/**
	 * imgList holds all images as one String rather than a list, so any splitting into items
	 * happens outside this class.
	 */
	private String imgList;
	private String indentNum;
	private String linkName;
	private String linkPhone;
	private String masterDelFlag;
	private String masterId;
	private String needExplain;
	private String needId;
	private String needUserId;
	private String nickname;
	private String payFeesLogId;
	private String payMoney;
	private String payPrice;
	private String payState;
	private String payType;
	private String periods;
	private String provincialCity;
	private String receiveTime;
	private String serviceType;
	private String sex;
	private String state;
	private String subscribeEndTime;
	private String subscribePrice;
	private String subscribeStartTime;
	private String userId;

	/**
	 * Each getter returns the field as stored, which is null until its setter has been called.
	 */
	public String getPayState() {
		return payState;
	}

	/**
	 * Setters accept any value, including null or an empty string, without validation, and replace
	 * the previous value.
	 */
	public void setPayState(String payState) {
		this.payState = payState;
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

	public String getPayFeesLogId() {
		return payFeesLogId;
	}

	public void setPayFeesLogId(String payFeesLogId) {
		this.payFeesLogId = payFeesLogId;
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
	/**
	 * periods is text too, so a count such as "3" needs parsing before it is used as a number.
	 */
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
	/**
	 * state and payState are independent fields; nothing here keeps them consistent with each
	 * other.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	public String getProvincialCity() {
		return provincialCity;
	}

	public void setProvincialCity(String provincialCity) {
		this.provincialCity = provincialCity;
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
	/**
	 * The id fields (id, userId, masterId, needId, needUserId, payFeesLogId) are plain strings
	 * with no link to other objects; the caller must resolve them.
	 */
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
