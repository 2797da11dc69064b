/*
 * One priced service project: id, project name, unit and price, all as strings. It is Serializable
 * for passing between screens.
 */
package com.quadevan.bean;

import java.io.Serializable;

public class ServicePrices implements Serializable {
    private String id;
    private String projectName;
    private String unit;
    private String price;

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }
}
