/*
 * Lazily created singleton that forwards every call to the WeatherService taken from
 * ApiServiceCache. It returns the server's answers as BaseResponse-wrapped Observables without
 * subscribing or choosing threads, so callers add their own schedulers, as RulesTest does with
 * ApiTransformers.ioMainObservable.
 */
package weather.app.core.repository;

import com.velrimex.app.network.model.BaseResponse;

import app.network.ApiServiceCache;
import app.ui.api.WeatherService;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.locate.LatLng;
import dorvidor.app.pureweather.model.locate.Location;

import io.reactivex.Observable;

import java.util.List;

/**
 * Weather and cities from the weather server.
 */
public class WeatherRepository {

    public static WeatherRepository instance;

    /**
     * Fetched once, when the instance is built, and reused for every request.
     */
    public WeatherService service = ApiServiceCache.getService(WeatherService.class);

    public static synchronized WeatherRepository getInstance() {
        if (instance == null) {
            instance = new WeatherRepository();
        }
        return instance;
    }

    /**
     * The reason tells the server why the weather is asked for, such as "expired" or "search".
     */
    public Observable<BaseResponse<Weather>> fetchWeather(String cityId, String reason) {
        return service.getWeather(cityId, reason);
    }

    public Observable<BaseResponse<List<City>>> searchCities(String keyword) {
        return service.searchCities(keyword);
    }

    /**
     * The city nearest to the location.
     */
    public Observable<BaseResponse<City>> nearbyCity(Location location) {
        // The location must be non-null and carry a LatLng; only its lat and lng are sent.
        LatLng latLng = location.getLatLng();
        return service.nearbyCity(latLng.lat, latLng.lng);
    }

    /**
     * The server's default list of cities.
     */
    public Observable<BaseResponse<List<City>>> loadLocalCities() {
        return service.defaultCities();
    }
}
