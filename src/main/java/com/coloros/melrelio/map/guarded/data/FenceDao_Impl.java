/*
 * Maps LocationFenceInfo objects to and from rows of the Fence table through Room. The constructor
 * builds three statement adapters, one each for insert, delete and update. Each adapter binds an
 * object's getters to numbered SQL placeholders, and each write method wraps its adapter call in a
 * database transaction. Each read method acquires a pooled RoomSQLiteQuery, binds any argument,
 * runs it through DBUtil.query and rebuilds a LocationFenceInfo from each cursor row. It then
 * closes the cursor and releases the query in a finally block. Column names and placeholder order
 * in the adapters must stay in step with the column reads in the queries.
 */
package com.coloros.melrelio.map.guarded.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FenceDao_Impl implements FenceDao {
    // The database that every adapter and query in this class runs against; the constructor hands
    // the same instance to each adapter so their statements are compiled on it.
    private final RoomDatabase __db;

    // Built once per DAO instance. On each insert the adapter acquires its compiled statement,
    // calls bind and executes it, so bind must fill all eleven placeholders every time.
    private final EntityInsertionAdapter<LocationFenceInfo> __insertionAdapterOfLocationFenceInfo;

    private final EntityDeletionOrUpdateAdapter<LocationFenceInfo> __deletionAdapterOfLocationFenceInfo;

    private final EntityDeletionOrUpdateAdapter<LocationFenceInfo> __updateAdapterOfLocationFenceInfo;

    public FenceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholders 1 to 11 follow the column list in createQuery one for one, so a new column
        // has to be added at the same position in both places. The string fields are null-checked
        // because bindString rejects null; for example, a fence with no name binds NULL at 2
        // instead.
        this.__insertionAdapterOfLocationFenceInfo = new EntityInsertionAdapter<LocationFenceInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LocationFenceInfo value) {
                // sourceFenceId, radius and repeatDayOfWeek are bound with bindLong and no null
                // check, unlike the string columns.
                stmt.bindLong(1, value.getSourceFenceId());
                if (value.getFenceName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFenceName());
                }
                if (value.getObserverUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getObserverUserId());
                }
                if (value.getPosition() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPosition());
                }
                if (value.getPositionName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPositionName());
                }
                stmt.bindLong(6, value.getRadius());
                stmt.bindLong(7, value.getRepeatDayOfWeek());
                if (value.getStartTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEndTime());
                }
                // Latitude and longitude are bound as doubles into the mLat and mLon columns, at
                // positions 10 and 11.
                stmt.bindDouble(10, value.getLatitude());
                stmt.bindDouble(11, value.getLongitude());
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique or primary key is deleted and
                // this one is inserted in its place, so inserting an existing fence overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `Fence` (`sourceFenceId`,`name`,`observerUserId`,`position`,`positionName`,`radius`,`repeatDayOfWeek`,`startTime`,`endTime`,"
                        + "`mLat`,`mLon`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion matches on sourceFenceId alone, and no other field of the passed object is
        // bound. Any object carrying the right id removes that row.
        this.__deletionAdapterOfLocationFenceInfo = new EntityDeletionOrUpdateAdapter<LocationFenceInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LocationFenceInfo value) {
                stmt.bindLong(1, value.getSourceFenceId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Fence` WHERE `sourceFenceId` = ?";
            }
        };
        // Binds the same eleven values in the same order as the insert adapter, then binds the id
        // a second time at 12 for the WHERE clause.
        this.__updateAdapterOfLocationFenceInfo = new EntityDeletionOrUpdateAdapter<LocationFenceInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LocationFenceInfo value) {
                stmt.bindLong(1, value.getSourceFenceId());
                if (value.getFenceName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFenceName());
                }
                if (value.getObserverUserId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getObserverUserId());
                }
                if (value.getPosition() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPosition());
                }
                if (value.getPositionName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPositionName());
                }
                stmt.bindLong(6, value.getRadius());
                stmt.bindLong(7, value.getRepeatDayOfWeek());
                if (value.getStartTime() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStartTime());
                }
                if (value.getEndTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getEndTime());
                }
                stmt.bindDouble(10, value.getLatitude());
                stmt.bindDouble(11, value.getLongitude());
                // The SET value at 1 and this WHERE key both come from getSourceFenceId. An update
                // can therefore rewrite every other column but cannot change a row's id, and an
                // object whose id matches no row changes nothing.
                stmt.bindLong(12, value.getSourceFenceId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement and throw. That skips
                // setTransactionSuccessful in updateFence, so the transaction is rolled back.
                return "UPDATE OR ABORT `Fence` SET `sourceFenceId` = ?,`name` = ?,`observerUserId` = ?,`position` = ?,`positionName` = ?,`radius` = ?,`repeatDayOfWeek` = "
                        + "?,`startTime` = ?,`endTime` = ?,`mLat` = ?,`mLon` = ? WHERE `sourceFenceId` = ?";
            }
        };
    }

    @Override
    public void insertFence(LocationFenceInfo fence) {
        // assertNotSuspendingTransaction throws if this thread is inside a coroutine (suspending)
        // transaction, where blocking database calls are not allowed. The same guard opens each
        // read and write below.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocationFenceInfo.insert(fence);
            // The transaction is marked successful only after insert returns. If insert throws,
            // this line is skipped, and endTransaction in the finally block rolls the write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFence(LocationFenceInfo fence) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, but that count is discarded here.
            // Deleting a fence whose id is not stored commits with no change and raises no error.
            __deletionAdapterOfLocationFenceInfo.handle(fence);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFence(LocationFenceInfo fence) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, the affected-row count is discarded, so updating a fence that is not
            // stored silently changes nothing.
            __updateAdapterOfLocationFenceInfo.handle(fence);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<LocationFenceInfo> getAllFences() {
        // With no WHERE or ORDER BY, this returns every fence in the order SQLite scans the table.
        final String _sql = "select * from Fence";
        // acquire takes a query object from Room's shared pool, sized for zero arguments. The
        // release in the finally block, after the cursor is closed, hands it back to the pool for
        // reuse.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory first, and null means the query has
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is looked up once by name before the loop. getColumnIndexOrThrow
            // throws if a name is absent from the result, so a renamed column fails here rather
            // than being read from the wrong index.
            final int _cursorIndexOfSourceFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFenceId");
            final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfObserverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "observerUserId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "positionName");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
            final int _cursorIndexOfRepeatDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDayOfWeek");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mLat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mLon");
            // The list is presized to the cursor's row count; an empty table yields an empty list,
            // not null.
            final List<LocationFenceInfo> _result = new ArrayList<LocationFenceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationFenceInfo _item;
                final int _tmpSourceFenceId;
                _tmpSourceFenceId = _cursor.getInt(_cursorIndexOfSourceFenceId);
                final String _tmpFenceName;
                // Each string column is tested with isNull first, so a stored NULL becomes a null
                // field rather than going through getString.
                if (_cursor.isNull(_cursorIndexOfFenceName)) {
                    _tmpFenceName = null;
                } else {
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                }
                final String _tmpObserverUserId;
                if (_cursor.isNull(_cursorIndexOfObserverUserId)) {
                    _tmpObserverUserId = null;
                } else {
                    _tmpObserverUserId = _cursor.getString(_cursorIndexOfObserverUserId);
                }
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                final String _tmpPositionName;
                if (_cursor.isNull(_cursorIndexOfPositionName)) {
                    _tmpPositionName = null;
                } else {
                    _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                }
                final int _tmpRadius;
                _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
                final int _tmpRepeatDayOfWeek;
                _tmpRepeatDayOfWeek = _cursor.getInt(_cursorIndexOfRepeatDayOfWeek);
                final String _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                }
                final String _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                }
                // The constructor takes nine fields and neither coordinate is among them, so
                // latitude and longitude are set afterward from the mLat and mLon columns.
                _item = new LocationFenceInfo(_tmpSourceFenceId,_tmpFenceName,_tmpObserverUserId,_tmpPosition,_tmpPositionName,_tmpRadius,_tmpRepeatDayOfWeek,_tmpStartTime,_tmpEndTime);
                _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LocationFenceInfo> getFencesByObserver(String observerId) {
        // Filters on observerUserId, then maps rows exactly as getAllFences does.
        final String _sql = "select * from  Fence where observerUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null observerId binds NULL. In SQL the comparison observerUserId = NULL is never true,
        // so the result is then an empty list, even if some rows have a NULL observerUserId.
        if (observerId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, observerId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSourceFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFenceId");
            final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfObserverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "observerUserId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "positionName");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
            final int _cursorIndexOfRepeatDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDayOfWeek");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mLat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mLon");
            final List<LocationFenceInfo> _result = new ArrayList<LocationFenceInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationFenceInfo _item;
                final int _tmpSourceFenceId;
                _tmpSourceFenceId = _cursor.getInt(_cursorIndexOfSourceFenceId);
                final String _tmpFenceName;
                if (_cursor.isNull(_cursorIndexOfFenceName)) {
                    _tmpFenceName = null;
                } else {
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                }
                final String _tmpObserverUserId;
                if (_cursor.isNull(_cursorIndexOfObserverUserId)) {
                    _tmpObserverUserId = null;
                } else {
                    _tmpObserverUserId = _cursor.getString(_cursorIndexOfObserverUserId);
                }
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                final String _tmpPositionName;
                if (_cursor.isNull(_cursorIndexOfPositionName)) {
                    _tmpPositionName = null;
                } else {
                    _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                }
                final int _tmpRadius;
                _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
                final int _tmpRepeatDayOfWeek;
                _tmpRepeatDayOfWeek = _cursor.getInt(_cursorIndexOfRepeatDayOfWeek);
                final String _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                }
                final String _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                }
                _item = new LocationFenceInfo(_tmpSourceFenceId,_tmpFenceName,_tmpObserverUserId,_tmpPosition,_tmpPositionName,_tmpRadius,_tmpRepeatDayOfWeek,_tmpStartTime,_tmpEndTime);
                _item.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
                _item.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocationFenceInfo getFenceBySourceId(int sourceId) {
        // Looks up fences by sourceFenceId and returns at most one of them.
        final String _sql = "select * from  Fence where sourceFenceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int argument is widened and bound with bindLong at position 1.
        _statement.bindLong(_argIndex, sourceId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSourceFenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFenceId");
            final int _cursorIndexOfFenceName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfObserverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "observerUserId");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfPositionName = CursorUtil.getColumnIndexOrThrow(_cursor, "positionName");
            final int _cursorIndexOfRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "radius");
            final int _cursorIndexOfRepeatDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDayOfWeek");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mLat");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "mLon");
            final LocationFenceInfo _result;
            // Only the first matching row is read. When nothing matches, moveToFirst returns false
            // and the method returns null, so callers must handle null.
            if (_cursor.moveToFirst()) {
                final int _tmpSourceFenceId;
                _tmpSourceFenceId = _cursor.getInt(_cursorIndexOfSourceFenceId);
                final String _tmpFenceName;
                if (_cursor.isNull(_cursorIndexOfFenceName)) {
                    _tmpFenceName = null;
                } else {
                    _tmpFenceName = _cursor.getString(_cursorIndexOfFenceName);
                }
                final String _tmpObserverUserId;
                if (_cursor.isNull(_cursorIndexOfObserverUserId)) {
                    _tmpObserverUserId = null;
                } else {
                    _tmpObserverUserId = _cursor.getString(_cursorIndexOfObserverUserId);
                }
                final String _tmpPosition;
                if (_cursor.isNull(_cursorIndexOfPosition)) {
                    _tmpPosition = null;
                } else {
                    _tmpPosition = _cursor.getString(_cursorIndexOfPosition);
                }
                final String _tmpPositionName;
                if (_cursor.isNull(_cursorIndexOfPositionName)) {
                    _tmpPositionName = null;
                } else {
                    _tmpPositionName = _cursor.getString(_cursorIndexOfPositionName);
                }
                final int _tmpRadius;
                _tmpRadius = _cursor.getInt(_cursorIndexOfRadius);
                final int _tmpRepeatDayOfWeek;
                _tmpRepeatDayOfWeek = _cursor.getInt(_cursorIndexOfRepeatDayOfWeek);
                final String _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
                }
                final String _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
                }
                _result = new LocationFenceInfo(_tmpSourceFenceId,_tmpFenceName,_tmpObserverUserId,_tmpPosition,_tmpPositionName,_tmpRadius,_tmpRepeatDayOfWeek,_tmpStartTime,_tmpEndTime);
                _result.setLatitude(_cursor.getFloat(_cursorIndexOfLatitude));
                _result.setLongitude(_cursor.getFloat(_cursorIndexOfLongitude));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists the type-converter classes this DAO needs. The list is empty because every bound and
    // read value here is a plain string, integer or floating-point number.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
