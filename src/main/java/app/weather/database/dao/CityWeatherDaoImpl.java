/*
 * Maps rows of the SQLite table local_city_weather to and from CityWeather objects through Room,
 * and exposes each read and write as an RxJava Completable, Single or Observable, plus one
 * blocking lookup. The constructor prepares reusable write statements. Each Completable method
 * acquires one of them, binds it, runs it inside a transaction and releases it. The read methods
 * build a RoomSQLiteQuery, walk the cursor column by column and convert the weather column through
 * the shared typeConverter. Apart from getByCityId, which queries at once on the caller's thread,
 * no SQL runs until a returned stream is subscribed; observeAll and observeSelected re-run their
 * query whenever Room reports a change to the table.
 */
package app.weather.database.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Weather;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each adapter and shared statement below is created once per instance against the database given
 * to the constructor, and every call on this instance reuses them.
 */
@SuppressWarnings("unchecked")
public final class CityWeatherDaoImpl implements CityWeatherDao {
    /**
     * Every transaction, query and shared statement of this instance goes through this one
     * database.
     */
    public final RoomDatabase __db;

    /**
     * One converter serves both directions: weatherToString when writing the weather column in
     * bind() and updateWeather, and stringToWeather when reading it back in every query. The two
     * must stay inverse for a stored weather to come back equal.
     */
    public final CityWeather.WeatherTypeConverter typeConverter = new CityWeather.WeatherTypeConverter();

    /**
     * Writes a whole CityWeather, all twelve columns, for insertOrReplace.
     */
    public final EntityInsertionAdapter __insertionAdapterOfCityWeather;

    /**
     * Picks the row to delete by city_id alone, so the other fields of the entity passed in have
     * no effect on what is removed.
     */
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfCityWeather;

    /**
     * Shared statements are compiled when first acquired, handed out by acquire() and given back
     * by release(). A holder that skips release keeps the cached statement busy, and later callers
     * then get fresh ones instead.
     */
    public final SharedSQLiteStatement clearSelectedStatement;

    /**
     * Resets the locate flag on matching rows but keeps the rows; deleteLocateStatement removes
     * them instead.
     */
    public final SharedSQLiteStatement clearLocateStatement;

    /**
     * Has two parameters: index 1 is the converted weather and index 2 the city_id, bound in that
     * order by updateWeather.
     */
    public final SharedSQLiteStatement updateWeatherStatement;

    /**
     * Removes every row whose locate flag is 1, whatever its other columns hold.
     */
    public final SharedSQLiteStatement deleteLocateStatement;

    /**
     * Only builds the statement objects; no SQL is compiled or run here, because each statement
     * compiles its query when it is first acquired.
     */
    public CityWeatherDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCityWeather = new EntityInsertionAdapter<CityWeather>(__db) {
            @Override
            public String createQuery() {
                // On a clash with an existing row under a uniqueness constraint, OR REPLACE
                // deletes the old row and inserts this one, so insertOrReplace both adds and overwrites.
                // The column order here fixes the bind indexes 1 to 12 in bind(); reordering
                // either side without the other writes values into the wrong columns.
                return "INSERT OR REPLACE INTO `local_city_weather`(`city_id`,`locate`,`create_time`,`name`,`pinyin`,`city`,`province`,`lat`,`lng`,`weather`,`alias`,`selected`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityWeather value) {
                // Nullable string fields bind an explicit NULL, because Android's SQLite
                // statements reject a null passed to bindString.
                if (value.cityId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.cityId);
                }
                // Booleans are stored as 1 or 0. Example: a CityWeather with locate true, selected
                // false and alias null binds 1 at index 2, 0 at index 12 and NULL at index 11.
                stmt.bindLong(2, value.locate ? 1 : 0);
                // createTime, lat and lng are primitives, so they are bound without a null check
                // and can never be stored as NULL through this adapter.
                stmt.bindLong(3, value.createTime);
                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }
                if (value.pinyin == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.pinyin);
                }
                if (value.city == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.city);
                }
                if (value.province == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.province);
                }
                stmt.bindDouble(8, value.lat);
                stmt.bindDouble(9, value.lng);

                final String _tmp;
                // The weather object is stored as text produced by the converter; if the converter
                // returns null, column 10 gets SQL NULL.
                _tmp = typeConverter.weatherToString(value.weather);
                if (_tmp == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp);
                }
                if (value.alias == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.alias);
                }

                stmt.bindLong(12, value.selected ? 1 : 0);
            }
        };
        this.__deletionAdapterOfCityWeather = new EntityDeletionOrUpdateAdapter<CityWeather>(__db) {
            @Override
            public String createQuery() {
                // Only city_id is compared, so rows are identified by that column alone for
                // deletion.
                return "DELETE FROM `local_city_weather` WHERE `city_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CityWeather value) {
                // A null cityId binds NULL, and city_id = NULL is never true in SQL, so such a
                // delete removes nothing and still completes normally.
                if (value.cityId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.cityId);
                }
            }
        };
        this.clearSelectedStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears the flag on every selected row at once. Afterwards no row is selected
                // until one is written with selected set to true.
                final String _query = "UPDATE local_city_weather SET selected = 0 WHERE selected = 1";
                return _query;
            }
        };
        this.clearLocateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Works like clearSelectedStatement but on the locate column; rows are kept with
                // locate = 0.
                final String _query = "UPDATE local_city_weather SET locate = 0 WHERE locate = 1";
                return _query;
            }
        };
        this.updateWeatherStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Touches only the weather column, so name, coordinates and flags of the row stay
                // as they were.
                final String _query = "UPDATE local_city_weather SET weather = ? WHERE city_id = ?";
                return _query;
            }
        };
        // Created but never kept or used
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM local_city_weather";
                return _query;
            }
        };
        this.deleteLocateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike clearLocateStatement, this removes the rows themselves.
                final String _query = "DELETE FROM local_city_weather WHERE locate = 1";
                return _query;
            }
        };
    }

    @Override
    public Completable delete(final CityWeather cityWeather) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Binds the entity's city_id into the prepared DELETE and executes it; the
                    // number of rows removed is not passed on.
                    __deletionAdapterOfCityWeather.handle(cityWeather);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertOrReplace(final CityWeather cityWeather) {
        // insertOrReplace goes through INSERT OR REPLACE, so a second insert with the same unique key
        // replaces the earlier row instead of failing.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // Binds all twelve columns from the entity and executes them inside the
                    // transaction opened above, so a failure is rolled back by endTransaction.
                    __insertionAdapterOfCityWeather.insert(cityWeather);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<CityWeather>> getAll() {
        final String _sql = "SELECT * FROM local_city_weather ORDER BY locate DESC, create_time";
        // The query object is taken when getAll is called, not on subscribe, and is given back to
        // Room only from finalize, once the callable is garbage collected. Every subscription to
        // the same Single reuses it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<CityWeather>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<CityWeather> call() throws Exception {
                // Columns are found by name, so the column order of SELECT * does not matter; a
                // missing column throws before any row is read.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
                    final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
                    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
                    // Presized to the row count. An empty table yields an empty list, not an
                    // error.
                    final List<CityWeather> _result = new ArrayList<CityWeather>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CityWeather _item;
                        final String _tmpCityId;
                        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                        final boolean _tmpLocate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocate);
                        _tmpLocate = _tmp != 0;
                        // The constructor takes city_id and locate; every other field is assigned
                        // afterwards from its own column.
                        _item = new CityWeather(_tmpCityId, _tmpLocate);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.createTime = _tmpCreateTime;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.name = _tmpName;
                        final String _tmpPinyin;
                        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                        _item.pinyin = _tmpPinyin;
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.city = _tmpCity;
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.province = _tmpProvince;
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _item.lat = _tmpLat;
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _item.lng = _tmpLng;
                        final String _tmpWeather;
                        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
                        // Turns the stored text back into a Weather with the same converter that
                        // wrote it.
                        _item.weather = typeConverter.stringToWeather(_tmpWeather);
                        final String _tmpAlias;
                        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                        _item.alias = _tmpAlias;
                        final boolean _tmpSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
                        // Any nonzero value reads as true; a stored 2, for example, gives selected
                        // = true.
                        _tmpSelected = _tmp_1 != 0;
                        _item.selected = _tmpSelected;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so the cursor is released even when a column lookup or
                    // the converter throws.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Observable<List<CityWeather>> observeSelected() {
        final String _sql = "SELECT * FROM local_city_weather where selected = 1";
        final String _tableName = "local_city_weather";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false argument runs the query outside a transaction. The table-name array tells Room
        // which table's changes should trigger a fresh query and emission.
        return RxRoom.createObservable(__db, false, new String[]{_tableName}, new Callable<List<CityWeather>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<CityWeather> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
                    final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
                    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
                    // Rebuilt on every emission, so each change to the table delivers a new list
                    // rather than an updated old one.
                    final List<CityWeather> _result = new ArrayList<CityWeather>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CityWeather _item;
                        final String _tmpCityId;
                        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                        final boolean _tmpLocate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocate);
                        _tmpLocate = _tmp != 0;
                        _item = new CityWeather(_tmpCityId, _tmpLocate);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.createTime = _tmpCreateTime;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.name = _tmpName;
                        final String _tmpPinyin;
                        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                        _item.pinyin = _tmpPinyin;
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.city = _tmpCity;
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.province = _tmpProvince;
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _item.lat = _tmpLat;
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _item.lng = _tmpLng;
                        final String _tmpWeather;
                        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
                        _item.weather = typeConverter.stringToWeather(_tmpWeather);
                        final String _tmpAlias;
                        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                        _item.alias = _tmpAlias;
                        final boolean _tmpSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_1 != 0;
                        _item.selected = _tmpSelected;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Observable<List<CityWeather>> observeAll() {
        final String _sql;
        _sql = "SELECT * FROM local_city_weather ORDER BY locate DESC, create_time";
        final String _tableName = "local_city_weather";
        // Acquired once per call of observeAll; every re-run of the query after a table change
        // uses this same object until finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createObservable(__db, false, new String[]{_tableName}, new Callable<List<CityWeather>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<CityWeather> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
                    final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
                    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
                    final List<CityWeather> _result = new ArrayList<CityWeather>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CityWeather _item;
                        final String _tmpCityId;
                        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                        final boolean _tmpLocate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocate);
                        _tmpLocate = _tmp != 0;
                        _item = new CityWeather(_tmpCityId, _tmpLocate);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _item.createTime = _tmpCreateTime;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.name = _tmpName;
                        final String _tmpPinyin;
                        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                        _item.pinyin = _tmpPinyin;
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _item.city = _tmpCity;
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _item.province = _tmpProvince;
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _item.lat = _tmpLat;
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _item.lng = _tmpLng;
                        final String _tmpWeather;
                        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
                        _item.weather = typeConverter.stringToWeather(_tmpWeather);
                        final String _tmpAlias;
                        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                        _item.alias = _tmpAlias;
                        final boolean _tmpSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_1 != 0;
                        _item.selected = _tmpSelected;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Single<CityWeather> getSelected() {
        final String _sql = "SELECT * FROM local_city_weather where selected = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<CityWeather>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public CityWeather call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
                    final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
                    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
                    final CityWeather _result;
                    // moveToFirst is false on an empty result, which leaves _result null and leads
                    // to the exception below.
                    if (_cursor.moveToFirst()) {
                        final String _tmpCityId;
                        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                        final boolean _tmpLocate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocate);
                        _tmpLocate = _tmp != 0;
                        _result = new CityWeather(_tmpCityId, _tmpLocate);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _result.createTime = _tmpCreateTime;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.name = _tmpName;
                        final String _tmpPinyin;
                        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                        _result.pinyin = _tmpPinyin;
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _result.city = _tmpCity;
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _result.province = _tmpProvince;
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _result.lat = _tmpLat;
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _result.lng = _tmpLng;
                        final String _tmpWeather;
                        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
                        _result.weather = typeConverter.stringToWeather(_tmpWeather);
                        final String _tmpAlias;
                        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                        _result.alias = _tmpAlias;
                        final boolean _tmpSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_1 != 0;
                        _result.selected = _tmpSelected;
                    } else {
                        _result = null;
                    }
                    // With no selected row the Single fails with EmptyResultSetException instead
                    // of emitting null, since a Single cannot carry a null value.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Completable clearSelected() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = clearSelectedStatement.acquire();
                __db.beginTransaction();
                try {
                    // The count of changed rows is dropped; clearing when nothing is selected
                    // still completes normally.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    clearSelectedStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable clearLocate() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = clearLocateStatement.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    clearLocateStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteLocate() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteLocateStatement.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    deleteLocateStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Completable updateWeather(final String cityId, final Weather weather) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final SupportSQLiteStatement _stmt = updateWeatherStatement.acquire();
                int _argIndex = 1;

                // Example: if weather converts to text s and cityId is "x", the update sets
                // weather = s WHERE city_id = 'x'. When no row has that id, zero rows change and
                // the Completable still completes.
                final String _tmp = typeConverter.weatherToString(weather);
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp);
                }
                _argIndex = 2;
                // A null cityId binds NULL, which matches no row, so nothing is updated.
                if (cityId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, cityId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                    updateWeatherStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<Long> countByCityId(String cityId) {
        final String _sql = "SELECT COUNT(*) FROM local_city_weather where city_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cityId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cityId);
        }
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final Long _result;
                    // COUNT(*) yields one row even when nothing matches, so an unknown cityId
                    // gives 0, not an error. A null cityId also gives 0, because city_id = NULL is
                    // never true.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public CityWeather getByCityId(String cityId) {
        final String _sql = "SELECT * FROM local_city_weather where city_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cityId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cityId);
        }
        // Room throws here if this blocking call is made from a coroutine context inherited from a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
            final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
            final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final CityWeather _result;
            // Only the first row is read. If several rows shared a city_id, the rest would be
            // ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpCityId;
                _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                final boolean _tmpLocate;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfLocate);
                _tmpLocate = _tmp != 0;
                _result = new CityWeather(_tmpCityId, _tmpLocate);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.createTime = _tmpCreateTime;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.name = _tmpName;
                final String _tmpPinyin;
                _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                _result.pinyin = _tmpPinyin;
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _result.city = _tmpCity;
                final String _tmpProvince;
                _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                _result.province = _tmpProvince;
                final double _tmpLat;
                _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                _result.lat = _tmpLat;
                final double _tmpLng;
                _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                _result.lng = _tmpLng;
                final String _tmpWeather;
                _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
                _result.weather = typeConverter.stringToWeather(_tmpWeather);
                final String _tmpAlias;
                _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                _result.alias = _tmpAlias;
                final boolean _tmpSelected;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
                _tmpSelected = _tmp_1 != 0;
                _result.selected = _tmpSelected;
            } else {
                _result = null;
            }
            // Null here means no row matched, including when cityId was null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Single<CityWeather> observeByCityId(String cityId) {
        final String _sql = "SELECT * FROM local_city_weather where city_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cityId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cityId);
        }
        return Single.fromCallable(new Callable<CityWeather>() {
            @Override
            public void finalize() {
                // Releases the query bound with cityId only when the callable is collected, so
                // repeated subscriptions keep reading the same id.
                _statement.release();
            }

            @Override
            public CityWeather call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
                    final int _cursorIndexOfLocate = CursorUtil.getColumnIndexOrThrow(_cursor, "locate");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
                    final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
                    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
                    final CityWeather _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpCityId;
                        _tmpCityId = _cursor.getString(_cursorIndexOfCityId);
                        final boolean _tmpLocate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfLocate);
                        _tmpLocate = _tmp != 0;
                        _result = new CityWeather(_tmpCityId, _tmpLocate);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        _result.createTime = _tmpCreateTime;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.name = _tmpName;
                        final String _tmpPinyin;
                        _tmpPinyin = _cursor.getString(_cursorIndexOfPinyin);
                        _result.pinyin = _tmpPinyin;
                        final String _tmpCity;
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        _result.city = _tmpCity;
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        _result.province = _tmpProvince;
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        _result.lat = _tmpLat;
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        _result.lng = _tmpLng;
                        final String _tmpWeather;
                        _tmpWeather = _cursor.getString(_cursorIndexOfWeather);
                        _result.weather = typeConverter.stringToWeather(_tmpWeather);
                        final String _tmpAlias;
                        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
                        _result.alias = _tmpAlias;
                        final boolean _tmpSelected;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
                        _tmpSelected = _tmp_1 != 0;
                        _result.selected = _tmpSelected;
                    } else {
                        _result = null;
                    }
                    // Turns a missing row into an error signal, because a Single cannot emit null.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed in finally, so the cursor is released whether the row was found,
                    // missing or failed to convert.
                    _cursor.close();
                }
            }
        });
    }
}
