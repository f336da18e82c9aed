/*
 * Creates at most one Retrofit service proxy per interface class through ApiClient and returns the
 * cached proxy on later calls. The method is synchronized, so concurrent first calls get the same
 * instance.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ApiServiceCache {

    public static Map<Class, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> service) {
        Objects.requireNonNull(service);
        T ins = (T) services.get(service);
        if (ins == null) {
            ins = ApiClient.getInstance().getRetrofit().create(service);
            services.put(service, ins);
        }
        return ins;
    }
    
}
