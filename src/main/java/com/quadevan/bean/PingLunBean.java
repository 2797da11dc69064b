/*
 * Mirrors a comment list reply whose data.applys holds PingLunItem entries, each joining a comment
 * with details of its order. Besides the parsed values, each item carries a cheak flag that can be
 * changed in place.
 */
package com.quadevan.bean;

import java.util.List;

public class PingLunBean {
    private String resultState;
    private Datass data;

    public String getResultState() {
        return resultState;
    }

    public Datass getData() {
        return data;
    }

    public static class Datass {
        private List<PingLunItem> applys;

        public List<PingLunItem> getApplys() {
            return applys;
        }

        public static class PingLunItem {
            private String commentId;
            private String indentId;
            private String nickname;
            private String headImg;
            private String createTime;
            private String content;
            /**
             * imgList and indImgList are two separate strings, each kept as one value rather than
             * as a list.
             */
            private String imgList;
            private String indImgList;
            private String serviceType;
            private String needExplain;
            private String budgetPrice;
            /**
             * The three scores are strings, so any average or star count must parse them first;
             * totalScore is not computed from the other two here.
             */
            private String serviceScore;
            private String qualityScore;
            private String totalScore;

            public String getCommentId() {
                return commentId;
            }

            public String getIndentId() {
                return indentId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public String getImgList() {
                return imgList;
            }

            public String getIndImgList() {
                return indImgList;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getNeedExplain() {
                return needExplain;
            }

            public String getBudgetPrice() {
                return budgetPrice;
            }

            public String getServiceScore() {
                return serviceScore;
            }

            public String getQualityScore() {
                return qualityScore;
            }

            public String getTotalScore() {
                return totalScore;
            }

            /**
             * As a primitive boolean, cheak starts false on each item unless the reply has a cheak
             * key or setCheak is called. Unlike the parsed fields it has a setter, so a caller can
             * toggle it on an item in place.
             */
            private boolean cheak;

            public boolean isCheak() {
                return cheak;
            }

            public void setCheak(boolean cheak) {
                this.cheak = cheak;
            }
        }
    }
}
