/*
 * Show and hide calls for a loading indicator.
 */
package app.ui.loading;

public interface LoadingCallback {

    void show();
    void hide();
}
