/*
 * isLocate is transient, so serializers that honor the modifier skip it, and it must be set after
 * reading.
 */
package dorvidor.app.pureweather.model;

import dorvidor.app.pureweather.model.locate.LatLng;

/**
 * A city as the weather server lists it. isLocate marks the city found near the user's position.
 */
public class City {

    public String areaId;
    public String name;
    public String pinyin;
    public String city;
    public String province;
    public LatLng position;
    public transient boolean isLocate;
}
