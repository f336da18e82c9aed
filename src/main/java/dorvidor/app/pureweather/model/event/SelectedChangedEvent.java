/*
 * Event that carries the CityWeather that is now selected; the constructor requires a non-null
 * city.
 */
package dorvidor.app.pureweather.model.event;

import androidx.annotation.NonNull;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * 当前选择的城市发生变化
 */
public class SelectedChangedEvent {
    public CityWeather cityWeather;

    public SelectedChangedEvent(@NonNull CityWeather selected) {
        cityWeather = selected;
    }
}
