/*
 * Gson model of the newest published app version, read from snake_case JSON keys, with a toString
 * that prints every field.
 */
package dorvidor.app.pureweather.model;

import com.google.gson.annotations.SerializedName;

/**
 * 最新版本信息
 */
public class LatestVersionInfo {

    @SerializedName("version_name")
    public String versionName;      //版本名称

    @SerializedName("version_code")
    public int versionCode;         //版本号

    @SerializedName("update_time")
    public String updateTime;       //更新时间

    public String changelog;        //更新日志

    @SerializedName("download_url")
    public String downloadUrl;      //app下载地址

    @Override
    public String toString() {
        return "LatestVersionInfo{" +
                "versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", changelog='" + changelog + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
