/*
 * Refreshes the selected city's weather in the background on a repeating schedule.
 * schedulePeriodicUpdate registers a periodic job under "work_auto_update" that needs a network
 * connection and a battery that is not low; cancelPeriodicUpdate removes it by the same name. Each
 * run reads the selected city from CityWeatherCache and fetches fresh data from WeatherService
 * only when the cached copy is stale. It then writes the result back into the cache.
 */
package dorvidor.app.pureweather.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.ApiServiceCache;
import app.ui.api.WeatherService;

import weather.app.core.data.cache.CityWeatherCache;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AutoUpdateWorker extends Worker {

    public WeatherService weatherService = ApiServiceCache.getService(WeatherService.class);
    public CityWeatherCache cityWeatherCache = CityWeatherCache.getInstance();

    public AutoUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public Result doWork() {
        cityWeatherCache.getSelectedWeather().toObservable().timeout(5L, TimeUnit.SECONDS)
                .flatMap(cityWeather -> {
                    // skip cities updated within the last 20 minutes
                    if (new Date().getTime() - cityWeather.weather.updateTimeStamp <= 1000 * 60 * 20) {
                        throw new RuntimeException("No need update");
                    }
                    return weatherService.getWeather(cityWeather.cityId, "worker");
                })
                .map(r -> r.data)
                .doOnNext(weather -> {
                    // blockingAwait makes the cache write finish before the item reaches the
                    // subscriber.
                    cityWeatherCache.updateWeather(weather.id, weather).blockingAwait();
                })
                .subscribe(weather -> {
                }, e -> {
                });

        return Result.success();
    }

    public static void schedulePeriodicUpdate(@NonNull Context context, int interval) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true).build();
        // The interval is in minutes; WorkManager raises values below its 15-minute minimum to
        // that minimum.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AutoUpdateWorker.class,
                interval, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("work_auto_update", ExistingPeriodicWorkPolicy.REPLACE, request);
    }

    public static void cancelPeriodicUpdate(@NonNull Context context) {
        WorkManager.getInstance(context).cancelUniqueWork("work_auto_update");
    }
}
