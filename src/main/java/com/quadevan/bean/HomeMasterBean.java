/*
 * Mirrors a home-page reply with resultState, a msg text, and a data object holding
 * advertisHomeTop entries, service types and NeedsItem needs.
 */
package com.quadevan.bean;

import java.util.List;

public class HomeMasterBean {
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
        private List<AdvertisHomeTopUser> advertisHomeTop;
        private List<Servicetypes> serviceTypes;
        private List<NeedsItem> needs;

        public List<AdvertisHomeTopUser> getAdvertisHomeTop() {
            return advertisHomeTop;
        }

        public List<Servicetypes> getServiceTypes() {
            return serviceTypes;
        }

        public List<NeedsItem> getNeeds() {
            return needs;
        }

        /**
         * This is a separate type from HomeUserBean.Data.AdvertisHomeTopUser even though the
         * fields match, so one cannot be passed where the other is expected.
         */
        public static class AdvertisHomeTopUser {
            private String showContent;
            private String content;

            /**
             * The getter name starts with a lower-case s. Binding by field, as Gson does, is
             * unaffected, but callers must use this exact name.
             */
            public String getshowContent() {
                return showContent;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
