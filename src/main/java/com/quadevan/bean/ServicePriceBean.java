/*
 * Response holder that pairs a list of priced service projects with an explanatory text under
 * data.
 */
package com.quadevan.bean;

import java.util.List;

public class ServicePriceBean {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Unlike QianBaoBean, there is no nested class of this name here, so this is the
         * package-level ServicePrices class.
         */
        private List<ServicePrices> servicePrices;
        private String priceExplain;

        public List<ServicePrices> getServicePrices() {
            return servicePrices;
        }

        public String getPriceExplain() {
            return priceExplain;
        }
    }
}
