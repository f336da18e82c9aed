package dorvidor.app.pureweather.model.event;

/**
 * The home wallpaper was turned on, changed or turned off.
 */
public class HomeWallpaperSwitchChangedEvent {
}
