/*
 * Drives the city search screen: it loads local cities, optionally led by the city nearest a
 * location, runs keyword searches, and saves a picked city with its weather. Each request goes
 * through WeatherRepository, is composed with ApiTransformers.ioMainObservable, and reports to the
 * view through an ApiObserver whose loading hooks forward to showLoading and hideLoading. The last
 * location passed to loadCitiesNearby is kept in a field, so clearing the search text restores the
 * same nearby list. Adding a city checks CityWeatherCache for a duplicate, fetches weather, stores
 * the record and posts a CityAddedEvent.
 */
package dorvidor.app.pureweather.module.search;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

import app.core.error.AppException;
import app.network.observer.ApiObserver;
import app.network.transform.ApiTransformers;

import org.greenrobot.eventbus.EventBus;

import weather.app.core.data.cache.CityWeatherCache;
import weather.app.core.repository.WeatherRepository;

public class SearchPresenterImpl extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    public WeatherRepository weatherRepository = WeatherRepository.getInstance();
    public CityWeatherCache cityWeatherCache = CityWeatherCache.getInstance();

    /**
     * Last location given to loadCitiesNearby; null until one arrives and again after
     * loadDefaultCities.
     */
    public Location location;

    public SearchPresenterImpl(@NonNull SearchContract.View view) {
        super(view);
    }

    @Override
    public void searchCities(String text) {
        // Null or empty text goes back to the nearby and local list using the stored location;
        // with no stored location that list holds local cities only.
        if (TextUtils.isEmpty(text)) {
            loadCitiesNearby(location);
        } else {
            weatherRepository.searchCities(text)
                    .compose(ApiTransformers.ioMainObservable())
                    .subscribe(new ApiObserver<BaseResponse<List<City>>>(this) {

                        @Override
                        public void onSuccess(BaseResponse<List<City>> data) {
                            // The keyword is passed along with the results; data.data is the list
                            // of matching cities.
                            SearchPresenterImpl.this.getView().showSearchResults(text, data.data);
                        }

                        @Override
                        public void showLoading() {
                            SearchPresenterImpl.this.getView().showLoading();
                        }

                        @Override
                        public void hideLoading() {
                            SearchPresenterImpl.this.getView().hideLoading();
                        }
                    });
        }
    }

    @Override
    public void loadCitiesNearby(Location location) {
        // Stored before the request so a later empty search reuses it.
        this.location = location;
        // zip waits for one response from each source and merges them with markLocateCity; with no
        // location an empty BaseResponse is zipped in, so local cities still load.
        Observable.zip(
                location != null ? weatherRepository.nearbyCity(location) : Observable.just(new BaseResponse<>()),
                weatherRepository.loadLocalCities(),
                SearchPresenterImpl::markLocateCity
        )
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<BaseResponse<List<City>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<City>> data) {
                        SearchPresenterImpl.this.getView().showCities(data.data);
                    }

                    @Override
                    public void showLoading() {
                        SearchPresenterImpl.this.getView().showLoading();
                    }

                    @Override
                    public void hideLoading() {
                        SearchPresenterImpl.this.getView().hideLoading();
                    }
                });

    }

    @Override
    public void loadDefaultCities() {
        // Passing null skips the nearby lookup, giving local cities only.
        loadCitiesNearby(null);
    }

    // Puts the located city, if there is one, at the head of the list
    public static BaseResponse<List<City>> markLocateCity(BaseResponse<City> nearby, BaseResponse<List<City>> localCities) {
        // Edits localCities in place: with local [A, B] and nearby C the result is [C, A, B] with
        // C.isLocate true, and when nearby.data is null the local list comes back unchanged.
        // localCities.data must be a mutable list whenever a nearby city exists.
        City locateCity = nearby.data;
        if (locateCity != null) {
            locateCity.isLocate = true;
            localCities.data.add(0, locateCity);
        }
        return localCities;
    }

    /**
     * A new saved-city record for the city, created now, without weather.
     */
    public static CityWeather toCityWeather(City city, boolean locate) {
        // city.position must be non-null because its lat and lng are copied; createTime is the
        // current wall-clock time in milliseconds.
        CityWeather cityWeather = new CityWeather(city.areaId, locate);
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.name = city.name;
        cityWeather.pinyin = city.pinyin;
        cityWeather.city = city.city;
        cityWeather.province = city.province;
        cityWeather.lat = city.position.lat;
        cityWeather.lng = city.position.lng;
        return cityWeather;
    }

    @SuppressLint("CheckResult")
    @Override
    public void addCity(City city) {
        // Built with locate false whatever city.isLocate holds; it is completed below once weather
        // arrives.
        CityWeather cityWeather = toCityWeather(city, false);
        cityWeatherCache.countByAreaId(city.areaId)
                .flatMap(count -> {
                    // A non-zero count means this area is already saved. Throwing inside flatMap
                    // ends the stream with this AppException, so no weather is fetched and
                    // onSuccess never runs.
                    if (count != 0) {
                        throw new AppException("已添加过该城市，请勿重复添加");
                    }
                    return weatherRepository.fetchWeather(city.areaId, "search");
                })
                .doOnNext(weather -> {
                    // Marks the new record selected and attaches the fetched weather before it is
                    // written, so the stored row already carries weather.
                    cityWeather.selected = true;
                    cityWeather.weather = weather.data;
                    // Completable.fromRunnable is lazy, so the outer subscribe is what runs the
                    // Room transaction that inserts the record.
                    Completable.fromRunnable(() -> AppDatabase.getInstance(App.instance).runInTransaction(() -> {
                        cityWeatherCache.dao().insert(cityWeather).subscribe();
                    })).subscribe();
                })
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<BaseResponse<Weather>>(this, getView()) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> data) {
                        // Notifies EventBus subscribers of the new city, then lets the view close
                        // the screen.
                        EventBus.getDefault().post(new CityAddedEvent());
                        SearchPresenterImpl.this.getView().onCityAdded(cityWeather);
                    }
                });
    }
}
