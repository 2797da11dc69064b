/*
 * Read-only holder for a response with a result state, a message and, under data, a list of
 * ProjectItem rows.
 */
package com.quadevan.bean;

import java.util.List;

public class ProjectBean {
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

    /**
     * Wraps the item list. With no constructor or setters, serviceProject stays null unless it is
     * set by reflection, for example by a JSON mapper.
     */
    public static class Data {
        private List<ProjectItem> serviceProject;

        public List<ProjectItem> getServiceProject() {
            return serviceProject;
        }
    }
}
