/*
 * Two callbacks through which a screen shows and hides its loading state.
 */
package app.core.callback;

/**
 * Loading state of a screen. ApiObserver brackets each request with these two calls.
 */
public interface Lifecycle {

    void showLoading();

    void hideLoading();
}
