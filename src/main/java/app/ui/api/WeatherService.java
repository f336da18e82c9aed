/*
 * Declares the weather server's endpoints for Retrofit. Each method returns an RxJava Observable
 * of the server's BaseResponse envelope, and the request runs when the Observable is subscribed.
 */
package app.ui.api;

import com.velrimex.app.network.model.BaseResponse;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The weather server's API.
 */
public interface WeatherService {

    @GET("weather")
    Observable<BaseResponse<Weather>> getWeather(@Query("cityId") String cityId, @Query("reason") String reason);

    @GET("city/search")
    Observable<BaseResponse<List<City>>> searchCities(@Query("keyword") String keyword);

    /**
     * Coordinates are sent as decimal query values.
     */
    @GET("city/nearby")
    Observable<BaseResponse<City>> nearbyCity(@Query("lat") double lat, @Query("lng") double lng);

    @GET("city/default")
    Observable<BaseResponse<List<City>>> defaultCities();

    @GET("version/latest")
    Observable<BaseResponse<LatestVersionInfo>> latestVersion();
}
