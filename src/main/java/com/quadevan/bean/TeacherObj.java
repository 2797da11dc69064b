/*
 * Holds one detailed profile record as flat String fields, each with a getter and setter, with no
 * checks and no derived values. Counts, age, price and state values are all text, and each of the
 * two list-named fields holds a single String, so parsing and splitting fall to the code that
 * reads them. TeacherMyBean embeds one of these as its detail record.
 */
package com.quadevan.bean;

/**
 * 老师信息
 * 
 *
 */
public class TeacherObj {
	/**
	 * age and workAge are text, so a value such as "35" must be parsed before comparing, because
	 * as strings "9" sorts after "35".
	 */
	private String age;
	/**
	 * masterUserId, userId and id are three separate identifiers; nothing here ties them together
	 * or keeps them in step.
	 */
	private String masterUserId;
	private String applyPrice;// 申请价格
	private String nickname;
	private String phone;
	/**
	 * phone and twoPhone are independent fields; setting one leaves the other unchanged.
	 */
	private String twoPhone;
	private String sex;
	private String headImg;
	private String id;
	private String userId;
	private String workAge;
	private String serviceType;
	private String intro;
	/**
	 * browseNum, completeVolume and commentCount are counts stored as text, so incrementing one
	 * means parsing it, adding, and writing the string back.
	 */
	private String browseNum;
	/**
	 * infoState, authenticationState and workState are separate state fields kept as raw text; no
	 * set of allowed values is enforced here.
	 */
	private String infoState;
	private String authenticationState;
	private String realName;
	/**
	 * idCard, idCardZm and idCardFm are stored as plain strings, exactly as set.
	 */
	private String idCard;
	private String idCardZm;
	private String idCardFm;
	private String createTime;
	private String completeVolume;
	private String workState;
	private String serviceContext;
	/**
	 * certificateList and accessoryList are single Strings despite their names, so any separation
	 * into items lives in the text itself.
	 */
	private String certificateList;
	private String accessoryList;
	private String priceExplain;
	private String commentCount;

	/**
	 * Every getter returns the stored reference, or null if its setter was never called.
	 */
	public String getAge() {
		return age;
	}

	/**
	 * Setters replace the value without validation and accept null and empty strings alike.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public String getMasterUserId() {
		return masterUserId;
	}

	public void setMasterUserId(String masterUserId) {
		this.masterUserId = masterUserId;
	}

	public String getApplyPrice() {
		return applyPrice;
	}

	public void setApplyPrice(String applyPrice) {
		this.applyPrice = applyPrice;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTwoPhone() {
		return twoPhone;
	}

	public void setTwoPhone(String twoPhone) {
		this.twoPhone = twoPhone;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWorkAge() {
		return workAge;
	}

	public void setWorkAge(String workAge) {
		this.workAge = workAge;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(String browseNum) {
		this.browseNum = browseNum;
	}

	public String getInfoState() {
		return infoState;
	}

	public void setInfoState(String infoState) {
		this.infoState = infoState;
	}

	public String getAuthenticationState() {
		return authenticationState;
	}

	public void setAuthenticationState(String authenticationState) {
		this.authenticationState = authenticationState;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCardZm() {
		return idCardZm;
	}

	public void setIdCardZm(String idCardZm) {
		this.idCardZm = idCardZm;
	}

	public String getIdCardFm() {
		return idCardFm;
	}

	public void setIdCardFm(String idCardFm) {
		this.idCardFm = idCardFm;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCompleteVolume() {
		return completeVolume;
	}

	public void setCompleteVolume(String completeVolume) {
		this.completeVolume = completeVolume;
	}

	public String getWorkState() {
		return workState;
	}

	public void setWorkState(String workState) {
		this.workState = workState;
	}

	public String getServiceContext() {
		return serviceContext;
	}

	public void setServiceContext(String serviceContext) {
		this.serviceContext = serviceContext;
	}

	public String getCertificateList() {
		return certificateList;
	}

	public void setCertificateList(String certificateList) {
		this.certificateList = certificateList;
	}

	public String getAccessoryList() {
		return accessoryList;
	}

	public void setAccessoryList(String accessoryList) {
		this.accessoryList = accessoryList;
	}

	public String getPriceExplain() {
		return priceExplain;
	}

	public void setPriceExplain(String priceExplain) {
		this.priceExplain = priceExplain;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

}
