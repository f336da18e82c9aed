/*
 * Renders each City in the search list as one item_search_city row and is registered with the
 * MultiTypeAdapter for City items. onBindViewHolder writes the city's name and its city field into
 * two text views and shows the nearby marker only for the located city.
 */
package dorvidor.app.pureweather.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrimex.app.widget.recyclerview.adapter.BaseViewHolder;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.City;

import app.ui.recycler.BaseRecyclerAdapter;

public class SearchCityItemViewBinder extends BaseRecyclerAdapter<City, SearchCityItemViewBinder.ViewHolder> {

    public SearchCityItemViewBinder(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull City item) {
        super.onBindViewHolder(holder, item);
        holder.cityTv.setText(item.name);
        holder.infoTv.setText(item.city);
        // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it keep
        // the same layout.
        holder.nearbyTv.setVisibility(item.isLocate ? View.VISIBLE : View.INVISIBLE);
    }

    public static class ViewHolder extends BaseViewHolder {

        /**
         * Assigned by SearchCityItemViewBinder$ViewHolder_ViewBinding, not by this constructor.
         */
        public TextView cityTv;
        public TextView infoTv;
        public TextView nearbyTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
