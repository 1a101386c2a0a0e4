// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a plain holder of a located
// city and district, filled by the app's own locating (BDLocationService).
package com.baidu.location;

public class BDLocation {
    private String city;
    private String district;

    public BDLocation() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
