package app.network.config;

import i.d0;

/**
 * Called once per registered configurer, in order, while the ApiClient singleton builds its
 * client.
 */
public interface ClientConfigurer {
    void configure(d0.b_2 builder);
}
