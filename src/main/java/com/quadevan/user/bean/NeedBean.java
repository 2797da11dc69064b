/*
 * Response holder for published needs: a result state and, under data, a list of Serviceprices
 * entries. Each entry carries contact, address, budget, type, subscribe window, validity and
 * publish state, all as strings. Entries are Serializable so one can be handed to another screen.
 */
package com.quadevan.user.bean;

import java.io.Serializable;
import java.util.List;

public class NeedBean {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    /**
     * Holds only the entry list, which stays null if the response has none.
     */
    public static class Data {
        /**
         * Resolves to NeedBean.Serviceprices, a sibling nested class, not to the package-level
         * ServicePrices in com.quadevan.bean.
         */
        private List<Serviceprices> servicePrices;

        public List<Serviceprices> getServicePrices() {
            return servicePrices;
        }
    }

    /**
     * Static nested class, so entries exist without an outer NeedBean instance. This is also what
     * lets the class be serialized on its own.
     */
    public static class Serviceprices implements Serializable {
        private String id;
        private String applyNum;
        /**
         * Kept as received. An empty or absent budget stays empty or null here.
         */
        private String budgetPrice;
        private String createTime;
        private String imgList;
        private String linkman;
        private String needExplain;
        private String phone;
        private String provincialCity;
        private String publishState;
        private String serviceAddress;
        private String serviceType;
        /**
         * Start and end of the subscribe window are separate strings. Their order and format are
         * not checked.
         */
        private String subscribeStartTime;
        private String subscribeEndTime;
        private String validTime;

        public String getId() {
            return id;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public String getBudgetPrice() {
            return budgetPrice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImgList() {
            return imgList;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getNeedExplain() {
            return needExplain;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvincialCity() {
            return provincialCity;
        }

        public String getPublishState() {
            return publishState;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getSubscribeStartTime() {
            return subscribeStartTime;
        }

        public String getSubscribeEndTime() {
            return subscribeEndTime;
        }

        public String getValidTime() {
            return validTime;
        }
    }
}
