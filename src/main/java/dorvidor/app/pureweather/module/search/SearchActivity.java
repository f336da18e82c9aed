/*
 * Screen for picking a city to add. It lists local cities, led by the nearby city when one is
 * found, or the matches for the typed text, and saves the chosen city through the presenter.
 * onCreate builds a SearchPresenterImpl with this activity as its view, then wires the search bar,
 * list and click handler to presenter calls. The presenter answers through showLoading,
 * hideLoading, showCities, showSearchResults and onCityAdded. The items list is shared with the
 * adapter, so each show method edits it in place and then notifies, and a successful add closes
 * the screen.
 */
package dorvidor.app.pureweather.module.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.widget.LoadingWrapLayout;
import com.velrimex.app.widget.PureSearchBar;
import com.velrimex.app.widget.recyclerview.decoration.CommonItemDecoration;

import com.tbruyelle.rxpermissions2.RxPermissions;

import me.drakeet.multitype.Items;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.City;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.search.adapter.SearchCityItemViewBinder;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.support.locate.LocationPermissionHelper;

import java.util.List;

import app.core.util.DensityUtil;
import shared.kit.app.core.common.util.statusbar.StatusBarUtil;
import app.ui.recycler.BaseRecyclerAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import app.location.LocationProvider;

public class SearchActivity extends BaseActivity implements SearchContract.View {

    /**
     * Created in onCreate; search text changes and row clicks on this screen are forwarded to it.
     */
    public SearchContract.Presenter presenter;

    /**
     * Assigned by SearchActivity_ViewBinding; these must be set before onCreate reaches its setup
     * calls, which dereference them.
     */
    public PureSearchBar mSearchBar;
    public RecyclerView mSearchRv;
    public LoadingWrapLayout mLoadingWrapLayout;

    /**
     * Backing list owned by this activity and handed to the adapter; its contents are replaced on
     * each presenter result.
     */
    public Items items = new Items();
    public MultiTypeAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_select_city;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarLightMode(this, false);
        getWindow().setNavigationBarColor(getColorCompat(R.color.background_color_100));

        presenter = new SearchPresenterImpl(this);

        // Text changes go to the presenter, which treats empty text as a request to reload the
        // nearby and local list instead of searching.
        mSearchBar.setEnableDelaySearch(true);
        mSearchBar.setOnSearchTextChangedListener(text -> presenter.searchCities(text));
        mSearchRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchRv.addItemDecoration(
                new CommonItemDecoration(getContext(), getColorCompat(R.color.divider_color), 1,
                        (int) DensityUtil.dpToPx(16.0F), 0, -1)
        );
        adapter = new MultiTypeAdapter(items);

        BaseRecyclerAdapter<City, SearchCityItemViewBinder.ViewHolder> searchCityItemViewBinder =
                new SearchCityItemViewBinder(getContext());
        // A tap on any row asks the presenter to save that city; the screen closes only once the
        // save succeeds.
        searchCityItemViewBinder.setOnItemClickListener((holder, city, position) -> {
            presenter.addCity(city);
        });
        adapter.register(City.class, searchCityItemViewBinder);
        mSearchRv.setAdapter(adapter);

        // Without location permission, show the default list right away
        RxPermissions permissionChecker = new RxPermissions(this);
        if (!permissionChecker.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            presenter.loadDefaultCities();
        }
        // The callback passed here starts a one-shot location lookup: the listener stops the
        // client on the first fix, so nearby cities load once and replace any default list already
        // shown.
        LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(this,
                this, () -> {
            LocationProvider locationClient = new ALocationClientImpl(this, this);
            locationClient.registerLocationListener(location -> {
                locationClient.stop();
                presenter.loadCitiesNearby(location);
            });
            locationClient.start();
        });
        // Runs after the default-list check, so when permission is already granted nothing is
        // loaded until the location callback fires.
        locationPermissionHelper.requestLocationPermission();
    }

    @Override
    public void showLoading() {
        mLoadingWrapLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        mLoadingWrapLayout.showContent();
    }

    @Override
    public void showCities(List<City> cities) {
        // Clears and refills the shared list rather than replacing it, since the adapter holds
        // this same Items instance; notifyDataSetChanged then redraws every row.
        items.clear();
        items.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResults(String keyword, List<City> cities) {
        // Same replacement as showCities, so the list shows only the matches for the latest
        // search.
        items.clear();
        items.addAll(cities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCityAdded(CityWeather cityWeather) {
        // The presenter has already stored the city, so closing this screen returns to the
        // previous one.
        finish();
    }
}
