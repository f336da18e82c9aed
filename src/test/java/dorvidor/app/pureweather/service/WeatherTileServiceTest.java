/*
 * Starts the quick settings tile service with one saved city and checks its label and its click.
 * onStartListening fills the label asynchronously, so the test polls until it is set; the label is
 * the city name, a space, the current temperature and a degree sign, so 25 gives "上海 25°". A click
 * then starts MainActivity.
 */
package dorvidor.app.pureweather.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.module.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WeatherTileServiceTest {

    @Test
    public void tileShowsTheSelectedCityAndOpensTheApp() {
        TestSupport.reset();
        CityWeather shanghai = TestSupport.saveCity("101020100", true);
        WeatherTileService service = Robolectric.setupService(WeatherTileService.class);
        service.onStartListening();
        TestSupport.waitFor("label", () -> service.getQsTile().getLabel() != null);
        assertEquals("上海 " + shanghai.weather.realtime.temp + "°", service.getQsTile().getLabel().toString());

        service.onClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
