/*
 * Shows the cached cities in a list that follows the cache: every list observeCities delivers
 * replaces the adapter's data. Row actions don't touch the list themselves. Delete and select go
 * to CityWeatherCache, and the rows change only when the next list arrives. Selecting finishes the
 * screen once the cache write completes.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.widget.PureTopBar;
import com.velrimex.app.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.app.widget.recyclerview.adapter.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.network.observer.ApiObserver;
import app.network.transform.ApiTransformers;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.CityAddedEvent;
import dorvidor.app.pureweather.module.search.SearchActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import shared.kit.app.core.common.util.statusbar.StatusBarUtil;
import weather.app.core.data.cache.CityWeatherCache;

/**
 * The saved cities. Tapping one selects it and goes back; its delete button removes it; the top
 * bar opens the search to add one.
 */
public class CityListActivity extends BaseActivity {

    public PureTopBar mTopBar;
    public RecyclerView mCityRv;
    public List<CityWeather> cityWeathers = new ArrayList<>();
    public CommonAdapter<CityWeather> adapter;
    public CityWeatherCache cityWeatherCache = CityWeatherCache.getInstance();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CityListActivity.class));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_city_list;
    }

    @Override
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this);
        mTopBar = findViewById(R.id.topBar);
        mCityRv = findViewById(R.id.rv_cities);
        mTopBar.setOnRightClickListener(view -> SearchActivity.start(getContext()));
        mCityRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Wraps cityWeathers itself, which onSuccess refills in place.
        adapter = new CommonAdapter<CityWeather>(getContext(), R.layout.item_city, cityWeathers) {
            @Override
            public void convert(ViewHolder holder, CityWeather cityWeather) {
                holder.setText(R.id.tv_name, cityWeather.name);
                // The located city gets the GPS icon; 0 clears it on reused rows.
                holder.setCompoundDrawableRes(R.id.tv_name, cityWeather.locate ? R.drawable.gps_locate : 0);
                // A city with no weather yet shows an empty line. Otherwise the line is weather
                // and temperature: weather Sunny and temp 23 give "Sunny 23°".
                holder.setText(R.id.tv_weather, cityWeather.weather == null ? ""
                        : cityWeather.weather.realtime.weather + " " + cityWeather.weather.realtime.temp + "°");
                // Set on every bind, so a reused row deletes the city it now shows.
                holder.getView(R.id.iv_delete).setOnClickListener(v -> cityWeatherCache.delete(cityWeather)
                        .compose(ApiTransformers.ioMainCompletable()).subscribe());
            }
        };
        // The position indexes cityWeathers; finish runs only after select completes, not when the
        // tap happens.
        adapter.setOnItemClickListener((holder, position) -> cityWeatherCache.select(cityWeathers.get(position).cityId)
                .compose(ApiTransformers.ioMainCompletable())
                .subscribe(this::finish));
        mCityRv.setAdapter(adapter);
        // Each emitted list replaces the whole contents, so deletes and other changes to the cache
        // show up here.
        cityWeatherCache.observeCities()
                .compose(ApiTransformers.ioMainObservable())
                .subscribe(new ApiObserver<List<CityWeather>>(this) {
                    @Override
                    public void onSuccess(List<CityWeather> data) {
                        cityWeathers.clear();
                        cityWeathers.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * A city added from the search goes straight back to the weather.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityAdded(CityAddedEvent event) {
        // Runs on the main thread even if the event was posted from another one.
        finish();
    }
}
