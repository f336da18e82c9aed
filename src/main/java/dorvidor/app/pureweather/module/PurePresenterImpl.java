/*
 * Drives the main weather screen: it loads the selected city's cached weather into the view,
 * refreshes it from the network when it is stale, and keeps a six-second tick going to the view.
 * When the lifecycle starts, it loads the cached selection, may check for a newer app version, and
 * decides whether to show the rate or welcome dialogs. updateWeather is the single entry point for
 * new data, called from the initial cache load and from SelectedChangedEvent. It records the shown
 * city in cityWeather, which requestWeather then reads to know which city to fetch. The timer
 * Disposable is replaced on every update and disposed in onDestroy.
 */
package dorvidor.app.pureweather.module;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.velrimex.app.mvp.BasePresenter;
import com.velrimex.app.network.model.BaseResponse;

import app.core.util.Logger;
import app.core.util.ScreenUtil;
import app.network.observer.ApiObserver;
import app.network.transform.ApiTransformers;

import client.app.weather.repository.VersionRepository;
import weather.app.core.data.cache.CityWeatherCache;
import weather.app.core.repository.WeatherRepository;
import app.ui.weather.AppSettings;

import io.reactivex.Observable;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurePresenterImpl extends BasePresenter<PureContract.View> implements PureContract.Presenter {

    /**
     * Shared cache holding each city's weather; requestWeather writes fetched data back into it.
     */
    public CityWeatherCache weatherCache = CityWeatherCache.getInstance();
    /**
     * Repository that performs the network fetch for a city id.
     */
    public WeatherRepository weatherRepository = WeatherRepository.getInstance();

    /**
     * Record currently on screen; it stays null until updateWeather first receives a non-null
     * value, and until then requestWeather does nothing.
     */
    public CityWeather cityWeather;

    /**
     * Subscription of the running tick interval; startTimer overwrites it and stopTimer disposes
     * it without clearing the reference.
     */
    public Disposable timerDisposable;

    public PurePresenterImpl(PureContract.View view) {
        super(view);
    }

    /**
     * The subscriptions started here are not kept, so they are never disposed by this presenter. A
     * failed cache read shows the load error view instead of weather.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        super.onCreate(owner);
        // Reads the selected record on the io scheduler and delivers it on the main thread to
        // updateWeather.
        CityWeatherCache.getInstance().getSelectedWeather()
                .compose(ApiTransformers.ioMainSingle())
                .subscribe(this::updateWeather, throwable -> getView().showLoadError());

        // check latest app version
        if (AppSettings.isAutoCheckAppUpdate()) {
            // Failures of the version check are ignored: onFailure is empty.
            VersionRepository.getInstance().checkLatestVersion()
                    .compose(ApiTransformers.ioMainObservable())
                    .subscribe(new ApiObserver<LatestVersionInfo>(this) {
                        @Override
                        public void onSuccess(LatestVersionInfo latestVersionInfo) {
                            // The update dialog appears only when the remote versionCode is
                            // strictly greater than the installed one; an equal or older code
                            // returns silently.
                            if (latestVersionInfo.versionCode <= ScreenUtil.getVersionCode(App.instance)) {
                                return;
                            }
                            PurePresenterImpl.this.getView().showUpdateDialog(latestVersionInfo);
                        }

                        @Override
                        public void onFailure(String message) {
                        }
                    });
        }

        // Launch count 10 matches the first test, and 99, 198 and 297 match the modulo test, so
        // the rate dialog shows on those launches. A count of 0 also satisfies the modulo test.
        long launchCount = AppSettings.getLaunchCount();
        if (launchCount == 10 || launchCount % 99 == 0) {
            getView().showRateDialog();
        }

        // show welcome dialog
        if (!AppSettings.isWelcomeShown()) {
            getView().showWelcome();
        }
    }

    /**
     * Stopping the timer here ends the interval that would otherwise keep calling into the view
     * after the screen is gone.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        stopTimer();
    }

    /**
     * The reason string is passed through unchanged to the repository; updateWeather uses
     * "expired" for stale data.
     */
    public void requestWeather(String reason) {
        if (cityWeather == null) return;
        // doOnNext blocks on the cache write while still on the io thread, so the cache is updated
        // before the response reaches the main-thread observer. onSuccess is left empty.
        weatherRepository.fetchWeather(cityWeather.cityId, reason)
                .doOnNext(weather -> weatherCache.updateWeather(cityWeather.cityId, weather.data).blockingAwait())
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<BaseResponse<Weather>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<Weather> weatherBaseResponse) {
                    }

                    // Overriding the observer's hideLoading hook is what stops the view's refresh
                    // indicator for this request.
                    @Override
                    public void hideLoading() {
                        PurePresenterImpl.this.getView().hideRefreshing();
                    }
                });
    }

    /**
     * 当前选中的城市记录发生变化
     * @param cityWeather 选中的城市天气数据
     */
    public final void updateWeather(CityWeather cityWeather) {
        // A null record is ignored and leaves the current display and timer untouched.
        if (cityWeather == null) return;
        Logger.debug("MAIN UPDATE !!");

        // The sound effect is requested on the first display, or when the realtime weatherCode
        // differs from the one shown before. TextUtils.equals treats two null codes as equal.
        boolean needPlayWeatherSoundEffect = this.cityWeather == null || !TextUtils.equals(this.cityWeather.weather.realtime.weatherCode, cityWeather.weather.realtime.weatherCode);
        this.cityWeather = cityWeather;
        getView().showWeather(this.cityWeather.weather, needPlayWeatherSoundEffect);
        // The line-type row is visible only when the stored weather line type has value 0;
        // onWeatherLineTypeChanged applies the same rule after a settings change.
        getView().setLineTypeVisible(AppSettings.getWeatherLineType().getValue() == 0);

        // The view gets a tick of 1 at once. The restarted interval then emits 0, 1, 2 and so on,
        // every six seconds.
        getView().onTimerTick(1L);
        resetTimer();

        // reload the weather once the cached data is older than 20 minutes
        long time = new Date().getTime() - this.cityWeather.weather.updateTimeStamp;
        // Twenty minutes is 1,200,000 ms. Data stamped 25 minutes ago (1,500,000 ms) triggers a
        // refresh, while 15 minutes (900,000 ms) does not.
        if (time > 20 * 60 * 1000) {
            requestWeather("expired");
        }
    }

    /**
     * Stop must come first because startTimer overwrites timerDisposable; starting alone would
     * leave the earlier interval running with no reference to dispose it.
     */
    public final void resetTimer() {
        stopTimer();
        startTimer();
    }

    /**
     * The first emission comes after a six-second delay and then repeats every six seconds,
     * delivered on the main thread.
     */
    public final void startTimer() {
        timerDisposable = Observable.interval(6L, 6L, TimeUnit.SECONDS)
                .compose(ApiTransformers.ioMainObservable())
                .subscribe((aLong -> getView().onTimerTick(aLong)));
    }

    /**
     * Guards against calling before any timer exists and against disposing twice.
     */
    public final void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Runs on the main thread and re-applies the value-0 visibility rule after the line type
     * changes in settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherLineTypeChanged(WeatherLineTypeChangedEvent event) {
        getView().setLineTypeVisible(AppSettings.getWeatherLineType().getValue() == 0);
    }

    /**
     * A newly selected city goes through the same updateWeather path as the initial cache load,
     * including the staleness refresh and timer reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectedChanged(SelectedChangedEvent event) {
        updateWeather(event.cityWeather);
    }

    /**
     * The view reloads its wallpaper when the home wallpaper switch changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeWallpaperSwitchChanged(HomeWallpaperSwitchChangedEvent event) {
        getView().refreshWallpaper();
    }

}
