/*
 * Holds the reply for one need record: resultState and msg as strings, plus a NeedsDetails with
 * every field of the record. NeedsItem has every field NeedsDetails has, and also applyId and
 * needId. All values, including times, prices, counts and flags, are stored as strings with plain
 * accessors. Any parsing, formatting or checking is left to callers.
 */
package com.quadevan.bean;

public class NeedsDetailsBean {
    private NeedsDetails data;

    public NeedsDetails getData() {
        return data;
    }

    public void setData(NeedsDetails data) {
        this.data = data;
    }

    private String msg;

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
     * Declared after its accessors; Java field order does not affect them.
     */
    private String resultState;
    /**
     * Non-static inner class, so it can be created only through a NeedsDetailsBean instance.
     */
    public class NeedsDetails{
        /**
         * id and userId are independent values; nothing here links them.
         */
        private String id;
        private String userId;
        private String linkman;
        private String phone;
        private String provincialCity;
        /**
         * Start and end times are plain strings: nothing checks their format or that the end
         * follows the start.
         */
        private String subscribeStartTime;
        private String subscribeEndTime;
        private String serviceType;
        private String needExplain;
        /**
         * budgetPrice and applyPrice are separate text values; neither is parsed or compared here.
         */
        private String budgetPrice;
        /**
         * One string rather than a list; splitting it is up to the caller.
         */
        private String imgList;
        /**
         * A string code; this class defines no allowed values for it.
         */
        private String publishState;
        /**
         * validTime and createTime are text as well; any date math needs parsing first.
         */
        private String validTime;
        private String createTime;
        /**
         * A count kept as text, so "9" sorts after "10" unless parsed.
         */
        private String browseVolume;
        /**
         * A string, not a boolean; callers compare it against the expected text.
         */
        private String isApply;
        private String nickname;
        private String headImg;
        private String sex;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getNeedExplain() {
            return needExplain;
        }

        public void setNeedExplain(String needExplain) {
            this.needExplain = needExplain;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getImgList() {
            return imgList;
        }

        public void setImgList(String imgList) {
            this.imgList = imgList;
        }

        public String getBudgetPrice() {
            return budgetPrice;
        }

        public void setBudgetPrice(String budgetPrice) {
            this.budgetPrice = budgetPrice;
        }


        /**
         * Held apart from provincialCity; neither is derived from the other.
         */
        private String serviceAddress;


        public String getServiceAddress() {
            return serviceAddress;
        }

        public void setServiceAddress(String serviceAddress) {
            this.serviceAddress = serviceAddress;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getBrowseVolume() {
            return browseVolume;
        }

        public void setBrowseVolume(String browseVolume) {
            this.browseVolume = browseVolume;
        }

        public String getIsApply() {
            return isApply;
        }

        public void setIsApply(String isApply) {
            this.isApply = isApply;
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

        public String getSubscribeEndTime() {
            return subscribeEndTime;
        }

        public void setSubscribeEndTime(String subscribeEndTime) {
            this.subscribeEndTime = subscribeEndTime;
        }
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(String applyNum) {
            this.applyNum = applyNum;
        }

        /**
         * Declared after its accessors, like resultState and applyPrice; position has no effect.
         */
        private String applyNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getApplyPrice() {
            return applyPrice;
        }

        public void setApplyPrice(String applyPrice) {
            this.applyPrice = applyPrice;
        }

        private String applyPrice;
    }
}
