package dorvidor.app.pureweather.widget.provider;

/**
 * Home-screen widget; its look is set by the matching updater in app.widget.update.
 */
public class ClockWeekWidgetProvider extends BaseWidgetProvider {
}
