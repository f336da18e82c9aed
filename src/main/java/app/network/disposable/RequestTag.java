/*
 * Marker interface whose instances key groups of disposables in DisposableManager.
 */
package app.network.disposable;

public interface RequestTag {
}
