/*
 * Assigns the three text views of a SearchCityItemViewBinder.ViewHolder from its row view by id.
 * findRequiredViewAsType throws, naming the field, if the row lacks a view or it has another type.
 * unbind leaves the fields untouched.
 */
package dorvidor.app.pureweather.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorvidor.app.pureweather.R;

public class SearchCityItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public SearchCityItemViewBinder$ViewHolder_ViewBinding(SearchCityItemViewBinder.ViewHolder target, View source) {
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.nearbyTv = Utils.findRequiredViewAsType(source, R.id.nearby_tv, "field 'nearbyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
