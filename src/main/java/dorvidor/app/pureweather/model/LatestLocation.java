/*
 * Plain holder for the last located district, city and province, plus a city id that is filled in
 * later through setCityId. Equality and hashing use only the three place names, so a different
 * cityId does not make two locations differ.
 */
package dorvidor.app.pureweather.model;

import java.util.Objects;

/**
 * 最后一次定位位置
 */
public class LatestLocation {

    public String district;
    public String city;
    public String province;
    /**
     * Not set by the constructor and left out of equals and hashCode; it stays null until
     * setCityId is called.
     */
    public String cityId;

    public LatestLocation(String district, String city, String province) {
        this.district = district;
        this.city = city;
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LatestLocation location = (LatestLocation) o;
        // All three names must be non-null on this object for this comparison to run.
        return district.equals(location.district) &&
                city.equals(location.city) &&
                province.equals(location.province);
    }

    @Override
    public int hashCode() {
        return Objects.hash(district, city, province);
    }
}
