/*
 * Unchecked error carrying a server message, which ApiObserver shows through onFailure.
 */
package app.network.error;

public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
