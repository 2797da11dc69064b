/*
 * Mirrors a JSON reply with a resultState flag and a data object whose serviceTypes list holds
 * Servicetypes entries.
 */
package com.quadevan.bean;

import java.util.List;

public class AllServerTypes {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Servicetypes> serviceTypes;

        public List<Servicetypes> getServiceTypes() {
            return serviceTypes;
        }
    }
}
