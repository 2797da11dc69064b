/*
 * Response holder for payment records. It has a result state, and a data part that carries a list
 * of per-order price entries and a total. All amounts are kept as strings, so callers must parse
 * them before doing arithmetic.
 */
package com.quadevan.bean;

import java.io.Serializable;
import java.util.List;

public class QianBaoBean {
    private String resultState;
    private DatasBean data;

    public String getResultState() {
        return resultState;
    }

    public DatasBean getData() {
        return data;
    }

    /**
     * Holds the record list and the total. This class is not Serializable; only its nested entry
     * class is.
     */
    public static class DatasBean {
        /**
         * The simple name here resolves to the nested DatasBean.ServicePrices below, not to the
         * package-level com.quadevan.bean.ServicePrices, so the two have unrelated fields.
         */
        private List<ServicePrices> servicePrices;
        /**
         * Arrives as a string, for example "120.50". It is not checked against the sum of the
         * entries.
         */
        private String totalMoney;

        public List<ServicePrices> getServicePrices() {
            return servicePrices;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        /**
         * One payment entry: order number and state, paid amount, received amount, ratio amount,
         * user amount, time and payment way. It is Serializable so a single entry can be put into
         * an Intent.
         */
        public static class ServicePrices implements Serializable {
            private String type;
            private String indentNum;
            private String orderId;
            private String indentState;
            private String payMoney;
            private String realReceiveMoney;
            private String takeRatioMoney;
            private String userIndentMoney;
            private String payTime;
            private String payWay;

            public String getType() {
                return type;
            }

            public String getIndentNum() {
                return indentNum;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getIndentState() {
                return indentState;
            }

            public String getPayMoney() {
                return payMoney;
            }

            public String getRealReceiveMoney() {
                return realReceiveMoney;
            }

            public String getTakeRatioMoney() {
                return takeRatioMoney;
            }

            public String getUserIndentMoney() {
                return userIndentMoney;
            }

            public String getPayTime() {
                return payTime;
            }

            public String getPayWay() {
                return payWay;
            }
        }
    }
}
