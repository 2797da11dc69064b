/*
 * Response holder for a balance view: result state, message, and data with total balance,
 * available balance, available subscribe money and a list of cancellation log entries.
 */
package com.quadevan.bean;

import java.util.List;

public class YueBean {
    private String resultState;
    private String msg;
    private YueData data;

    public String getResultState() {
        return resultState;
    }

    public String getMsg() {
        return msg;
    }

    public YueData getData() {
        return data;
    }

    /**
     * The balance figures are strings and are never parsed here. The log list is null when the
     * response omits it.
     */
    public static class YueData {
        private String totalBalance;
        private String canBalance;
        private String canSubscribeMoney;
        private List<Logs> subscribeMoneyCancelLogs;

        public String getTotalBalance() {
            return totalBalance;
        }

        public String getCanBalance() {
            return canBalance;
        }

        public String getCanSubscribeMoney() {
            return canSubscribeMoney;
        }

        public List<Logs> getSubscribeMoneyCancelLogs() {
            return subscribeMoneyCancelLogs;
        }

        /**
         * One log entry: a live-time string and an amount, both taken as they arrive.
         */
        public static class Logs {
            private String subscribeMoneyLiveTime;
            private String money;

            public String getSubscribeMoneyLiveTime() {
                return subscribeMoneyLiveTime;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
