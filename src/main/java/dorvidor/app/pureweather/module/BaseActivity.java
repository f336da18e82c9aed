/*
 * Base for screens. onCreate applies an optional theme, sets the layout from getLayoutRes, makes a
 * non-cancelable progress dialog, binds views and registers the screen with LifecycleHelper and
 * EventBus, and onDestroy reverses those registrations and passes the screen to DisposableManager.
 * Subclasses supply getLayoutRes, may override shouldApplyTheme, and must call super.onCreate
 * before they use bound views.
 */
package dorvidor.app.pureweather.module;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.velrimex.app.core.model.NothingEvent;

import dorvidor.app.pureweather.R;

import app.core.callback.Lifecycle;
import shared.kit.app.core.common.util.KeyboardUtil;
import shared.kit.app.core.common.util.LifecycleHelper;
import app.network.disposable.DisposableManager;
import app.network.disposable.RequestTag;
import shared.kit.app.widget.dialog.ProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.core.util.Logger;

public abstract class BaseActivity extends AppCompatActivity implements RequestTag, Lifecycle {

    public ProgressDialog progressDialog;

    public boolean shouldApplyTheme() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView to affect the views that
        // are inflated.
        if (shouldApplyTheme()) {
            setTheme(R.style.BaseTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Binding looks up views in the content, so it has to follow setContentView.
        ButterKnife.bind(this);
        LifecycleHelper.register(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleHelper.unregister(this);
        DisposableManager.getInstance().removeDisposable(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageStart here and pageEnd in onPause are paired calls for each visible period.
        Logger.pageStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.pageEnd(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard from the decor view before the default back handling runs.
        KeyboardUtil.hide(getContext(), getWindow().getDecorView());
        super.onBackPressed();
    }

    public int getColorCompat(@ColorRes int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent event) {
    }
    /**
     * Returns the activity itself, so subclasses and helpers can use one Context.
     */
    public Context getContext() {
        return this;
    }
    @LayoutRes
    public abstract int getLayoutRes();
}
