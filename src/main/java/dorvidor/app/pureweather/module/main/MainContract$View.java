package dorvidor.app.pureweather.module.main;

import com.velrimex.app.mvp.BaseContract$View;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;

/**
 * Actions the presenter drives on the main screen. Call updatePageCount after every change to the
 * city list so the pager adapter is notified.
 */
public interface MainContract$View extends BaseContract$View {

    int getCurrentItemIndex();

    void updatePageCount(int currentPageCount);

    void setWeatherType(String weatherType);

    void openCityList();

    void showImportantNotice();

    void showDonationDialog();

    void updateWallpaper();

    void setCurrentPage(int position, boolean smoothScroll, boolean postable);

    void setTitle(String title, boolean isGpsLocate);

    void addCityCard(CityWeather cityWeather);

    void showUpdateDialog(LatestVersionInfo latestVersionInfo);

    void checkLocationPermission(boolean hasPrivacyAgreement);

}
