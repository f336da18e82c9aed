package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract$Presenter;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/**
 * Presenter side of the main screen. getCityWeathers backs the pager adapter, so its order and
 * size define page positions and item ids.
 */
public interface MainContract$Presenter extends BaseContract$Presenter {

    void saveWeatherType(String weatherType);

    void loadCities();

    void saveWeatherBackground(String weatherType);

    boolean isLocationEnabled();

    List<CityWeather> getCityWeathers();

    void onLocationResult(Location location);

    String getCurrentCityId();

    void onPageSelected(int index);

    void shareWeather();

    void restoreDefaultBackground();

    void acknowledgeNotice();

}
