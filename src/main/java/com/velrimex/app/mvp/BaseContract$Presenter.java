package com.velrimex.app.mvp;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A presenter follows the lifecycle of its view.
 */
public interface BaseContract$Presenter extends DefaultLifecycleObserver {
}
