/*
 * The view exposes paging, dialogs and the location permission check. The presenter owns the city
 * list the pages come from and reacts to page selection and location results.
 */
package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.locate.Location;

import java.util.List;

/**
 * The main screen and its presenter.
 */
public class MainContract {

    /**
     * Actions the presenter drives on the main screen. Call updatePageCount after every change to the
     * city list so the pager adapter is notified.
     */
    public interface View extends BaseContract.View {

        /**
         * Can point past the city list, so the presenter checks it against
         * getCityWeathers().size() before use.
         */
        int getCurrentItemIndex();

        /**
         * Receives the city count, after the list has been refilled.
         */
        void updatePageCount(int currentPageCount);

        void setWeatherType(String weatherType);

        void openCityList();

        void showImportantNotice();

        void showDonationDialog();

        void updateWallpaper();

        /**
         * MainPresenterImpl passes smoothScroll false only on the first load, and postable always
         * false.
         */
        void setCurrentPage(int position, boolean smoothScroll, boolean postable);

        /**
         * isGpsLocate is the city's locate flag.
         */
        void setTitle(String title, boolean isGpsLocate);

        void addCityCard(CityWeather cityWeather);

        void showUpdateDialog(LatestVersionInfo latestVersionInfo);

        void checkLocationPermission(boolean hasPrivacyAgreement);

    }

    /**
     * Presenter side of the main screen. getCityWeathers backs the pager adapter, so its order and
     * size define page positions and item ids.
     */
    public interface Presenter extends BaseContract.Presenter {

        void saveWeatherType(String weatherType);

        void loadCities();

        void saveWeatherBackground(String weatherType);

        boolean isLocationEnabled();

        List<CityWeather> getCityWeathers();

        void onLocationResult(Location location);

        /**
         * Null when the current page index has no city.
         */
        String getCurrentCityId();

        /**
         * Indexes past the list are ignored.
         */
        void onPageSelected(int index);

        void shareWeather();

        void restoreDefaultBackground();

        void acknowledgeNotice();

    }
}
