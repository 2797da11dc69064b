/*
 * Mirrors an order detail reply whose data is a single MasterOrderBean. The bean holds the order's
 * identity and state, the customer and contact, the requested service, timing, payment and the
 * later comment, all as strings.
 */
package com.quadevan.bean;

public class MasterOrderDetails {
    private String resultState;
    private MasterOrderBean data;

    public String getResultState() {
        return resultState;
    }

    public MasterOrderBean getData() {
        return data;
    }

    /**
     * Every field is a String, so prices, counts, scores and times must be parsed by whoever uses
     * them; this class does no conversion.
     */
    public static class MasterOrderBean {
        private String id;
        private String indentNum;
        private String state;
        private String nickname;
        private String headImg;
        private String sex;
        /**
         * linkName and linkPhone are read from their own keys, separate from the nickname and
         * headImg fields.
         */
        private String linkName;
        private String linkPhone;
        private String address;
        private String serviceType;
        private String needExplain;
        /**
         * imgList is one string rather than a list; how several images are packed into it is set
         * by the reply, not by this class.
         */
        private String imgList;
        private String budgetPrice;
        private String browseVolume;
        private String createTime;
        private String receiveTime;
        private String completeTime;
        /**
         * subscribeStartTime and subscribeEndTime arrive as two separate values, and neither is
         * checked against the other here.
         */
        private String subscribeStartTime;
        private String subscribeEndTime;
        /**
         * payPrice and payMoney are distinct keys, and this class does not compare them with each
         * other or with budgetPrice.
         */
        private String payPrice;
        private String payMoney;
        private String payState;
        private String payType;
        private String payFeesLogId;
        /**
         * qrPath is kept exactly as given; no address is built from it here.
         */
        private String qrPath;
        /**
         * The comment fields sit in the same object as the order, so one reply carries both.
         */
        private String commentTime;
        private String content;
        private String commentImgList;
        private String totalScore;

        public String getId() {
            return id;
        }

        public String getIndentNum() {
            return indentNum;
        }

        public String getState() {
            return state;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getSex() {
            return sex;
        }

        public String getLinkName() {
            return linkName;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getNeedExplain() {
            return needExplain;
        }

        public String getImgList() {
            return imgList;
        }

        public String getBudgetPrice() {
            return budgetPrice;
        }

        public String getBrowseVolume() {
            return browseVolume;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public String getSubscribeStartTime() {
            return subscribeStartTime;
        }

        public String getSubscribeEndTime() {
            return subscribeEndTime;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getPayState() {
            return payState;
        }

        public String getPayType() {
            return payType;
        }

        public String getPayFeesLogId() {
            return payFeesLogId;
        }

        public String getQrPath() {
            return qrPath;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getContent() {
            return content;
        }

        public String getCommentImgList() {
            return commentImgList;
        }

        public String getTotalScore() {
            return totalScore;
        }
    }
}
