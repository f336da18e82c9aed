/*
 * Holds the state every Robolectric test shares: one WeatherServer, started when the class loads
 * and published as a system property, plus helpers that reset the app's static singletons, seed
 * the database and poll the main looper. Tests call reset in their setup before building any
 * activity. They then seed cities with saveCity or store, which block until the row is written.
 * waitFor and waitForFrames are how the tests let asynchronous app work finish: each turn drains
 * the main looper, checks a condition and sleeps so background threads can run.
 */
package dorvidor.app.pureweather;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velrimex.app.network.model.BaseResponse;

import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.lang.reflect.Field;
import java.time.Duration;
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

    /**
     * Created by the static initializer, so the server is running and the property is set from the
     * first use of TestSupport onward; tests change the server's answers through this field, such
     * as the latest version code.
     */
    public static final WeatherServer server = startServer();

    private TestSupport() {
    }

    private static WeatherServer startServer() {
        WeatherServer server = WeatherServer.start(0);
        System.setProperty("pureweather.api.url", server.baseUrl());
        return server;
    }

    /**
     * Starts each test on a new database in the test's own application: the app keeps its
     * database and city cache in static fields, whose watcher would otherwise wait for a main-looper
     * task that Robolectric dropped at the end of the last test. Animator durations are off, as a
     * device can set them: otherwise Robolectric runs the page indicator's two-second fade at once,
     * and its clock passes the signature check that MainActivity schedules one second after start.
     * Buttons take clicks again: a click posts their re-enabling, which Robolectric also drops.
     */
    public static void reset() {
        AppDatabase.instance = null;
        CityWeatherCache.instance = null;
        try {
            // setDurationScale is reached by reflection and invoked on a null target because it is
            // a static method hidden from the SDK; a scale of 0 makes animators jump to their end.
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
            // The field is static, hence the null target passed to setBoolean.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing method or field fails the test at once instead of letting later clicks or
            // animations misbehave.
            throw new AssertionError(e);
        }
    }

    /**
     * Puts the device at the position, with the location permission granted and GPS on.
     */
    public static void locateDeviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time so the last known fix is recent rather than dated at zero.
        location.setTime(System.currentTimeMillis());
        // The provider is enabled before the fix is stored, both through the LocationManager
        // shadow.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Saves a city with its weather from the stand-in, as adding it from the search does.
     */
    public static CityWeather saveCity(String areaId, boolean selected) {
        // blockingFirst waits on the calling thread for the server's first answer; a failed
        // request throws here and fails the test.
        BaseResponse<Weather> response = WeatherRepository.getInstance().fetchWeather(areaId, "test").blockingFirst();
        // Built unselected, then given the requested flag below, and written through store like
        // any other row.
        CityWeather cityWeather = new CityWeather(areaId, false);
        cityWeather.name = response.data.name;
        cityWeather.city = response.data.city;
        cityWeather.province = response.data.province;
        cityWeather.createTime = System.currentTimeMillis();
        cityWeather.weather = response.data;
        cityWeather.selected = selected;
        store(cityWeather);
        return cityWeather;
    }

    public static void store(CityWeather cityWeather) {
        // The insert runs inside a database transaction on an io thread while the caller blocks
        // until it completes. This way the row exists when store returns, and the work stays off
        // the main thread that tests call it from.
        Completable.fromRunnable(() -> AppDatabase.getInstance(App.instance).runInTransaction(
                () -> CityWeatherCache.getInstance().dao().insert(cityWeather).blockingAwait()))
                .subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Runs a worker as WorkManager does: made by the default factory, its work on a background
     * thread.
     */
    public static ListenableWorker.Result runWorker(Class<? extends ListenableWorker> type) throws Exception {
        // One thread serves as both the worker's background executor and its task executor, and it
        // is shut down in finally so it never outlives the call.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Random id, empty input data and no tags; the factory passed here is the same default one
        // used to build the worker below.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, background, new WorkManagerTaskExecutor(background),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(App.instance, type.getName(), parameters);
        try {
            // get blocks until the worker's future completes; a failure inside the worker reaches
            // the caller as an ExecutionException.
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
        // null when no city is selected, for example before any saveCity call with selected true.
        return selected == null ? null : selected.cityId;
    }

    /**
     * As waitFor, for a test that paused Robolectric's choreographer: the clock moves a frame at a
     * time only while waiting.
     */
    public static void waitForFrames(String what, BooleanSupplier condition) {
        // Each poll moves the paused clock 16 ms, about one frame at 60 Hz, and runs whatever
        // became due, so animations and refresh timers advance one frame per poll.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main looper's due tasks until the condition holds, for at most ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall time, not the Robolectric clock, because the awaited work often
        // runs on real background threads; with a 20 ms sleep this allows roughly 500 polls.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs only the tasks due now; the condition is checked after each drain so results
            // posted back by background threads are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop never runs past the deadline.
                fail("timed out waiting for " + what);
            }
            try {
                // The sleep gives background threads time to post their results to the main looper
                // before the next drain.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
