/*
 * Room entity for one row of the local_city_weather table, keyed by city id, holding a city's
 * names, coordinates, flags and its latest Weather snapshot. WeatherTypeConverter turns the
 * Weather object to and from a JSON string so that it fits in one text column. Objects compare
 * equal by cityId alone, which matches the primary key.
 */
package dorvidor.app.pureweather.database.room.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;

import app.core.util.JsonUtil;

import dorvidor.app.pureweather.model.Weather;

import java.io.Serializable;
import java.util.Objects;

@Entity(tableName = "local_city_weather")
public class CityWeather implements Serializable {

    /**
     * Primary key and the only input to equals and hashCode, so two objects with the same id count
     * as one city even when their other columns differ.
     */
    @NonNull
    @ColumnInfo(name = "city_id")
    @PrimaryKey
    public String cityId;

    @Nullable
    @ColumnInfo(name = "name")
    public String name;

    /**
     * Room has no column type for a Weather object, so it is stored as JSON text through
     * WeatherTypeConverter; null stays null in both directions.
     */
    @Nullable
    @ColumnInfo(name = "weather")
    public Weather weather;

    @Nullable
    @ColumnInfo(name = "pinyin")
    public String pinyin;

    @Nullable
    @ColumnInfo(name = "alias")
    public String alias;

    @ColumnInfo(name = "lng")
    public double lng;

    @ColumnInfo(name = "lat")
    public double lat;

    @Nullable
    @ColumnInfo(name = "province")
    public String province;

    @Nullable
    @ColumnInfo(name = "city")
    public String city;

    @ColumnInfo(name = "locate")
    public boolean locate;

    @ColumnInfo(name = "selected")
    public boolean selected;

    @ColumnInfo(name = "create_time")
    public long createTime;

    /**
     * Only the key and the locate flag are set here; every other column starts at its Java default
     * of null, 0 or false.
     */
    public CityWeather(@NonNull String cityId, boolean locate) {
        this.cityId = cityId;
        this.locate = locate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CityWeather that = (CityWeather) o;
        return cityId.equals(that.cityId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cityId);
    }

    public static class WeatherTypeConverter {

        @TypeConverter
        public Weather stringToWeather(String json) {
            return json == null ? null : JsonUtil.fromJson(json, Weather.class);
        }

        @TypeConverter
        public String weatherToString(Weather weather) {
            return weather == null ? null : JsonUtil.toJson(weather);
        }
    }
}
