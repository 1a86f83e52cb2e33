/*
 * Stores, clears and reads user-operation rows through Room. The database and the insert and
 * delete-all helpers are created once in the constructor and shared by every call. Each write runs
 * inside its own transaction that is committed only if the statement succeeds. Each read binds its
 * arguments to a pooled query, runs it, and copies every cursor row into a new
 * UserOperationEntity. Both cursor and query are released in a finally block.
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

import com.oplus.questionnaire.data.entity.UserOperationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UserOperationDao_Impl implements UserOperationDao {
  /**
   * Used by every method, and each one calls assertNotSuspendingTransaction before touching it.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<UserOperationEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public UserOperationDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Its statement is INSERT OR IGNORE, so a row that breaks a table constraint is skipped rather
    // than raising an error.
    this.insertionAdapter = new UserOperationInsertionAdapter(__db);
    this.deleteAllStatement = new UserOperationDeleteAllStatement(__db);
  }

  @Override
  public void deleteAllOperations() {
    this.db.assertNotSuspendingTransaction();
    // The compiled statement is shared, so it must be handed back through release in the finally
    // block even when the update throws.
    SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is never reached and endTransaction
    // rolls the delete back.
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public long insertUserOperation(final UserOperationEntity userOperation) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // Returns the new row's id, or -1 when OR IGNORE skipped the row.
      long _result = this.insertionAdapter.insertAndReturnId(userOperation);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public List<UserOperationEntity> queryAllOperationInSpecificTimeAgo(int contentType,
      long timestamp) {
    // The time bound is strict and results come newest first; with timestamp 1000, a row at 1000
    // is left out and a row at 1001 is kept.
    final String _sql = "SELECT * FROM UserOperation WHERE contentType == ? AND timestamp > ? ORDER BY timestamp desc";
    // The 2 must equal the number of placeholders; bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    this.db.assertNotSuspendingTransaction();
    // false keeps the cursor unbuffered, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the order SELECT * returns them in
      // does not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTimestampReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampReadable");
      // No matching rows gives an empty list, never null.
      final List<UserOperationEntity> _result = new ArrayList<UserOperationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserOperationEntity _item;
        final Integer _tmpId;
        // The id is nullable, so it is read as null here rather than the 0 that getInt would give
        // for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimestampReadable;
        // Treated like id, so a NULL text column becomes null rather than being read with
        // getString.
        if (_cursor.isNull(_cursorIndexOfTimestampReadable)) {
          _tmpTimestampReadable = null;
        } else {
          _tmpTimestampReadable = _cursor.getString(_cursorIndexOfTimestampReadable);
        }
        _item = new UserOperationEntity(_tmpId,_tmpServiceId,_tmpContentType,_tmpOperationType,_tmpTimestamp,_tmpTimestampReadable);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the return and the exception path, so the cursor is closed and the pooled
      // query goes back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserOperationEntity> querySpecificOperationInSpecificTimeAgo(int contentType,
      int operationType, long timestamp) {
    // Same as the query above with one more equality filter on operationType, which makes three
    // placeholders bound in SQL order.
    final String _sql = "SELECT * FROM UserOperation WHERE contentType == ? AND operationType == ? AND timestamp > ? ORDER BY timestamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, operationType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, timestamp);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operationType");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTimestampReadable = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampReadable");
      final List<UserOperationEntity> _result = new ArrayList<UserOperationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserOperationEntity _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        final int _tmpOperationType;
        _tmpOperationType = _cursor.getInt(_cursorIndexOfOperationType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpTimestampReadable;
        if (_cursor.isNull(_cursorIndexOfTimestampReadable)) {
          _tmpTimestampReadable = null;
        } else {
          _tmpTimestampReadable = _cursor.getString(_cursorIndexOfTimestampReadable);
        }
        _item = new UserOperationEntity(_tmpId,_tmpServiceId,_tmpContentType,_tmpOperationType,_tmpTimestamp,_tmpTimestampReadable);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every mapped column is an int, a long or a String, which need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
