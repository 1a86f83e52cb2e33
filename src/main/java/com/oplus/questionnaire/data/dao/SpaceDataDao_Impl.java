/*
 * Implements the spaceData data access on a Room database. Fixed-SQL writes go through insertion,
 * update and deletion adapters and shared delete statements that the constructor creates once.
 * Reads map each cursor row to a SpaceDataEntity by column name. Each blocking write runs inside
 * beginTransaction, setTransactionSuccessful and endTransaction, so a failure part way through
 * rolls the whole batch back. The Flow query instead re-runs its mapping whenever Room reports a
 * change to the spaceData table.
 */
package com.oplus.questionnaire.data.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds one adapter or shared statement per fixed-SQL write, all bound to the same database, so
 * repeated calls reuse a statement instead of building new SQL each time.
 */
@SuppressWarnings("unchecked")
public final class SpaceDataDao_Impl implements SpaceDataDao {
  /**
   * Database that every query and transaction here runs on; the adapters and statements below are
   * tied to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SpaceDataEntity> __insertionAdapterOfSpaceDataEntity;

  private final EntityDeletionOrUpdateAdapter<SpaceDataEntity> __deletionAdapterOfSpaceDataEntity;

  private final EntityDeletionOrUpdateAdapter<SpaceDataEntity> __updateAdapterOfSpaceDataEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpaceDataByServiceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSpaceData;

  public SpaceDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpaceDataEntity = new SpaceDataInsertionAdapter(__db);
    this.__deletionAdapterOfSpaceDataEntity = new SpaceDataDeletionAdapter(__db);
    this.__updateAdapterOfSpaceDataEntity = new SpaceDataUpdateAdapter(__db);
    this.__preparedStmtOfDeleteSpaceDataByServiceId = new DeleteSpaceDataByServiceIdStatement(__db);
    this.__preparedStmtOfDeleteAllSpaceData = new DeleteAllSpaceDataStatement(__db);
  }

  @Override
  public long[] insertSpaceDataList(List<SpaceDataEntity> spaceDataEntities) {
    // Room's guard against calling this blocking method from a coroutine context that belongs to a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order, so three entities give a three-element
      // array. If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls
      // back the earlier inserts too.
      long[] _result = __insertionAdapterOfSpaceDataEntity.insertAndReturnIdsArray(spaceDataEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose serviceId equals the entity's serviceId. The entity's other fields are
   * ignored, and a missing row deletes nothing.
   */
  @Override
  public void deleteSpaceData(SpaceDataEntity spaceDataEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so callers cannot tell whether a row
      // existed.
      __deletionAdapterOfSpaceDataEntity.handle(spaceDataEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each entity's row, matched by serviceId, and returns the total number of rows changed.
   * For two entities where only one has a stored row, the result is 1.
   */
  @Override
  public int updateSpaceData(List<SpaceDataEntity> spaceDataEntities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity and sums the counts. The transaction makes
      // the whole list succeed or fail together.
      _total +=__updateAdapterOfSpaceDataEntity.handleMultiple(spaceDataEntities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSpaceDataByServiceId(int serviceId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement, which must be given back with release. The finally
    // block does that after endTransaction, even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpaceDataByServiceId.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction opens. Index 1 is the single placeholder in the
    // query.
    _stmt.bindLong(_argIndex, serviceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpaceDataByServiceId.release(_stmt);
    }
  }

  /**
   * Keeps only the rows whose serviceId appears in the list. The SQL is built per call because the
   * placeholder count equals the list size: [3, 7] yields NOT IN (?,?), with 3 bound at index 1
   * and 7 at index 2.
   */
  @Override
  public void deleteSpaceDataNotInServiceIdList(List<Integer> serviceIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM spaceData WHERE serviceId NOT IN (");
    final int _inputSize = serviceIdList.size();
    // An empty list produces NOT IN (), which SQLite treats as true for every row, so all rows are
    // deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than through a shared statement, because its text changes with the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : serviceIdList) {
      // A null element is bound as NULL. Under SQL rules, serviceId NOT IN (..., NULL) is never
      // true, so such a list deletes no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the spaceData table with the shared statement, which is acquired before the
   * transaction and released after it.
   */
  @Override
  public void deleteAllSpaceData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSpaceData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSpaceData.release(_stmt);
    }
  }

  /**
   * Returns the row with this serviceId, or null when none exists. If several rows match, only the
   * first one SQLite returns is mapped.
   */
  @Override
  public SpaceDataEntity getSpaceDataByServiceId(int serviceId) {
    final String _sql = "SELECT * FROM spaceData WHERE serviceId == ?";
    // Takes a pooled query object sized for one argument. It goes back to the pool through release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    // Runs with no cursor copy and no cancellation signal, outside any explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the mapping does not depend on the table's
      // column order. A missing column throws instead of filling the wrong field.
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceType");
      final int _cursorIndexOfSpaceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceCode");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfContentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contentInfo");
      final int _cursorIndexOfContentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypeId");
      final int _cursorIndexOfAntifatigueExposureMax = CursorUtil.getColumnIndexOrThrow(_cursor, "antifatigueExposureMax");
      final int _cursorIndexOfCornerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerRadius");
      final SpaceDataEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final String _tmpModuleId;
        // Text columns are null-checked before reading, so a stored NULL stays null in the entity.
        // The int and float columns are read without that check.
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpSpaceType;
        if (_cursor.isNull(_cursorIndexOfSpaceType)) {
          _tmpSpaceType = null;
        } else {
          _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
        }
        final String _tmpSpaceCode;
        if (_cursor.isNull(_cursorIndexOfSpaceCode)) {
          _tmpSpaceCode = null;
        } else {
          _tmpSpaceCode = _cursor.getString(_cursorIndexOfSpaceCode);
        }
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpContentInfo;
        if (_cursor.isNull(_cursorIndexOfContentInfo)) {
          _tmpContentInfo = null;
        } else {
          _tmpContentInfo = _cursor.getString(_cursorIndexOfContentInfo);
        }
        final int _tmpContentTypeId;
        _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
        final int _tmpAntifatigueExposureMax;
        _tmpAntifatigueExposureMax = _cursor.getInt(_cursorIndexOfAntifatigueExposureMax);
        final float _tmpCornerRadius;
        _tmpCornerRadius = _cursor.getFloat(_cursorIndexOfCornerRadius);
        // Constructor arguments follow the same column order that the insertion adapter binds.
        _result = new SpaceDataEntity(_tmpServiceId,_tmpModuleId,_tmpTimestamp,_tmpVersion,_tmpSpaceType,_tmpSpaceCode,_tmpPriority,_tmpContentInfo,_tmpContentTypeId,_tmpAntifatigueExposureMax,_tmpCornerRadius);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row, sorted by priority ascending and then, within equal priority, by timestamp
   * descending. Priorities 1, 0, 1 with timestamps 5, 9, 8 come back as (0,9), (1,8), (1,5).
   */
  @Override
  public List<SpaceDataEntity> getAllSpaceData() {
    final String _sql = "SELECT * FROM spaceData ORDER BY priority, timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceType");
      final int _cursorIndexOfSpaceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceCode");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfContentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contentInfo");
      final int _cursorIndexOfContentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypeId");
      final int _cursorIndexOfAntifatigueExposureMax = CursorUtil.getColumnIndexOrThrow(_cursor, "antifatigueExposureMax");
      final int _cursorIndexOfCornerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerRadius");
      // The list is presized to the cursor's row count. An empty table yields an empty list, never
      // null.
      final List<SpaceDataEntity> _result = new ArrayList<SpaceDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpaceDataEntity _item;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpSpaceType;
        if (_cursor.isNull(_cursorIndexOfSpaceType)) {
          _tmpSpaceType = null;
        } else {
          _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
        }
        final String _tmpSpaceCode;
        if (_cursor.isNull(_cursorIndexOfSpaceCode)) {
          _tmpSpaceCode = null;
        } else {
          _tmpSpaceCode = _cursor.getString(_cursorIndexOfSpaceCode);
        }
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpContentInfo;
        if (_cursor.isNull(_cursorIndexOfContentInfo)) {
          _tmpContentInfo = null;
        } else {
          _tmpContentInfo = _cursor.getString(_cursorIndexOfContentInfo);
        }
        final int _tmpContentTypeId;
        _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
        final int _tmpAntifatigueExposureMax;
        _tmpAntifatigueExposureMax = _cursor.getInt(_cursorIndexOfAntifatigueExposureMax);
        final float _tmpCornerRadius;
        _tmpCornerRadius = _cursor.getFloat(_cursorIndexOfCornerRadius);
        _item = new SpaceDataEntity(_tmpServiceId,_tmpModuleId,_tmpTimestamp,_tmpVersion,_tmpSpaceType,_tmpSpaceCode,_tmpPriority,_tmpContentInfo,_tmpContentTypeId,_tmpAntifatigueExposureMax,_tmpCornerRadius);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the rows that share the lowest priority, newest timestamp first, and emits again on
   * every spaceData change. Priorities 2, 1, 1 give only the two priority-1 rows. On an empty
   * table MIN returns NULL, so the list is empty.
   */
  @Override
  public Flow<List<SpaceDataEntity>> getSpaceDataNeedToShowFlow() {
    final String _sql = "SELECT * FROM spaceData WHERE priority = (SELECT MIN(priority) FROM spaceData) ORDER BY timestamp DESC";
    // The query object is acquired once for the Flow's whole life and reused on each re-run. That
    // is why it is released in finalize rather than after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room's invalidation tracker which table changes trigger a new
    // query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"spaceData"}, new Callable<List<SpaceDataEntity>>() {
      @Override
      public List<SpaceDataEntity> call() throws Exception {
        // Runs on every collection and every invalidation. Only the cursor is closed here, because
        // the query object must stay valid for later runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
          final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceType");
          final int _cursorIndexOfSpaceCode = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceCode");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfContentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contentInfo");
          final int _cursorIndexOfContentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypeId");
          final int _cursorIndexOfAntifatigueExposureMax = CursorUtil.getColumnIndexOrThrow(_cursor, "antifatigueExposureMax");
          final int _cursorIndexOfCornerRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "cornerRadius");
          final List<SpaceDataEntity> _result = new ArrayList<SpaceDataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpaceDataEntity _item;
            final int _tmpServiceId;
            _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
            final String _tmpModuleId;
            if (_cursor.isNull(_cursorIndexOfModuleId)) {
              _tmpModuleId = null;
            } else {
              _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
            }
            final String _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpSpaceType;
            if (_cursor.isNull(_cursorIndexOfSpaceType)) {
              _tmpSpaceType = null;
            } else {
              _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
            }
            final String _tmpSpaceCode;
            if (_cursor.isNull(_cursorIndexOfSpaceCode)) {
              _tmpSpaceCode = null;
            } else {
              _tmpSpaceCode = _cursor.getString(_cursorIndexOfSpaceCode);
            }
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final String _tmpContentInfo;
            if (_cursor.isNull(_cursorIndexOfContentInfo)) {
              _tmpContentInfo = null;
            } else {
              _tmpContentInfo = _cursor.getString(_cursorIndexOfContentInfo);
            }
            final int _tmpContentTypeId;
            _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
            final int _tmpAntifatigueExposureMax;
            _tmpAntifatigueExposureMax = _cursor.getInt(_cursorIndexOfAntifatigueExposureMax);
            final float _tmpCornerRadius;
            _tmpCornerRadius = _cursor.getFloat(_cursorIndexOfCornerRadius);
            _item = new SpaceDataEntity(_tmpServiceId,_tmpModuleId,_tmpTimestamp,_tmpVersion,_tmpSpaceType,_tmpSpaceCode,_tmpPriority,_tmpContentInfo,_tmpContentTypeId,_tmpAntifatigueExposureMax,_tmpCornerRadius);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every field binds directly as a long, double or String, so no
   * type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
