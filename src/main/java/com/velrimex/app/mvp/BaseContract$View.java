package com.velrimex.app.mvp;

import android.content.Context;

import app.core.callback.Lifecycle;

/**
 * A screen driven by a presenter. Its loading state brackets the presenter's requests.
 */
public interface BaseContract$View extends Lifecycle {

    Context getContext();
}
