// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location).
package com.baidu.location;

public class BDLocation {
    private String province;
    private String city;
    private double latitude;
    private double longitude;

    /**
     * Only code in com.baidu.location can build one here, whereas the SDK's BDLocation has a
     * public constructor.
     */
    BDLocation(String province, String city, double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
