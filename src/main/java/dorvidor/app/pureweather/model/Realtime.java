/*
 * Gson model of the current conditions for a city. Temperature, AQI and PM2.5 arrive as ints;
 * humidity, wind, visibility, time and the plate-number restriction note are kept as strings, so
 * any units or formatting are whatever the JSON sends.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Realtime implements Serializable {

    @SerializedName("w")
    public String weather;              //天气描述
    @SerializedName("c")
    public String weatherCode;          //天气标识
    @SerializedName("tp")
    public int temp;                    //实时温度
    @SerializedName("h")
    public String hum;                  //湿度
    @SerializedName("d")
    public String wd;                   //风向
    @SerializedName("f")
    public String wf;                   //风力
    @SerializedName("s")
    public String ws;                   //风速
    @SerializedName("v")
    public String visibility;           //能见度
    /**
     * An int field, so a missing key leaves 0 rather than null.
     */
    @SerializedName("a")
    public int aqi;                     //空气质量指数
    @SerializedName("t")
    public String time;                 //时间
    @SerializedName("ln")
    public String limitNumber;          //尾号限行信息
    @SerializedName("p")
    public int pm25;                    //PM2.5
}
