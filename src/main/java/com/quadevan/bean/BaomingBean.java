/*
 * Mirrors a JSON reply with resultState and a data object whose applys list holds TeacherObj
 * entries; only getters are exposed.
 */
package com.quadevan.bean;

import java.util.List;

public class BaomingBean {
    private String resultState;
    private Data data;

    public String getResultState() {
        return resultState;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<TeacherObj> applys;

        public List<TeacherObj> getApplys() {
            return applys;
        }
    }
}
