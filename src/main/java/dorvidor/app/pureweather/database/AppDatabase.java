/*
 * A Room database with one entity, CityWeather, at version 1, stored in pure_weather.db; one
 * instance per process.
 */
package dorvidor.app.pureweather.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.weather.database.dao.CityWeatherDao;
import app.weather.database.dao.CityWeatherDaoImpl;

import dorvidor.app.pureweather.database.room.entity.CityWeather;

/**
 * The app's database of saved cities and their last weather.
 */
@Database(entities = {CityWeather.class}, version = 1, exportSchema = false)
@TypeConverters(CityWeather.WeatherTypeConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase instance;

    public CityWeatherDao cityWeatherDao;

    // Synchronized so two threads can't both build a database. The application context is used so
    // the static field keeps no activity or service.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pure_weather.db").build();
        }
        return instance;
    }

    public synchronized CityWeatherDao cityWeatherDao() {
        if (cityWeatherDao == null) {
            // Built by hand rather than by Room, then cached. Synchronized on this instance, so
            // every caller gets the same DAO.
            cityWeatherDao = new CityWeatherDaoImpl(this);
        }
        return cityWeatherDao;
    }
}
