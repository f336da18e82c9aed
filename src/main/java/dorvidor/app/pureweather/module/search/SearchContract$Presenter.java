package dorvidor.app.pureweather.module.search;

import com.velrimex.app.mvp.BaseContract$Presenter;

import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.model.locate.Location;

/**
 * Actions the search screen asks for. Results come back through SearchContract$View.
 */
public interface SearchContract$Presenter extends BaseContract$Presenter {

    void loadDefaultCities();

    /**
     * A null location loads only the local cities.
     */
    void loadCitiesNearby(Location location);

    void searchCities(String text);

    void addCity(City city);
}
