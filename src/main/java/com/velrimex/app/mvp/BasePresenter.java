/*
 * A view that is a LifecycleOwner drives this presenter through onCreate and onDestroy. Other
 * views never trigger those calls, so their presenter is never registered with EventBus and its
 * requests are never dropped here. Subclasses reach their view through the public field or
 * getView.
 */
package com.velrimex.app.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import app.network.disposable.DisposableManager;
import app.network.disposable.RequestTag;

/**
 * Observes the view's lifecycle when the view has one. Between onCreate and onDestroy a presenter
 * with @Subscribe methods receives EventBus events; onDestroy also drops its requests.
 */
public abstract class BasePresenter<V extends BaseContract.View> implements BaseContract.Presenter, RequestTag {

    public V view;

    public BasePresenter(V view) {
        this.view = view;
        // Adding an observer to a lifecycle already past CREATED replays onCreate, so a presenter
        // made late still registers.
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    public V getView() {
        return view;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // EventBus throws when registering a class without @Subscribe methods, and it throws again
        // on a second registration, so both checks guard register.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        EventBus.getDefault().unregister(this);
        // This presenter is the RequestTag its requests were filed under, so its pending requests
        // are removed here.
        DisposableManager.getInstance().removeDisposable(this);
    }

    public final boolean hasSubscribers() {
        // getMethods lists public methods, inherited ones included, so non-public @Subscribe
        // methods are not counted.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
