package dorvidor.app.pureweather.module.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.widget.PureTopBar;

import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

/**
 * Assigns the views that MainActivity uses without null checks. They must be set before initViews
 * runs.
 */
public class MainActivity_ViewBinding implements Unbinder {
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.mDynamicWeatherView = Utils.findRequiredViewAsType(source, 2131296385, "field 'mDynamicWeatherView'", DynamicWeatherView.class);
        target.mBackgroundIv = Utils.findRequiredViewAsType(source, 2131296434, "field 'mBackgroundIv'", ImageView.class);
        target.mTopBar = Utils.findRequiredViewAsType(source, 2131296679, "field 'mTopBar'", PureTopBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, 2131296763, "field 'mViewPager'", ViewPager2.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, 2131296760, "field 'mIndicatorView'", IndicatorView.class);
        target.mBackgroundCoverView = Utils.findRequiredView(source, 2131296751, "field 'mBackgroundCoverView'");
    }

    /**
     * Empty, so the activity's view fields keep their references after unbind.
     */
    public void unbind() {
    }
}
