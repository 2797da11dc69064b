/*
 * Holds a reply made of resultState, msg and one ErpayBean record. That record has balance,
 * amounts, order fields and user profile fields, all as strings with plain accessors.
 */
package com.quadevan.bean;

public class Erpay {

    private ErpayBean data;
    private String msg;
    private String resultState;

    public ErpayBean getData() {
        return data;
    }

    public void setData(ErpayBean data) {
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
     * Non-static inner class: an instance can only be made through an Erpay instance, as in
     * outer.new ErpayBean().
     */
    public class ErpayBean {

        /**
         * Money amounts (balance, receiveMoney, subscribeMoney) are text, so arithmetic needs
         * parsing first; no rounding is applied here.
         */
        private String balance;
        private String headImg;
        /**
         * A single string, not a list; splitting it is up to the caller.
         */
        private String imgList;
        /**
         * indentId and indentNum are separate fields; nothing here ties one to the other.
         */
        private String indentId;
        private String indentNum;
        private String nickname;
        private String receiveMoney;

        public String getIndentId() {
            return indentId;
        }

        public void setIndentId(String indentId) {
            this.indentId = indentId;
        }

        /**
         * Declared after some accessors; field order has no effect in Java.
         */
        private String serviceType;
        private String subscribeMoney;

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getIndentNum() {
            return indentNum;
        }

        public void setIndentNum(String indentNum) {
            this.indentNum = indentNum;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSubscribeMoney() {
            return subscribeMoney;
        }

        public void setSubscribeMoney(String subscribeMoney) {
            this.subscribeMoney = subscribeMoney;
        }

        public String getImgList() {
            return imgList;
        }

        public void setImgList(String imgList) {
            this.imgList = imgList;
        }

        public String getReceiveMoney() {
            return receiveMoney;
        }

        public void setReceiveMoney(String receiveMoney) {
            this.receiveMoney = receiveMoney;
        }
    }
}
