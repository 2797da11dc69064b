/*
 * Mirrors a message list reply whose data.listMap holds MessageItem entries with text, timing,
 * read state and the fkId and skipWay values.
 */
package com.quadevan.bean;

import java.util.List;

public class MessageListBean {
    private String resultState;
    private Datass data;

    public String getResultState() {
        return resultState;
    }

    public Datass getData() {
        return data;
    }

    public static class Datass {
        private List<MessageItem> listMap;

        public List<MessageItem> getListMap() {
            return listMap;
        }

        public static class MessageItem {
            private String id;
            private String type;
            private String title;
            private String details;
            private String createTime;
            /**
             * isRead is a String, not a boolean, so comparisons must use the exact text the reply
             * uses.
             */
            private String isRead;
            private String messageLogId;
            private String fkId;
            private String skipWay;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getDetails() {
                return details;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getIsRead() {
                return isRead;
            }

            public String getMessageLogId() {
                return messageLogId;
            }

            public String getFkId() {
                return fkId;
            }

            public String getSkipWay() {
                return skipWay;
            }

            /**
             * This is the only setter in the bean. It changes an item's read state in memory
             * without a new request; nothing is sent to the server from here.
             */
            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }
        }
    }
}
