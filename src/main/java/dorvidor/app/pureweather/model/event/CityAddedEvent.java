package dorvidor.app.pureweather.model.event;

/**
 * A city was added from the search screen.
 */
public class CityAddedEvent {
}
