/*
 * Mutable result of a location fix: administrative names, coordinates, accuracy and heading, each
 * with a plain getter and setter. Nothing is checked, and every field starts as null or 0 until it
 * is set.
 */
package dorvidor.app.pureweather.model.locate;

public class Location {

    public String province;                //省份

    public String city;                    //城市

    public String district;                //区域

    /**
     * The coordinates are one LatLng object; getLatLng returns that same reference, so a caller's
     * changes to it show here too.
     */
    public LatLng latLng;                  //经纬度

    public float accuracy;                 //精度

    public float direction;                //方向

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    @Override
    public String toString() {
        // Only position, accuracy and direction are printed; the province, city and district names
        // are left out of the string.
        return "Location{" +
                "latLng=" + latLng +
                ", accuracy=" + accuracy +
                ", direction=" + direction +
                '}';
    }
}
