/*
 * Interface with no methods, accepted by NetworkConfig.setOnReLoginListener.
 */
package app.network.callback;

public interface ReLoginListener {


}
