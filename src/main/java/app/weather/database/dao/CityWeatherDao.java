/*
 * Declares operations on saved city rows as RxJava types: Completable for writes, Single for
 * one-shot reads and Observable for the observe methods. getByCityId alone returns a plain value
 * and so runs synchronously on the caller's thread. insert wraps insertOrReplace to keep the
 * one-selected-row rule.
 */
package app.weather.database.dao;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to the saved cities. At most one row is selected at a time.
 */
public interface CityWeatherDao {

    Completable delete(CityWeather cityWeather);

    Completable insertOrReplace(CityWeather cityWeather);

    Single<List<CityWeather>> getAll();

    Observable<List<CityWeather>> observeSelected();

    Observable<List<CityWeather>> observeAll();

    Single<CityWeather> getSelected();

    Completable clearSelected();

    Completable clearLocate();

    Completable deleteLocate();

    Completable updateWeather(String cityId, Weather weather);

    Single<Long> countByCityId(String cityId);

    CityWeather getByCityId(String cityId);

    Single<CityWeather> observeByCityId(String cityId);

    /**
     * Adds or replaces the row. A selected row first takes the selection from every other row.
     */
    default Completable insert(CityWeather cityWeather) {
        // andThen subscribes to the insert only after clearSelected completes, so if clearing
        // fails no row is written. An unselected row leaves the current selection unchanged.
        return cityWeather.selected ? clearSelected().andThen(insertOrReplace(cityWeather)) : insertOrReplace(cityWeather);
    }
}
