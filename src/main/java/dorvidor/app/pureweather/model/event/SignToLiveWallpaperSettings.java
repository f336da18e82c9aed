package dorvidor.app.pureweather.model.event;

/**
 * The live wallpaper's answer to SignToLiveWallpaperService.
 */
public class SignToLiveWallpaperSettings {
}
