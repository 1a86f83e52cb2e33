/*
 * Implements the ignored-service DAO against a RoomDatabase. A single insert goes through an
 * insertion adapter inside a transaction, and the bulk delete reuses one shared statement. The two
 * queries map cursor rows either to IgnoredRecord objects or to bare service ids. Each write
 * commits only if its statement completes without an exception, and each read releases its cursor
 * and pooled query in a finally block.
 */
package com.oplus.questionnaire.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IgnoredServiceDao_Impl implements IgnoredServiceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IgnoredRecord> __insertionAdapterOfIgnoredRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllIgnoredData;

  public IgnoredServiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIgnoredRecord = new IgnoredRecordInsertionAdapter(__db);
    this.__preparedStmtOfDeleteAllIgnoredData = new IgnoredDeleteStatement(__db);
  }

  @Override
  public long insertIgnoredService(final IgnoredRecord ignoredRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row written, and that row may replace an existing one.
      long _result = __insertionAdapterOfIgnoredRecord.insertAndReturnId(ignoredRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllIgnoredData() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so a failing delete still hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllIgnoredData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllIgnoredData.release(_stmt);
    }
  }

  @Override
  public List<IgnoredRecord> getIgnoredServiceByServiceId(final int serviceId) {
    final String _sql = "SELECT * FROM ignoredRecord WHERE serviceId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is pre-sized to the row count, so no matches yields an empty list rather than
      // null.
      final List<IgnoredRecord> _result = new ArrayList<IgnoredRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IgnoredRecord _item;
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        // The timestamp is read as a long, while serviceId is read as an int.
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item = new IgnoredRecord(_tmpServiceId,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Integer> getAllIgnoredServiceId() {
    final String _sql = "SELECT serviceId FROM ignoredRecord";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is read by position because the query selects only serviceId. A NULL value
        // becomes a null element, not 0, so code that unboxes the list must handle null.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converters are needed because the columns map directly to int and long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
