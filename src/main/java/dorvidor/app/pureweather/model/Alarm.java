/*
 * Gson model of one weather alarm, with short JSON keys mapped to readable fields. Two alarms are
 * equal when their eight text fields match. alarmId is left out of both equals and hashCode, so
 * the same warning under two ids counts as one.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Alarm implements Serializable {

    @SerializedName("a")
    public String area;                 //预警地区
    @SerializedName("p")
    public String province;             //省份
    @SerializedName("c")
    public String city;                 //城市
    @SerializedName("id")
    public String alarmId;              //预警ID
    @SerializedName("ty")
    public String type;                 //预警类型
    @SerializedName("l")
    public String level;                //预警等级
    @SerializedName("b")
    public String body;                 //预警内容
    @SerializedName("t")
    public String title;                //预警标题
    @SerializedName("pt")
    public String publicTime;           //发布时间

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Alarm alarm = (Alarm) o;
        // Each field is compared by calling equals on this object's value, so those eight fields
        // need to be non-null here; hashCode hashes the same eight.
        return province.equals(alarm.province) &&
                city.equals(alarm.city) &&
                area.equals(alarm.area) &&
                type.equals(alarm.type) &&
                level.equals(alarm.level) &&
                publicTime.equals(alarm.publicTime) &&
                title.equals(alarm.title) &&
                body.equals(alarm.body);
    }

    @Override
    public int hashCode() {
        return Objects.hash(province, city, area, type, level, publicTime, title, body);
    }
}
