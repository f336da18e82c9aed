/*
 * Builds the single OkHttp client and Retrofit instance used for API calls. It sets 60-second
 * connect, read and write timeouts, then runs every ClientConfigurer registered in NetworkConfig
 * on the builder. Because this happens only once, in the constructor, configurers added after the
 * first getInstance call are never applied. Retrofit gets Gson and scalar converters and an RxJava
 * 2 call adapter, so service methods can return Observables.
 */
package app.network;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.config.ClientConfigurer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Process-wide singleton; the client and Retrofit are built once and never rebuilt.
 */
public class ApiClient {

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation happen once even across threads.
     */
    public static class InstanceHolder {

        public static final ApiClient ins = new ApiClient();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.ins;
    }

    public Retrofit retrofit;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);

        // Iterating over a copy means a configurer that registers another one does not disturb
        // this loop. Configurers run in the order they were registered, and any of them can
        // override the timeouts set above.
        List<ClientConfigurer> configurerList = new ArrayList<>(NetworkConfig.configurers);
        for (ClientConfigurer configurer : configurerList) {
            configurer.configure(builder);
        }

        OkHttpClient client = builder.build();

        // Retrofit asks converter factories in the order they are added, so Gson is consulted
        // before the scalar converter.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The system property points the app at another server, such as the local stand-in.
        retrofitBuilder.baseUrl(System.getProperty("pureweather.api.url", "https://api.example/"));
        retrofit = retrofitBuilder.build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
