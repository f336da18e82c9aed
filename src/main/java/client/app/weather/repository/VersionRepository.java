/*
 * Fetches the latest published version from the weather server through a lazily created single
 * instance.
 */
package client.app.weather.repository;

import app.network.ApiServiceCache;
import app.network.transform.ApiTransformers;
import app.ui.api.WeatherService;

import dorvidor.app.pureweather.model.LatestVersionInfo;

import io.reactivex.Observable;

/**
 * The latest published version of the app.
 */
public class VersionRepository {

    public static VersionRepository instance;

    /**
     * Synchronized so that two threads calling at once create only one instance.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new VersionRepository();
        }
    }

    public static VersionRepository getInstance() {
        // Creates the instance on first use, so callers need not call init beforehand.
        init();
        return instance;
    }

    /**
     * A failed answer arrives as an ApiException.
     */
    public Observable<LatestVersionInfo> checkLatestVersion() {
        // compose applies the shared response transformer, then map keeps only the payload. A null
        // data field makes map fail with NullPointerException, since RxJava values cannot be null.
        return ApiServiceCache.getService(WeatherService.class).latestVersion()
                .compose(ApiTransformers.responseObservable())
                .map(response -> response.data);
    }
}
