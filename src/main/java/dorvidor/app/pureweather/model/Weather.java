/*
 * Gson model of a full weather report for one city, nesting the realtime conditions, indexes,
 * daily and hourly forecasts and alarms. CityWeather stores it as JSON, and its alarms list is
 * what AlarmDetailsActivity shows.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Weather implements Serializable {
    @SerializedName("p")
    public String province;            //城市所属省份
    @SerializedName("c")
    public String city;                //城市所属市
    @SerializedName("n")
    public String name;                //城市名称
    public String id;
    @SerializedName("r")
    public Realtime realtime;
    @SerializedName("sr")
    public String sunrise;             //日出时间
    @SerializedName("ss")
    public String sunset;              //日落时间
    @SerializedName("i")
    public List<Index> indexs;
    @SerializedName("f")
    public List<Forecast> forecasts;
    @SerializedName("h")
    public List<Hour> hours;
    @SerializedName("a")
    public List<Alarm> alarms;

    public long updateTimeStamp;        //更新时间戳

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Weather weather = (Weather) o;
        // Two reports are equal when their updateTimeStamp values match, whatever their contents;
        // two reports that both hold 0 also count as equal.
        return updateTimeStamp == weather.updateTimeStamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(updateTimeStamp);
    }
}
