/*
 * Gson model of one day's forecast: the date, weather text and code, high and low temperature as
 * ints, and wind direction and force as text, read from one- or two-letter JSON keys.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Forecast implements Serializable {

    @SerializedName("d")
    public String date;                 //预测日期
    @SerializedName("w")
    public String weather;              //天气描述
    @SerializedName("c")
    public String weatherCode;          //天气标识
    @SerializedName("a")
    public int tempMax;                 //最高气温
    @SerializedName("i")
    public int tempMin;                 //最低气温
    @SerializedName("wi")
    public String wind;                 //风向
    @SerializedName("f")
    public String windForce;            //风力
}
