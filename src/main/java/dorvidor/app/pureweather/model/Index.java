/*
 * Gson model of one living index entry, holding its name, value and description text from the keys
 * t, v and b.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Index implements Serializable {

    @SerializedName("t")
    public String type;         //指数类型（指数名称）
    @SerializedName("v")
    public String value;        //指数值
    @SerializedName("b")
    public String body;         //指数描述
}
