/*
 * Assigns the settings screen's top bar to SettingsActivity.mTopBar; Butterknife's
 * findRequiredViewAsType throws if the view is missing or of another type, and unbinding does
 * nothing.
 */
package dorvidor.app.pureweather.module;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrimex.app.widget.PureTopBar;

import dorvidor.app.pureweather.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.mTopBar, "field 'mTopBar'", PureTopBar.class);
    }

    @Override
    public void unbind() {
        // do nothing
    }

}
