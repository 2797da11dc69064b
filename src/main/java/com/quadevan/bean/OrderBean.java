/*
 * Mirrors an order list reply with resultState and a data object whose listMap holds OrderItem
 * entries.
 */
package com.quadevan.bean;

import java.util.List;

public class OrderBean {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<OrderItem> listMap;

        public List<OrderItem> getListMap() {
            return listMap;
        }
    }
}
