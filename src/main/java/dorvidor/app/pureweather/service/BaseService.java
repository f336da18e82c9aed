/*
 * Base for services that receive EventBus events. It registers itself on create, and on destroy it
 * unregisters and drops the request disposables kept under its tag in DisposableManager.
 * Subclasses add their own @Subscribe methods and get these lifecycle steps by calling super.
 */
package dorvidor.app.pureweather.service;

import android.app.Service;

import com.velrimex.app.core.model.NothingEvent;

import app.network.disposable.DisposableManager;
import app.network.disposable.RequestTag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 基础 Service 统一 Eventbus
 */
public abstract class BaseService extends Service implements RequestTag {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests started with this service as their tag are cancelled here so they do not
        // outlive it.
        DisposableManager.getInstance().removeDisposable(this);
        EventBus.getDefault().unregister(this);
    }

    // EventBus refuses to register a subscriber without any @Subscribe method
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NothingEvent event) {

    }

}
