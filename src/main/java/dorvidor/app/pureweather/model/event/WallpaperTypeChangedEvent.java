package dorvidor.app.pureweather.model.event;

/**
 * The live wallpaper's weather type setting changed.
 */
public class WallpaperTypeChangedEvent {
}
