/*
 * Mirrors a message overview reply whose data.listMap holds MessageTotal entries, each with id,
 * type, title, createTime and unMessageCount.
 */
package com.quadevan.bean;

import java.util.List;

public class MesageHome {
    private String resultState;
    private Dass data;

    public String getResultState() {
        return resultState;
    }

    public Dass getData() {
        return data;
    }

    public static class Dass {
        private List<MessageTotal> listMap;

        public List<MessageTotal> getListMap() {
            return listMap;
        }

        public static class MessageTotal {
            private String id;
            private String type;
            private String title;
            private String createTime;
            /**
             * unMessageCount is a String, so any badge number or sum needs parsing first, and "0"
             * and null are different values here.
             */
            private String unMessageCount;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getUnMessageCount() {
                return unMessageCount;
            }
        }
    }
}
