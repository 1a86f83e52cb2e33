/*
 * Stores and reads SearchMapData rows in the search_map table through Room, in the same pattern as
 * FenceDao_Impl. Adapters built in the constructor bind each object's getters to placeholders,
 * writes run inside a transaction, and reads map each cursor row back to an object. Deletion and
 * update find their rows by the exact longitude and latitude pair, not by id. Reads can fetch the
 * whole table or one page of it, and a shared statement can empty the table.
 */
package com.coloros.melrelio.map.guarded.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchMapDao_Impl implements SearchMapDao {
    private final RoomDatabase __db;

    // Binds seven placeholders per insert, in the column order of its createQuery.
    private final EntityInsertionAdapter<SearchMapData> __insertionAdapterOfSearchMapData;

    private final EntityDeletionOrUpdateAdapter<SearchMapData> __deletionAdapterOfSearchMapData;

    private final EntityDeletionOrUpdateAdapter<SearchMapData> __updateAdapterOfSearchMapData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SearchMapDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSearchMapData = new EntityInsertionAdapter<SearchMapData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SearchMapData value) {
                // The record id is a nullable Long, so it is null-checked and bound as NULL when
                // absent, just like the string fields.
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRecordId());
                }
                if (value.getSearchName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSearchName());
                }
                if (value.getSearchDistrict() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSearchDistrict());
                }
                if (value.getSearchTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSearchTime());
                }
                // Longitude goes to placeholder 5 and latitude to 6, matching the column order in
                // createQuery. Swapping them would store each point with its coordinates
                // transposed.
                stmt.bindDouble(5, value.getLongitude());
                stmt.bindDouble(6, value.getLatitude());
                if (value.getAdCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAdCode());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique or primary key is deleted and
                // replaced by this one, rather than the insert failing.
                return "INSERT OR REPLACE INTO `search_map` (`id`,`searchName`,`searchDistrict`,`searchTime`,`longitude`,`latitude`,`adCode`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        // Deletion keys on the exact longitude and latitude doubles and ignores the id. Every row
        // holding that same pair is removed, and a coordinate that differs even slightly matches
        // nothing.
        this.__deletionAdapterOfSearchMapData = new EntityDeletionOrUpdateAdapter<SearchMapData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SearchMapData value) {
                stmt.bindDouble(1, value.getLongitude());
                stmt.bindDouble(2, value.getLatitude());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `search_map` WHERE `longitude` = ? AND `latitude` = ?";
            }
        };
        // Positions 1 to 7 set every column. Positions 8 and 9 repeat longitude and latitude for
        // the WHERE clause, so an update cannot move a row to new coordinates, and it rewrites
        // every row at that exact pair.
        this.__updateAdapterOfSearchMapData = new EntityDeletionOrUpdateAdapter<SearchMapData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SearchMapData value) {
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getRecordId());
                }
                if (value.getSearchName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSearchName());
                }
                if (value.getSearchDistrict() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSearchDistrict());
                }
                if (value.getSearchTime() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSearchTime());
                }
                stmt.bindDouble(5, value.getLongitude());
                stmt.bindDouble(6, value.getLatitude());
                if (value.getAdCode() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAdCode());
                }
                stmt.bindDouble(8, value.getLongitude());
                stmt.bindDouble(9, value.getLatitude());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw out of the statement.
                return "UPDATE OR ABORT `search_map` SET `id` = ?,`searchName` = ?,`searchDistrict` = ?,`searchTime` = ?,`longitude` = ?,`latitude` = ?,`adCode` = ? WHERE `longitude` = ? AND `latitude` = ?";
            }
        };
        // A SharedSQLiteStatement compiles its query once and reuses that statement across calls.
        // This one removes every row of search_map.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from search_map";
                return _query;
            }
        };
    }

    @Override
    public void insertSearchMap(SearchMapData searchMapData) {
        __db.assertNotSuspendingTransaction();
        // The transaction commits only if insert returns normally; otherwise endTransaction in
        // finally rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSearchMapData.insert(searchMapData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSearchMaps(List<SearchMapData> searchMapData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the delete once per list item inside this one transaction. A
            // failure on any item rolls back the earlier deletes too. An empty list commits with
            // no change.
            __deletionAdapterOfSearchMapData.handleMultiple(searchMapData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SearchMapData> getAllSearchMaps() {
        // Returns every search record, in whatever order SQLite scans the table.
        final String _sql = "select * from search_map";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column indexes are resolved once by name. The id column is named id in the
            // table, although the entity calls the field recordId.
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSearchName = CursorUtil.getColumnIndexOrThrow(_cursor, "searchName");
            final int _cursorIndexOfSearchDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistrict");
            final int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTime");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "adCode");
            // The list is presized to the row count; an empty table gives an empty list.
            final List<SearchMapData> _result = new ArrayList<SearchMapData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchMapData _item;
                final Long _tmpRecordId;
                // The id is checked with isNull first, so a stored NULL gives a null Long rather
                // than a number.
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecordId = null;
                } else {
                    _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                }
                final String _tmpSearchName;
                if (_cursor.isNull(_cursorIndexOfSearchName)) {
                    _tmpSearchName = null;
                } else {
                    _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
                }
                final String _tmpSearchDistrict;
                if (_cursor.isNull(_cursorIndexOfSearchDistrict)) {
                    _tmpSearchDistrict = null;
                } else {
                    _tmpSearchDistrict = _cursor.getString(_cursorIndexOfSearchDistrict);
                }
                final String _tmpSearchTime;
                if (_cursor.isNull(_cursorIndexOfSearchTime)) {
                    _tmpSearchTime = null;
                } else {
                    _tmpSearchTime = _cursor.getString(_cursorIndexOfSearchTime);
                }
                final double _tmpLongitude;
                // The coordinates are read as doubles, the same type the adapters bind. Here they
                // are passed to the constructor rather than set afterward.
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final String _tmpAdCode;
                if (_cursor.isNull(_cursorIndexOfAdCode)) {
                    _tmpAdCode = null;
                } else {
                    _tmpAdCode = _cursor.getString(_cursorIndexOfAdCode);
                }
                // The constructor arguments run id, name, district, time, longitude, latitude,
                // adCode, which must match SearchMapData's constructor parameter order.
                _item = new SearchMapData(_tmpRecordId,_tmpSearchName,_tmpSearchDistrict,_tmpSearchTime,_tmpLongitude,_tmpLatitude,_tmpAdCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SearchMapData> queryPage(int limit, int offset) {
        // With no ORDER BY, which rows land on a page follows the table's scan order. In SQLite a
        // negative limit means no limit.
        final String _sql = "select * from search_map limit (?) offset (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The SQL names limit first, so limit goes to ?1 and offset to ?2, in the order the
        // method takes them (the DAO's queryPage(limit, index)). Example: limit 10, offset 20
        // returns the 21st to 30th rows.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSearchName = CursorUtil.getColumnIndexOrThrow(_cursor, "searchName");
            final int _cursorIndexOfSearchDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "searchDistrict");
            final int _cursorIndexOfSearchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "searchTime");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(_cursor, "adCode");
            // A page that starts past the last row is empty. For example, with 25 rows, limit 10
            // and offset 30 return no items.
            final List<SearchMapData> _result = new ArrayList<SearchMapData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchMapData _item;
                final Long _tmpRecordId;
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecordId = null;
                } else {
                    _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
                }
                final String _tmpSearchName;
                if (_cursor.isNull(_cursorIndexOfSearchName)) {
                    _tmpSearchName = null;
                } else {
                    _tmpSearchName = _cursor.getString(_cursorIndexOfSearchName);
                }
                final String _tmpSearchDistrict;
                if (_cursor.isNull(_cursorIndexOfSearchDistrict)) {
                    _tmpSearchDistrict = null;
                } else {
                    _tmpSearchDistrict = _cursor.getString(_cursorIndexOfSearchDistrict);
                }
                final String _tmpSearchTime;
                if (_cursor.isNull(_cursorIndexOfSearchTime)) {
                    _tmpSearchTime = null;
                } else {
                    _tmpSearchTime = _cursor.getString(_cursorIndexOfSearchTime);
                }
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                final String _tmpAdCode;
                if (_cursor.isNull(_cursorIndexOfAdCode)) {
                    _tmpAdCode = null;
                } else {
                    _tmpAdCode = _cursor.getString(_cursorIndexOfAdCode);
                }
                _item = new SearchMapData(_tmpRecordId,_tmpSearchName,_tmpSearchDistrict,_tmpSearchTime,_tmpLongitude,_tmpLatitude,_tmpAdCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // No type converters are needed, since every column is a string, integer or double.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
