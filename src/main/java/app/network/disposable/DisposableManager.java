package app.network.disposable;

import f.a.y.b_2;
import f.a.y.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups subscriptions by tag so a screen can drop all of its requests at once.
 */
public class DisposableManager {

    public static final class InstanceHolder {
        public static DisposableManager ins = new DisposableManager();
    }

    public static DisposableManager getInstance() {
        return InstanceHolder.ins;
    }

    /**
     * Tags are hash keys, so their equals and hashCode decide which requests share a group.
     */
    public Map<RequestTag, b_2> disposables = new HashMap<>();

    public DisposableManager() {
    }

    public synchronized void addDisposable(RequestTag tag, c_2 disposable) {
        if (!disposables.containsKey(tag)) {
            disposables.put(tag, new b_2());
        }

        b_2 disposableList = disposables.get(tag);
        if (disposableList != null) {
            disposableList.c(disposable);
        }
    }

    /**
     * Calls b() on the group and drops the entry; a later add with the same tag starts a fresh
     * group.
     */
    public synchronized void removeDisposable(RequestTag tag) {
        b_2 disposableList = disposables.get(tag);
        if (disposableList != null) {
            disposableList.b();
            disposables.remove(tag);
        }
    }

}
