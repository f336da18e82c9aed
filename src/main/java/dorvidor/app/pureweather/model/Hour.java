/*
 * Gson model of one hourly forecast entry; the temperature is an int, while time, weather and wind
 * values stay as the strings the JSON gives.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hour implements Serializable {

    @SerializedName("t")
    public String time;                 //当前小时数
    @SerializedName("tp")
    public int temp;                    //当前预测气温
    @SerializedName("w")
    public String weather;              //天气描述
    @SerializedName("c")
    public String weatherCode;          //天气标识
    @SerializedName("f")
    public String wf;                   //风力
    @SerializedName("d")
    public String wd;                   //风向
}
