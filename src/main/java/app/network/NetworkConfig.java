/*
 * Registry of ClientConfigurers that ApiClient copies and applies when it first builds its client,
 * so addConfigurer must be called before that to have any effect.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

import app.network.callback.ReLoginListener;
import app.network.config.ClientConfigurer;

public class NetworkConfig {

    public static final List<ClientConfigurer> configurers = new ArrayList<>();

    public static void addConfigurer(ClientConfigurer configurer) {
        configurers.add(configurer);
    }
    
    public static void setOnReLoginListener(ReLoginListener listener) {
        
    }

}
