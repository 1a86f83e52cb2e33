/*
 * Writes and reads the local path stored for a content md5 in ThumbRef. insertThumbRef binds one
 * entity to an INSERT OR REPLACE inside a transaction, so saving an md5 again replaces its earlier
 * path. getPathByMd5 runs a one-row select and returns that path, or null.
 */
package com.coloros.melrelio.album.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of ThumbRefDao (table ThumbRef), as Room 2.5.0 generates it from the DAO's
 * annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ThumbRefDao_Impl extends ThumbRefDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ThumbRef> __insertionAdapterOfThumbRef;

  public ThumbRefDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThumbRef = new EntityInsertionAdapter<ThumbRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ThumbRef` (`md5`,`path`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThumbRef value) {
        // A null md5 or path is bound as NULL; both columns are NOT NULL without a default, so
        // such an insert fails with a constraint error even under OR REPLACE.
        if (value.getMd5() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMd5());
        }
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
      }
    };
  }

  @Override
  public void insertThumbRef(final ThumbRef ref) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, endTransaction runs without setTransactionSuccessful and the write
      // rolls back.
      __insertionAdapterOfThumbRef.insert(ref);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String getPathByMd5(final String md5) {
    final String _sql = "select path from ThumbRef where md5=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null md5 binds NULL, and md5=NULL matches no row, so the result is null.
    if (md5 == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, md5);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query goes back for reuse only after the cursor closes.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
