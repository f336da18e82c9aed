package dorvidor.app.pureweather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;

import com.velrimex.app.network.model.BaseResponse;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import stub.weatherserver.WeatherServer;
import weather.app.core.data.cache.CityWeatherCache;
import weather.app.core.repository.WeatherRepository;

/**
 * Shared by the tests: the weather server stand-in, which the app reaches through its
 * pureweather.api.url setting, and waiting for work the app does on its own threads.
 */
public final class TestSupport {

    public static final WeatherServer server = startServer();

    private TestSupport() {
    }

    private static WeatherServer startServer() {
        WeatherServer server = WeatherServer.start(0);
        System.setProperty("pureweather.api.url", server.baseUrl());
        return server;
    }

    /**
     * Starts each test without saved cities, which outlive a test in the app's static database,
     * and with animator durations off as a device can set them: otherwise Robolectric runs the
     * page indicator's two-second fade at once, and its clock passes the signature check that
     * MainActivity schedules one second after start.
     */
    public static void reset() {
        try {
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Completable.fromAction(() -> AppDatabase.getInstance(App.instance).clearAllTables())
                .subscribeOn(Schedulers.io()).blockingAwait();
        CityWeatherCache.getInstance().lastSelected = null;
    }

    /**
     * Saves a city with its weather from the stand-in, as adding it from the search does.
     */
    public static CityWeather saveCity(String areaId, boolean selected) {
        BaseResponse<Weather> response = WeatherRepository.getInstance().fetchWeather(areaId, "test").blockingFirst();
        CityWeather cityWeather = new CityWeather(areaId, false);
        cityWeather.name = response.data.name;
        cityWeather.city = response.data.city;
        cityWeather.province = response.data.province;
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.weather = response.data;
        cityWeather.selected = selected;
        Completable.fromRunnable(() -> AppDatabase.getInstance(App.instance).runInTransaction(
                () -> CityWeatherCache.getInstance().dao().insert(cityWeather).blockingAwait()))
                .subscribeOn(Schedulers.io()).blockingAwait();
        return cityWeather;
    }

    /**
     * Runs a worker as WorkManager does: made by the default factory, its work on a background
     * thread.
     */
    public static ListenableWorker.Result runWorker(Class<? extends ListenableWorker> type) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, background, new WorkManagerTaskExecutor(background),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(App.instance, type.getName(), parameters);
        try {
            return worker.startWork().get();
        } finally {
            background.shutdown();
        }
    }

    public static CityWeather selectedCityWeather() {
        return CityWeatherCache.getInstance().getSelectedCity();
    }

    public static String selectedCityId() {
        CityWeather selected = CityWeatherCache.getInstance().getSelectedCity();
        return selected == null ? null : selected.cityId;
    }

    /**
     * Runs the main looper's due tasks until the condition holds, for at most ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
