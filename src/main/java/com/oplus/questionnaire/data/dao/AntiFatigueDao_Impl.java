/*
 * Implements the anti-fatigue DAO against a RoomDatabase. Reads turn cursor rows into
 * AntiFatigueEntity objects by mapping five integer columns by name. Writes go through a reusable
 * insertion adapter and a shared delete statement. Each write runs in a transaction that is marked
 * successful only after its statement completes, so an exception rolls the change back. Each
 * public method first asserts it is not inside a suspending transaction, and each read releases
 * its cursor and pooled query in a finally block.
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

import com.oplus.questionnaire.data.entity.AntiFatigueEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AntiFatigueDao_Impl implements AntiFatigueDao {
  /**
   * The database that every query, transaction and helper statement here runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds entities onto an INSERT OR REPLACE statement, so a row whose key already exists is
   * overwritten instead of raising a conflict.
   */
  private final EntityInsertionAdapter<AntiFatigueEntity> __insertionAdapterOfAntiFatigueEntity;

  /**
   * A single compiled DELETE that is reused through acquire and release rather than recompiled on
   * each clear.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAntiFatigueStrategy;

  public AntiFatigueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAntiFatigueEntity = new AntiFatigueEntityInsertionAdapter(__db);
    this.__preparedStmtOfClearAntiFatigueStrategy = new AntiFatigueDeleteStatement(__db);
  }

  @Override
  public long[] insertAntiFatigueStrategy(final List<AntiFatigueEntity> antiFatigueEntityList) {
    // All entities are written in one transaction, so an exception part-way through leaves none of
    // them stored. The ids come back in list order, and two entities give a two-element array.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfAntiFatigueEntity.insertAndReturnIdsArray(antiFatigueEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAntiFatigueStrategy() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAntiFatigueStrategy.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAntiFatigueStrategy.release(_stmt);
    }
  }

  @Override
  public List<AntiFatigueEntity> getAllAntiFatigueStrategy() {
    final String _sql = "SELECT * FROM antiFatigueStrategy";
    // A pooled query object with zero bind arguments, which must be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. If a column is absent, an
      // IllegalArgumentException is thrown instead of the wrong field being read.
      final int _cursorIndexOfContentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypeId");
      final int _cursorIndexOfAntifatigueStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "antiFatigueStrategyId");
      final int _cursorIndexOfCloseContinueTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "closeContinueTimeLimit");
      final int _cursorIndexOfCloseSumTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "closeSumTimeLimit");
      final int _cursorIndexOfInvisiblePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "invisiblePeriod");
      // The list is pre-sized to the row count, so an empty table yields an empty list, never
      // null.
      final List<AntiFatigueEntity> _result = new ArrayList<AntiFatigueEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AntiFatigueEntity _item;
        final int _tmpContentTypeId;
        _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
        final int _tmpAntifatigueStrategyId;
        _tmpAntifatigueStrategyId = _cursor.getInt(_cursorIndexOfAntifatigueStrategyId);
        final int _tmpCloseContinueTimeLimit;
        _tmpCloseContinueTimeLimit = _cursor.getInt(_cursorIndexOfCloseContinueTimeLimit);
        final int _tmpCloseSumTimeLimit;
        _tmpCloseSumTimeLimit = _cursor.getInt(_cursorIndexOfCloseSumTimeLimit);
        final int _tmpInvisiblePeriod;
        _tmpInvisiblePeriod = _cursor.getInt(_cursorIndexOfInvisiblePeriod);
        _item = new AntiFatigueEntity(_tmpContentTypeId,_tmpAntifatigueStrategyId,_tmpCloseContinueTimeLimit,_tmpCloseSumTimeLimit,_tmpInvisiblePeriod);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, and then the query object goes back to the pool. Both run even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AntiFatigueEntity getAntiFatigueStrategyByContentType(final int contentTypeId) {
    final String _sql = "SELECT * FROM antiFatigueStrategy WHERE contentTypeId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions are 1-based, so contentTypeId fills the single placeholder.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentTypeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTypeId");
      final int _cursorIndexOfAntifatigueStrategyId = CursorUtil.getColumnIndexOrThrow(_cursor, "antiFatigueStrategyId");
      final int _cursorIndexOfCloseContinueTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "closeContinueTimeLimit");
      final int _cursorIndexOfCloseSumTimeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "closeSumTimeLimit");
      final int _cursorIndexOfInvisiblePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "invisiblePeriod");
      // Only the first row is mapped. Any later rows with the same content type are ignored, and
      // no match leaves the result null.
      AntiFatigueEntity _result = null;
      if (_cursor.moveToFirst()) {
        final int _tmpContentTypeId;
        _tmpContentTypeId = _cursor.getInt(_cursorIndexOfContentTypeId);
        final int _tmpAntifatigueStrategyId;
        _tmpAntifatigueStrategyId = _cursor.getInt(_cursorIndexOfAntifatigueStrategyId);
        final int _tmpCloseContinueTimeLimit;
        _tmpCloseContinueTimeLimit = _cursor.getInt(_cursorIndexOfCloseContinueTimeLimit);
        final int _tmpCloseSumTimeLimit;
        _tmpCloseSumTimeLimit = _cursor.getInt(_cursorIndexOfCloseSumTimeLimit);
        final int _tmpInvisiblePeriod;
        _tmpInvisiblePeriod = _cursor.getInt(_cursorIndexOfInvisiblePeriod);
        _result = new AntiFatigueEntity(_tmpContentTypeId,_tmpAntifatigueStrategyId,_tmpCloseContinueTimeLimit,_tmpCloseSumTimeLimit,_tmpInvisiblePeriod);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps straight to an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
