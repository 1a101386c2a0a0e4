package com.fentetro.laio.data.find;

/**
 * The student's default city (sent with 8515, received with 8516). A CityDM of 0 means unset.
 */
public class SetandGetDefaultCityInfo {
    public int CityDM;
    public String CityName;

    public int getCityDM() {
        return CityDM;
    }

    public void setCityDM(int cityDM) {
        CityDM = cityDM;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
