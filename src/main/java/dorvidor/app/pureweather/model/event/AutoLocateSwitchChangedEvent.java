/*
 * The main presenter locates on true and clears the located city's mark on false.
 */
package dorvidor.app.pureweather.model.event;

/**
 * The auto-locate setting was turned on or off.
 */
public class AutoLocateSwitchChangedEvent {

    public boolean enabled;

    public AutoLocateSwitchChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
