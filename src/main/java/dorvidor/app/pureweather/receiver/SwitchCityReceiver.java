/*
 * Advances the selected city to the next one in the cached list whenever any broadcast arrives,
 * wrapping from the last city back to the first. The list is read from CityWeatherCache, the next
 * city is chosen inside flatMapCompletable, and the write runs in a database transaction.
 * ApiTransformers.ioMainCompletable sets the threads, and the result is never observed.
 */
package dorvidor.app.pureweather.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.network.transform.ApiTransformers;

import weather.app.core.data.cache.CityWeatherCache;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;

public class SwitchCityReceiver extends BroadcastReceiver {
    @SuppressLint("CheckResult")
    @Override
    public void onReceive(Context context, Intent intent) {
        final CityWeatherCache cityWeatherCache = CityWeatherCache.getInstance();
        cityWeatherCache.getCityWeathers()
                .flatMapCompletable(cityWeathers -> {
                    if (cityWeathers.size() <= 1) {
                        // nothing to switch to, complete right away
                        return CompletableObserver::onComplete;
                    } else {
                        // If no entry is marked selected, index 0 is used, so the second city
                        // becomes the selected one.
                        int selectedIndex = 0;
                        for (int i = 0; i < cityWeathers.size(); i++) {
                            if (cityWeathers.get(i).selected) {
                                selectedIndex = i;
                                break;
                            }
                        }
                        // With 3 cities and index 2 selected, nextIndex is 3, which is out of
                        // range, so index 0 is picked instead.
                        int nextIndex = selectedIndex + 1;
                        CityWeather selectedCityWeather = cityWeathers.get(nextIndex < cityWeathers.size() ? nextIndex : 0);
                        selectedCityWeather.selected = true;
                        // Only the newly picked entry is written back, inside a Room transaction
                        // on the shared AppDatabase instance.
                        return Completable.fromRunnable(() -> AppDatabase.getInstance(App.instance).runInTransaction(
                                () -> {
                                    cityWeatherCache.dao().insert(selectedCityWeather).subscribe();
                                }
                        ));
                    }
                })
                .compose(ApiTransformers.ioMainCompletable())
                .subscribe();
    }
}
