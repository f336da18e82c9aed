/*
 * Binds MainActivity's view fields to the views inside a given root view, looked up by id. Each
 * lookup is required, so a layout that lacks one of these ids fails in this constructor instead of
 * leaving a field null. The string passed with each id names the field for that error message. The
 * background cover is taken as a plain View, since the activity only changes its visibility and
 * alpha; the other views are checked against their declared types. MainActivity's view methods
 * read these fields, so the binding has to be done before they run.
 */
package dorvidor.app.pureweather.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.widget.PureTopBar;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.mDynamicWeatherView = Utils.findRequiredViewAsType(source, R.id.dynamic_weather_view, "field 'mDynamicWeatherView'", DynamicWeatherView.class);
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackgroundIv'", ImageView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", PureTopBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'mIndicatorView'", IndicatorView.class);
        target.mBackgroundCoverView = Utils.findRequiredView(source, R.id.view_background_cover, "field 'mBackgroundCoverView'");
    }

    public void unbind() {
    }
}
