/*
 * Pairs the search screen with its presenter. The screen asks for the default cities, the nearby
 * cities or a search, and for adding a city; every answer comes back through View, with
 * showLoading and hideLoading around the wait.
 */
package dorvidor.app.pureweather.module.search;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/**
 * The search screen and its presenter.
 */
public class SearchContract {

    /**
     * Callbacks the presenter uses to drive the search screen.
     */
    public interface View extends BaseContract.View {

        void showLoading();

        void hideLoading();

        void showCities(List<City> data);

        void showSearchResults(String text, List<City> cities);

        /**
         * Called only after the city's weather is stored.
         */
        void onCityAdded(CityWeather cityWeather);
    }

    /**
     * Actions the search screen asks for. Results come back through SearchContract.View.
     */
    public interface Presenter extends BaseContract.Presenter {

        void loadDefaultCities();

        /**
         * A null location loads only the local cities.
         */
        void loadCitiesNearby(Location location);

        void searchCities(String text);

        /**
         * Success is reported through onCityAdded once the weather is stored.
         */
        void addCity(City city);
    }
}
