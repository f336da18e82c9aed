/*
 * Finds the top bar and the alarm list by id in the given root view and stores them in the
 * activity's fields; findRequiredViewAsType fails when a view is missing or has another type.
 * ButterKnife.bind in BaseActivity.onCreate finds this class by its name and calls the
 * constructor.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class AlarmDetailsActivity_ViewBinding implements Unbinder {

    @UiThread
    public AlarmDetailsActivity_ViewBinding(AlarmDetailsActivity target, View source) {
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", PureTopBar.class);
        target.mAlarmRv = Utils.findRequiredViewAsType(source, R.id.rv_alarms, "field 'mAlarmRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // 绑定的 View 不做释放
    }
}
