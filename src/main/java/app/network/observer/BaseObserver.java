package app.network.observer;

import f.a.r;
import f.a.y.c_2;

import app.network.disposable.DisposableManager;
import app.network.disposable.RequestTag;

public abstract class BaseObserver<T> implements r<T> {

    public RequestTag requestTag;

    public BaseObserver(RequestTag requestTag) {
        this.requestTag = requestTag;
    }

    @Override
    public void onSubscribe(c_2 disposable) {
        // A null tag means this subscription is never tracked and cannot be removed by tag.
        if (requestTag != null) {
            DisposableManager.getInstance().addDisposable(requestTag, disposable);
        }
    }

}
