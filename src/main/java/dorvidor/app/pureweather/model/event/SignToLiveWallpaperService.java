package dorvidor.app.pureweather.model.event;

/**
 * The wallpaper settings ask the live wallpaper to confirm that it took the new settings.
 */
public class SignToLiveWallpaperService {
}
