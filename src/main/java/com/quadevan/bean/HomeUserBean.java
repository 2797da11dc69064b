/*
 * Mirrors the user home reply with resultState, msg, and a data object holding advertisHomeTopUser
 * entries, service types, TeacherObj masters and one Icon.
 */
package com.quadevan.bean;

import java.util.List;

public class HomeUserBean {
    private String resultState;
    private String msg;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Here the JSON key must be advertisHomeTopUser, while HomeMasterBean reads
         * advertisHomeTop.
         */
        private List<AdvertisHomeTopUser> advertisHomeTopUser;
        private List<Servicetypes> serviceTypes;
        private List<TeacherObj> masters;
        private Icon icon;

        public List<AdvertisHomeTopUser> getAdvertisHomeTopUser() {
            return advertisHomeTopUser;
        }

        public List<Servicetypes> getServiceTypes() {
            return serviceTypes;
        }

        public List<TeacherObj> getMasters() {
            return masters;
        }

        public Icon getIcon() {
            return icon;
        }

        public static class AdvertisHomeTopUser {
            private String showContent;
            private String content;

            public String getshowContent() {
                return showContent;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Holds a single codeValue string; data.icon is one object, not a list.
         */
        public static class Icon {
            private String codeValue;

            public String getCodeValue() {
                return codeValue;
            }
        }
    }
}
