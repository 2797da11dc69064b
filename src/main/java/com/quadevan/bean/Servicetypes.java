/*
 * Service type entry built through its constructor. Only the type name and the image are readable.
 */
package com.quadevan.bean;

public class Servicetypes {
    private String id;
    private String typeName;
    private String img;
    /**
     * Stored by the constructor but never returned, like id.
     */
    private String createTime;

    public Servicetypes(String id, String typeName, String img, String createTime) {
        this.id = id;
        this.typeName = typeName;
        this.img = img;
        this.createTime = createTime;
    }

    public String gettypeName() {
        return typeName;
    }

    public String getImg() {
        return img;
    }
}
