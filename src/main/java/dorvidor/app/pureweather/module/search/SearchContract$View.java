package dorvidor.app.pureweather.module.search;

import com.velrimex.app.mvp.BaseContract$View;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;

import java.util.List;

/**
 * Callbacks the presenter uses to drive the search screen.
 */
public interface SearchContract$View extends BaseContract$View {

    void showLoading();

    void hideLoading();

    void showCities(List<City> data);

    void showSearchResults(String text, List<City> cities);

    /**
     * Called only after the city's weather is stored.
     */
    void onCityAdded(CityWeather cityWeather);
}
