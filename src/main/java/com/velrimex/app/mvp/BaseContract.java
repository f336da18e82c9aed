/*
 * Groups the two interfaces of the presenter pattern: a view that supplies a Context and loading
 * callbacks, and a presenter that can be added as an AndroidX lifecycle observer.
 */
package com.velrimex.app.mvp;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;

import app.core.callback.Lifecycle;

/**
 * A screen and its presenter.
 */
public class BaseContract {

    /**
     * A screen driven by a presenter. Its loading state brackets the presenter's requests.
     */
    public interface View extends Lifecycle {

        Context getContext();
    }

    /**
     * A presenter follows the lifecycle of its view.
     */
    public interface Presenter extends DefaultLifecycleObserver {
    }
}
