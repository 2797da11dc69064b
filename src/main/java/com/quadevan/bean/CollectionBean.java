/*
 * Mirrors a JSON reply with resultState and a data object whose servicePrices list is typed as
 * TeacherObj entries.
 */
package com.quadevan.bean;

import java.util.List;

public class CollectionBean {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TeacherObj> servicePrices;

        public List<TeacherObj> getServicePrices() {
            return servicePrices;
        }
    }
}
