/*
 * Read-only record of one service project: type, start and end times, content, price, images,
 * address and order id. All of them are kept as unparsed strings. It is Serializable, so it can
 * travel in an Intent or a Bundle.
 */
package com.quadevan.bean;

import java.io.Serializable;

public class ProjectItem implements Serializable {
    private String id;
    private String type;
    private String serviceStartTime;
    private String serviceEndTime;
    private String serviceContent;
    private String price;
    /**
     * A single string. Any splitting into several images is left to callers.
     */
    private String imgList;
    private String address;
    private String orderId;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getPrice() {
        return price;
    }

    public String getImgList() {
        return imgList;
    }

    public String getAddress() {
        return address;
    }

    public String getOrderId() {
        return orderId;
    }
}
