// Stand-in for Baidu location's fix (com.baidu.location.BDLocation): a plain data class.
package com.baidu.location;

/**
 * Unlike Baidu's class, this one has no setters, so coordinates stay 0 and names null.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
