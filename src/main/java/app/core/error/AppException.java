/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package app.core.error;

/**
 * A failure the app itself detects; ApiObserver shows its message as a toast.
 */
public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }
}
