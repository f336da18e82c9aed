/*
 * Looks up the search bar, city list and loading wrapper in the inflated layout by id and assigns
 * them to the matching SearchActivity fields. Utils.findRequiredViewAsType throws, naming the
 * field, when a view is absent or has another type. unbind leaves the fields as they are.
 */
package dorvidor.app.pureweather.module.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.widget.LoadingWrapLayout;
import com.velrimex.app.widget.PureSearchBar;

public class SearchActivity_ViewBinding implements Unbinder {
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", PureSearchBar.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, dorvidor.app.pureweather.R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
    target.mLoadingWrapLayout = Utils.findRequiredViewAsType(source, dorvidor.app.pureweather.R.id.loading_wrap_layout, "field 'mLoadingWrapLayout'", LoadingWrapLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
