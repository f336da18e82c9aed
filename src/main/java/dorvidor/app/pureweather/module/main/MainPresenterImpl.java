/*
 * Subscribes to CityWeatherCache's city list and mirrors each emission into cityWeathers, the list
 * the view's pager reads through getCityWeathers. Each emission updates the page count, moves to
 * the selected city's page and shows it; showing a page sets the title and weather type. A
 * location result resolves the nearest city and its weather and saves it as the located city. No
 * page is touched there, since pages change only through showCities. Nothing is loaded until
 * loadCities is called.
 */
package dorvidor.app.pureweather.module.main;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;

import app.network.observer.ApiObserver;
import app.network.transform.ApiTransformers;
import app.ui.weather.AppSettings;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.locate.Location;
import dorvidor.app.pureweather.module.search.SearchPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weather.app.core.data.cache.CityWeatherCache;
import weather.app.core.repository.WeatherRepository;

/**
 * Keeps the pages of the main screen in step with the saved cities: one page per city, the
 * selected city's page current. Showing a page makes its city the selected one.
 */
public class MainPresenterImpl extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * The donation dialog shows on this launch.
     */
    public static final long DONATION_LAUNCH = 30;

    public CityWeatherCache cityWeatherCache = CityWeatherCache.getInstance();
    public WeatherRepository weatherRepository = WeatherRepository.getInstance();

    /**
     * Refilled in place and never replaced, so the list the pager got from getCityWeathers stays
     * current.
     */
    public List<CityWeather> cityWeathers = new ArrayList<>();
    /**
     * False until the first emission; lets showCities tell the first load apart.
     */
    public boolean citiesLoaded;
    public String weatherType;
    public String weatherBackground;

    public MainPresenterImpl(MainContract.View view) {
        super(view);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // The notice wins. On launch 30 with the notice still unacknowledged, no donation dialog
        // shows, and since the check is for exactly 30 it does not come later.
        if (!AppSettings.isImportantNoticeAcknowledged()) {
            getView().showImportantNotice();
        } else if (AppSettings.getLaunchCount() == DONATION_LAUNCH) {
            getView().showDonationDialog();
        }
    }

    @Override
    public void loadCities() {
        // Every list the cache emits goes through showCities, not only the first.
        cityWeatherCache.observeCities()
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<List<CityWeather>>(this) {
                    @Override
                    public void onSuccess(List<CityWeather> data) {
                        showCities(data);
                    }
                });
    }

    /**
     * The first load without any city opens the city list. Without a selected city the first page
     * becomes the selected one.
     */
    public final void showCities(List<CityWeather> data) {
        cityWeathers.clear();
        cityWeathers.addAll(data);
        // Called after the refill so the adapter reads the new list.
        getView().updatePageCount(cityWeathers.size());
        // Captured before the flag is set, so only the first emission counts as first.
        boolean firstLoad = !citiesLoaded;
        citiesLoaded = true;
        if (cityWeathers.isEmpty()) {
            // Emptying the list later, e.g. by deleting the last city, does not open the city list
            // again.
            if (firstLoad) {
                getView().openCityList();
            }
            return;
        }
        int selectedIndex = 0;
        // The last selected city wins: flags false, true, true give index 2. With none selected,
        // index 0 stays and showPage(0) selects that city.
        for (int i = 0; i < cityWeathers.size(); i++) {
            if (cityWeathers.get(i).selected) {
                selectedIndex = i;
            }
        }
        // A jump to a page that is already laid out scrolls nothing, so the page transformer would
        // not run for it: after the first load the pager scrolls there.
        getView().setCurrentPage(selectedIndex, !firstLoad, false);
        showPage(selectedIndex);
    }

    @Override
    public void onPageSelected(int index) {
        // Guards against pager indexes that outlive a shorter list.
        if (index < cityWeathers.size()) {
            showPage(index);
        }
    }

    /**
     * Title and background follow the city of the page.
     */
    public final void showPage(int index) {
        // Precondition: index < cityWeathers.size().
        CityWeather cityWeather = cityWeathers.get(index);
        getView().setTitle(cityWeather.name, cityWeather.locate);
        // Without weather, the previous page's background stays.
        if (cityWeather.weather != null) {
            getView().setWeatherType(cityWeather.weather.realtime.weatherCode);
        }
        // Skips the cache write when the city is already selected.
        if (!cityWeather.selected) {
            cityWeatherCache.select(cityWeather.cityId).compose(ApiTransformers.ioMainCompletable()).subscribe();
        }
    }

    @Override
    public List<CityWeather> getCityWeathers() {
        return cityWeathers;
    }

    @Override
    public String getCurrentCityId() {
        int index = getView().getCurrentItemIndex();
        // Null when the list is empty or the pager index is past its end.
        return index < cityWeathers.size() ? cityWeathers.get(index).cityId : null;
    }

    @Override
    public boolean isLocationEnabled() {
        return AppSettings.isAutoLocate();
    }

    /**
     * The city nearest to the location, with its weather, becomes the located and selected city.
     */
    @Override
    public void onLocationResult(Location location) {
        // nearbyCity's response is unwrapped, then its areaId drives fetchWeather with the reason
        // "locate".
        weatherRepository.nearbyCity(location)
                .compose(ApiTransformers.responseObservable())
                .flatMap(cityResponse -> weatherRepository.fetchWeather(cityResponse.data.areaId, "locate")
                        .compose(ApiTransformers.responseObservable())
                        .map(weatherResponse -> {
                            // Both results go into one CityWeather, built with the flag true and
                            // marked selected.
                            CityWeather cityWeather = SearchPresenterImpl.toCityWeather(cityResponse.data, true);
                            cityWeather.weather = weatherResponse.data;
                            cityWeather.selected = true;
                            return cityWeather;
                        }))
                .doOnNext(cityWeather -> cityWeatherCache.saveLocateCity(cityWeather).blockingAwait())
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<CityWeather>(this) {
                    // Nothing to do here. The save already finished in doOnNext, whose
                    // blockingAwait holds the stream until the city is stored, and a failed save
                    // ends the chain as an error instead.
                    @Override
                    public void onSuccess(CityWeather data) {
                    }
                });
    }

    @Override
    public void shareWeather() {
        int index = getView().getCurrentItemIndex();
        // Only a page that exists and has weather can be shared.
        if (index < cityWeathers.size() && cityWeathers.get(index).weather != null) {
            getView().addCityCard(cityWeathers.get(index));
        }
    }

    @Override
    public void saveWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    @Override
    public void saveWeatherBackground(String weatherType) {
        // Stored as the background that restoreDefaultBackground returns to; null until first
        // saved.
        this.weatherBackground = weatherType;
    }

    /**
     * Back to the background of the current weather after a preview.
     */
    @Override
    public void restoreDefaultBackground() {
        // Passes null if saveWeatherBackground was never called.
        getView().setWeatherType(weatherBackground);
    }

    @Override
    public void acknowledgeNotice() {
        AppSettings.setImportantNoticeAcknowledged(true);
    }

    /**
     * Turning auto locate on locates at once; turning it off keeps the located city as a plain
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoLocateSwitchChanged(AutoLocateSwitchChangedEvent event) {
        if (event.enabled) {
            // true is passed as hasPrivacyAgreement.
            getView().checkLocationPermission(true);
        } else {
            cityWeatherCache.dao().clearLocate().compose(ApiTransformers.ioMainCompletable()).subscribe();
        }
    }
}
