package app.network;

import i.d0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.config.ClientConfigurer;
import l.s;
import l.x.a.h_2;
import l.y.b.k_2;

/**
 * Process-wide singleton; the client and s are built once and never rebuilt.
 */
public class ApiClient {

    /**
     * The holder class initializes on the first getInstance call, and the JVM makes that one-time
     * and thread-safe.
     */
    public static class InstanceHolder {

        public static final ApiClient ins = new ApiClient();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.ins;
    }

    public s retrofit;

    public ApiClient() {
        d0.b_2 builder = new d0.b_2();

        builder.a(60L, TimeUnit.SECONDS);
        builder.b(60L, TimeUnit.SECONDS);
        builder.c(60L, TimeUnit.SECONDS);

        // Configurers are copied at construction time, so any added to NetworkConfig after the
        // first getInstance call are never applied.
        List<ClientConfigurer> interceptorList = new ArrayList<>(NetworkConfig.interceptors);
        // Configurers run in registration order, after the three 60-second timeouts are set.
        for (ClientConfigurer interceptor : interceptorList) {
            interceptor.configure(builder);
        }

        d0 client = builder.a();

        s.b_2 retrofitBuilder = new s.b_2()
                .a(client)
                .a(k_2.a())
                .a(l.y.a.a_2.a())
                .a(h_2.a());
        retrofitBuilder.a("https://api.example/");
        retrofit = retrofitBuilder.a();
    }

    public s getRetrofit() {
        return retrofit;
    }

}
