/*
 * Hook that changes the OkHttp builder before ApiClient builds its client.
 */
package app.network.config;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
