package dorvidor.app.pureweather.model.event;

/**
 * The forecast chart type setting changed.
 */
public class WeatherLineTypeChangedEvent {
}
