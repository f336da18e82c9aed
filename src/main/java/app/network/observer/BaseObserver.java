/*
 * Base Observer that hands each subscription's Disposable to DisposableManager under its
 * RequestTag, so it can later be cancelled by tag; a null tag skips that registration.
 */
package app.network.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.network.disposable.DisposableManager;
import app.network.disposable.RequestTag;

public abstract class BaseObserver<T> implements Observer<T> {

    public RequestTag requestTag;

    public BaseObserver(RequestTag requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        if (requestTag != null) {
            DisposableManager.getInstance().addDisposable(requestTag, disposable);
        }
    }

}
