/*
 * Groups RxJava subscriptions by RequestTag so that all of a tag's requests can be cancelled
 * together. BaseObserver adds each Disposable under its tag when it subscribes, and
 * removeDisposable disposes the whole group and forgets it. Both methods synchronize on the one
 * shared instance.
 */
package app.network.disposable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DisposableManager {

    public static final class InstanceHolder {
        public static DisposableManager ins = new DisposableManager();
    }

    public static DisposableManager getInstance() {
        return InstanceHolder.ins;
    }

    /**
     * Keys match by RequestTag's equals and hashCode, which is identity unless an implementation
     * overrides them.
     */
    public Map<RequestTag, CompositeDisposable> disposables = new HashMap<>();

    public DisposableManager() {
    }

    public synchronized void addDisposable(RequestTag tag, Disposable disposable) {
        // The first add for a tag creates its group; later adds for that tag join the same group.
        if (!disposables.containsKey(tag)) {
            disposables.put(tag, new CompositeDisposable());
        }

        CompositeDisposable disposableList = disposables.get(tag);
        if (disposableList != null) {
            disposableList.add(disposable);
        }
    }

    /**
     * Calls dispose() on the group and drops the entry; a later add with the same tag starts a fresh
     * group.
     */
    public synchronized void removeDisposable(RequestTag tag) {
        CompositeDisposable disposableList = disposables.get(tag);
        if (disposableList != null) {
            disposableList.dispose();
            disposables.remove(tag);
        }
    }

}
