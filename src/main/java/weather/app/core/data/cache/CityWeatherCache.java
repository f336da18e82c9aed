/*
 * Wraps the CityWeather DAO in a lazily created, process-wide singleton and hands its queries out
 * as RxJava streams. The constructor subscribes once to the DAO's selected rows, and
 * onSelectedRows notifies on the main thread only when the selected id or its weather differs from
 * lastSelected. Writers such as select, updateWeather and saveLocateCity only change rows, and the
 * notification follows from that watch. getInstance builds the database from App.instance, so
 * App.instance must be set before the first call.
 */
package weather.app.core.data.cache;

import app.core.util.Logger;
import app.ui.widget.WidgetUpdater;
import app.weather.database.dao.CityWeatherDao;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.database.AppDatabase;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * The saved cities and their weather, over the database. Whenever the selected city or its weather
 * changes, on any path, it posts SelectedChangedEvent and refreshes the widgets.
 */
public class CityWeatherCache {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static CityWeatherCache instance;

    public AppDatabase database;
    public CityWeatherDao dao;
    /**
     * The selected row last seen by the watcher, to tell real changes from repeated emissions.
     */
    public CityWeather lastSelected;

    public CityWeatherCache(AppDatabase database) {
        this.database = database;
        dao = database.cityWeatherDao();
        // The returned subscription is never disposed, so the watch lasts as long as the instance.
        // Rows are read on an io thread but handled on the main thread, so lastSelected is only
        // touched there.
        dao.observeSelected()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSelectedRows, e -> Logger.log("selected city watch failed: " + e));
    }

    public static synchronized CityWeatherCache getInstance() {
        if (instance == null) {
            instance = new CityWeatherCache(AppDatabase.getInstance(App.instance));
        }
        return instance;
    }

    public final void onSelectedRows(List<CityWeather> rows) {
        // Only the first row counts. An empty list gives null: nothing is posted, but lastSelected
        // becomes null, so if A is selected, removed and then selected again, the event is posted
        // a second time.
        CityWeather selected = rows.isEmpty() ? null : rows.get(0);
        // A repeated emission with the same id and equal weather posts nothing; new weather for
        // the same city, or another city, posts.
        boolean changed = selected != null && (lastSelected == null
                || !lastSelected.cityId.equals(selected.cityId)
                || !Objects.equals(lastSelected.weather, selected.weather));
        lastSelected = selected;
        if (changed) {
            EventBus.getDefault().post(new SelectedChangedEvent(selected));
            WidgetUpdater.getInstance().update(selected);
        }
    }

    public CityWeatherDao dao() {
        return dao;
    }

    public Observable<Long> countByAreaId(String areaId) {
        return dao.countByCityId(areaId).toObservable();
    }

    /**
     * Fails with EmptyResultSetException when no city is selected.
     */
    public Single<CityWeather> getSelectedWeather() {
        return dao.getSelected();
    }

    /**
     * The selected city read at once, or null. The query runs on an io thread, so any thread may
     * call this.
     */
    public CityWeather getSelectedCity() {
        // onErrorComplete turns every error into an empty result, not only a missing selected row,
        // so any failure yields null. blockingGet keeps the caller waiting until the query ends.
        return dao.getSelected().toMaybe().onErrorComplete().subscribeOn(Schedulers.io()).blockingGet();
    }

    public Single<CityWeather> getWeather(String cityId) {
        return dao.observeByCityId(cityId);
    }

    public Single<List<CityWeather>> getCityWeathers() {
        return dao.getAll();
    }

    /**
     * All saved cities, located city first, again after every change.
     */
    public Observable<List<CityWeather>> observeCities() {
        return dao.observeAll();
    }

    /**
     * An answer without weather leaves the stored weather as it was.
     */
    public Completable updateWeather(String cityId, Weather weather) {
        return weather == null ? Completable.complete() : dao.updateWeather(cityId, weather);
    }

    public Completable select(String cityId) {
        // Reading and writing in one transaction keeps the row from changing between the check and
        // the insert. An unknown id or a city that is already selected writes nothing. RulesTest
        // shows that inserting a selected row leaves it the only selected one.
        return Completable.fromRunnable(() -> database.runInTransaction(() -> {
            CityWeather cityWeather = dao.getByCityId(cityId);
            if (cityWeather != null && !cityWeather.selected) {
                cityWeather.selected = true;
                // blockingAwait runs the insert to its end inside the transaction; nothing here
                // runs until the Completable is subscribed, on whatever thread the caller picks.
                dao.insert(cityWeather).blockingAwait();
            }
        }));
    }

    public Completable delete(CityWeather cityWeather) {
        return dao.delete(cityWeather);
    }

    /**
     * The located city replaces the one located before.
     */
    public Completable saveLocateCity(CityWeather cityWeather) {
        return Completable.fromRunnable(() -> database.runInTransaction(() -> {
            // The delete comes first so at most one located row exists. Both steps commit
            // together, and an insert that fails rolls the delete back.
            dao.deleteLocate().blockingAwait();
            dao.insert(cityWeather).blockingAwait();
        }));
    }
}
