/*
 * Stores, changes and reads albums kept in the `Album` table of a Room database, with each album
 * spread over thirteen columns. Writes go through an insert adapter, an update adapter keyed on
 * `_id`, or a reusable single-statement helper. Each write runs in its own transaction, which
 * commits only if the statement finishes without throwing. Reads bind the owner and album ids as
 * query arguments and map each cursor row into an `Album`, field by field. A read either returns
 * its result at once or gives a callable to the invalidation tracker, so a `LiveData` runs the
 * query again whenever the table changes.
 */
package com.coloros.melrelio.album.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * Implements the abstract album DAO. The database handle and the prepared helpers are set once in
 * the constructor and shared by every later call on this instance, so the class holds no per-call
 * state beyond what each method acquires and releases itself.
 */
@SuppressWarnings("unchecked")
public final class AlbumDaoImpl extends AlbumDao {
  /**
   * Every method uses this handle for transactions, cursor queries and change tracking. The
   * observing methods also reach it later, from their callables.
   */
  private final RoomDatabase database;

  /**
   * One adapter serves both insertAlbum and saveAlbum, so both replace rows that
   * conflict instead of failing.
   */
  private final EntityInsertionAdapter<Album> insertionAdapter;

  /**
   * Used only by `updateAlbum`. It writes all thirteen columns of the row whose `_id` equals the
   * album's own id.
   */
  private final EntityDeletionOrUpdateAdapter<Album> updateAdapter;

  /**
   * Reusable statement behind `deleteByOwner`. Acquire and release let calls reuse one compiled
   * statement instead of preparing the SQL each time.
   */
  private final SharedSQLiteStatement deleteByOwnerStatement;

  /**
   * Reusable statement behind `deleteByAlbumId`. It matches on `albumId` alone, so rows of every
   * owner that share that id go together.
   */
  private final SharedSQLiteStatement deleteByAlbumIdStatement;

  /**
   * Reusable statement behind `renameAlbum`. Like the delete-by-id statement, it matches on
   * `albumId` only and ignores `dataOwner`.
   */
  private final SharedSQLiteStatement updateAlbumNameStatement;

  private final SharedSQLiteStatement deleteOldStatement;

  /**
   * Reusable statement behind `deleteAll`. It takes no arguments and empties the table for all
   * owners.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only builds the helper objects here and runs no SQL. Each helper's query text is compiled when
   * it is first used, so a malformed statement fails at that call and not at construction.
   */
  public AlbumDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Album>(database) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers used in `bind`. Position 1 is `_id` and 13
        // is `orientation`. Adding or reordering a column means changing this list, the count of
        // `?` marks and every bind index together.
        return "INSERT OR REPLACE INTO `Album` (`_id`,`dataOwner`,`albumId`,`ownerId`,`albumName`,`picCount`,`thumbUserId`,`thumbFileId`,`thumbFilePath`,`thumbFileGlobalId`,`thumbFileType`,`orderKey`,`orientation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // A null id binds SQL NULL. Whether that creates a new row or collides with an existing
        // one then depends on how the table defines `_id`.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getDataOwner() == null) {
          stmt.bindNull(2);
        } else {
          // String columns bind NULL for a null field and the text otherwise, so an empty string
          // and null stay distinct in the table.
          stmt.bindString(2, value.getDataOwner());
        }
        if (value.getAlbumId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlbumId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOwnerId());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumName());
        }
        // `picCount` is bound with no null branch, unlike the nullable fields around it. The same
        // holds for `orderKey` and `orientation` at positions 12 and 13.
        stmt.bindLong(6, value.getPicCount());
        if (value.getThumbUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbUserId());
        }
        if (value.getThumbFileId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbFileId());
        }
        if (value.getThumbFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbFilePath());
        }
        if (value.getThumbFileGlobalId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbFileGlobalId());
        }
        // `thumbFileType` is the only nullable numeric field besides `_id`. It is stored through
        // `bindLong` when present and as NULL otherwise.
        if (value.getThumbFileType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getThumbFileType());
        }
        stmt.bindLong(12, value.getOrderKey());
        stmt.bindLong(13, value.getOrientation());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Album>(database) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's thirteen columns in the same order, and a fourteenth
        // placeholder feeds the WHERE. `OR ABORT` makes a constraint violation throw, which leaves
        // the caller's transaction unmarked so it rolls back.
        return "UPDATE OR ABORT `Album` SET `_id` = ?,`dataOwner` = ?,`albumId` = ?,`ownerId` = ?,`albumName` = ?,`picCount` = ?,`thumbUserId` = ?,`thumbFileId` = ?,`thumbFilePath` = ?,`thumbFileGlobalId` = ?,`thumbFileType` = ?,`orderKey` = ?,`orientation` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // Positions 1 to 13 bind exactly as the insertion adapter does, so both adapters must
        // change together when a column is added.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        if (value.getDataOwner() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDataOwner());
        }
        if (value.getAlbumId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlbumId());
        }
        if (value.getOwnerId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOwnerId());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumName());
        }
        stmt.bindLong(6, value.getPicCount());
        if (value.getThumbUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbUserId());
        }
        if (value.getThumbFileId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbFileId());
        }
        if (value.getThumbFilePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbFilePath());
        }
        if (value.getThumbFileGlobalId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbFileGlobalId());
        }
        if (value.getThumbFileType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getThumbFileType());
        }
        stmt.bindLong(12, value.getOrderKey());
        stmt.bindLong(13, value.getOrientation());
        // Position 14 repeats the id for the WHERE clause. With a null id the test becomes `_id =
        // NULL`, which is never true in SQL, so updating an album that has no id changes no row
        // and does not throw.
        if (value.get_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.get_id());
        }
      }
    };
    this.deleteByOwnerStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "delete from Album where dataOwner=?";
        return query;
      }
    };
    this.deleteByAlbumIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Deletes by album id across all owners. For example, owners "a" and "b" each holding
        // album id "x" both lose that row in one call.
        final String query = "delete from Album where albumId=?";
        return query;
      }
    };
    this.updateAlbumNameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Renames every row whose `albumId` matches, whatever its owner. The first placeholder is
        // the new name and the second is the id, which is the order `renameAlbum` binds them in.
        final String query = "update  Album set albumName=?  where albumId=?";
        return query;
      }
    };
    this.deleteOldStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes one owner's rows whose `orderKey` is at or below a bound.
        final String query = "delete from album where dataOwner=?  and orderKey<=?";
        return query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Deletes every row with no condition. Observers of the table are notified afterwards,
        // like any other write.
        final String query = "delete from album";
        return query;
      }
    };
  }

  /**
   * Deletes matching rows inside a transaction. It takes the shared statement, binds the id,
   * executes, and always returns the statement to the helper even when execution throws.
   */
  @Override
  public void deleteByAlbumId(String albumId) {
    // Throws if called from within a suspending transaction. That keeps this blocking call from
    // running outside the thread that holds the transaction.
    this.database.assertNotSuspendingTransaction();
    // Acquire hands out the cached compiled statement. It must be paired with `release` in the
    // `finally` below, or later callers cannot reuse it.
    final SupportSQLiteStatement _stmt = this.deleteByAlbumIdStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `albumId = NULL` matches nothing in SQL. So passing null deletes
    // no rows and does not throw.
    if (albumId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, albumId);
    }
    // The transaction starts after binding. If `executeUpdateDelete` throws,
    // `setTransactionSuccessful` is skipped and `endTransaction` rolls the delete back.
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, so the statement is not handed to
      // another caller while this transaction is still open.
      this.database.endTransaction();
      this.deleteByAlbumIdStatement.release(_stmt);
    }
  }

  /**
   * Same sequence as `deleteByAlbumId`, keyed on owner. A null owner binds NULL, and `dataOwner =
   * NULL` matches no row, so nothing is deleted.
   */
  @Override
  public void deleteByOwner(String dataOwner) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByOwnerStatement.acquire();
    int _argIndex = 1;
    if (dataOwner == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dataOwner);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteByOwnerStatement.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction. The statement has no placeholders, so nothing is bound
   * before it executes.
   */
  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Returns the single album matching both owner and album id, read synchronously on the calling
   * thread. It returns null when no row matches, including when either argument is null, since
   * NULL never equals a column value.
   */
  @Override
  public Album getAlbum(String dataOwner, String albumId) {
    final String _sql = "select * from album where dataOwner=?  and albumId=?";
    // Takes a pooled query object sized for two arguments. It is returned to the pool in the
    // `finally` once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dataOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataOwner);
    }
    _argIndex = 2;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumId);
    }
    this.database.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor must be closed below whether or not
    // mapping succeeds.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      // Column positions are looked up once per cursor, not once per row. A column missing from
      // the result throws here instead of producing a wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDataOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOwner");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfPicCount = CursorUtil.getColumnIndexOrThrow(_cursor, "picCount");
      final int _cursorIndexOfThumbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUserId");
      final int _cursorIndexOfThumbFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileId");
      final int _cursorIndexOfThumbFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFilePath");
      final int _cursorIndexOfThumbFileGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileGlobalId");
      final int _cursorIndexOfThumbFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileType");
      final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "orderKey");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final Album _result;
      // Only the first row is used. If several rows share the same owner and album id, the rest
      // are ignored, and which one comes first is not fixed by this query.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_id;
        // Nullable columns check `isNull` before reading, so a stored NULL becomes a null field
        // and not a zero or an empty value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDataOwner;
        if (_cursor.isNull(_cursorIndexOfDataOwner)) {
          _tmpDataOwner = null;
        } else {
          _tmpDataOwner = _cursor.getString(_cursorIndexOfDataOwner);
        }
        final String _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        final String _tmpOwnerId;
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null;
        } else {
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        final int _tmpPicCount;
        // `picCount`, `orderKey` and `orientation` are read with no null check, matching the way
        // the adapters bind them without a null branch.
        _tmpPicCount = _cursor.getInt(_cursorIndexOfPicCount);
        final String _tmpThumbUserId;
        if (_cursor.isNull(_cursorIndexOfThumbUserId)) {
          _tmpThumbUserId = null;
        } else {
          _tmpThumbUserId = _cursor.getString(_cursorIndexOfThumbUserId);
        }
        final String _tmpThumbFileId;
        if (_cursor.isNull(_cursorIndexOfThumbFileId)) {
          _tmpThumbFileId = null;
        } else {
          _tmpThumbFileId = _cursor.getString(_cursorIndexOfThumbFileId);
        }
        final String _tmpThumbFilePath;
        if (_cursor.isNull(_cursorIndexOfThumbFilePath)) {
          _tmpThumbFilePath = null;
        } else {
          _tmpThumbFilePath = _cursor.getString(_cursorIndexOfThumbFilePath);
        }
        final String _tmpThumbFileGlobalId;
        if (_cursor.isNull(_cursorIndexOfThumbFileGlobalId)) {
          _tmpThumbFileGlobalId = null;
        } else {
          _tmpThumbFileGlobalId = _cursor.getString(_cursorIndexOfThumbFileGlobalId);
        }
        final Integer _tmpThumbFileType;
        if (_cursor.isNull(_cursorIndexOfThumbFileType)) {
          _tmpThumbFileType = null;
        } else {
          _tmpThumbFileType = _cursor.getInt(_cursorIndexOfThumbFileType);
        }
        final long _tmpOrderKey;
        _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        // The constructor arguments follow the same thirteen-column order as the insert, so
        // reordering the `Album` constructor means changing every mapping block in this class.
        _result = new Album(_tmp_id,_tmpDataOwner,_tmpAlbumId,_tmpOwnerId,_tmpAlbumName,_tmpPicCount,_tmpThumbUserId,_tmpThumbFileId,_tmpThumbFilePath,_tmpThumbFileGlobalId,_tmpThumbFileType,_tmpOrderKey,_tmpOrientation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both happen in `finally`, so a mapping
      // exception does not leak the cursor or keep the pooled query out of the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a `LiveData` that holds the same single-row lookup as `getAlbum`. The query runs
   * later, off the calling thread, each time the table changes while the `LiveData` has active
   * observers.
   */
  @Override
  public LiveData<Album> observeAlbum(String dataOwner, String albumId) {
    final String _sql = "select * from album where dataOwner=?  and albumId=?";
    // The arguments are bound once, here. Every later run of the callable reuses this same bound
    // query object, so it cannot be released after the first run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dataOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataOwner);
    }
    _argIndex = 2;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumId);
    }
    // The tracker watches the named table and calls the callable again after any write to it.
    // `false` means the query does not run inside a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"album"}, false, new Callable<Album>() {
      @Override
      public Album call() throws Exception {
        // Each run opens a fresh cursor on the shared query and closes only that cursor. The query
        // object itself stays alive for the next run.
        final Cursor _cursor = DBUtil.query(AlbumDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDataOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOwner");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
          final int _cursorIndexOfPicCount = CursorUtil.getColumnIndexOrThrow(_cursor, "picCount");
          final int _cursorIndexOfThumbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUserId");
          final int _cursorIndexOfThumbFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileId");
          final int _cursorIndexOfThumbFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFilePath");
          final int _cursorIndexOfThumbFileGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileGlobalId");
          final int _cursorIndexOfThumbFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileType");
          final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "orderKey");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final Album _result;
          // Emits null when no row matches, and again later if the matching row is deleted.
          if(_cursor.moveToFirst()) {
            final Integer _tmp_id;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpDataOwner;
            if (_cursor.isNull(_cursorIndexOfDataOwner)) {
              _tmpDataOwner = null;
            } else {
              _tmpDataOwner = _cursor.getString(_cursorIndexOfDataOwner);
            }
            final String _tmpAlbumId;
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _tmpAlbumId = null;
            } else {
              _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
            }
            final String _tmpOwnerId;
            if (_cursor.isNull(_cursorIndexOfOwnerId)) {
              _tmpOwnerId = null;
            } else {
              _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            }
            final String _tmpAlbumName;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbumName = null;
            } else {
              _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            }
            final int _tmpPicCount;
            _tmpPicCount = _cursor.getInt(_cursorIndexOfPicCount);
            final String _tmpThumbUserId;
            if (_cursor.isNull(_cursorIndexOfThumbUserId)) {
              _tmpThumbUserId = null;
            } else {
              _tmpThumbUserId = _cursor.getString(_cursorIndexOfThumbUserId);
            }
            final String _tmpThumbFileId;
            if (_cursor.isNull(_cursorIndexOfThumbFileId)) {
              _tmpThumbFileId = null;
            } else {
              _tmpThumbFileId = _cursor.getString(_cursorIndexOfThumbFileId);
            }
            final String _tmpThumbFilePath;
            if (_cursor.isNull(_cursorIndexOfThumbFilePath)) {
              _tmpThumbFilePath = null;
            } else {
              _tmpThumbFilePath = _cursor.getString(_cursorIndexOfThumbFilePath);
            }
            final String _tmpThumbFileGlobalId;
            if (_cursor.isNull(_cursorIndexOfThumbFileGlobalId)) {
              _tmpThumbFileGlobalId = null;
            } else {
              _tmpThumbFileGlobalId = _cursor.getString(_cursorIndexOfThumbFileGlobalId);
            }
            final Integer _tmpThumbFileType;
            if (_cursor.isNull(_cursorIndexOfThumbFileType)) {
              _tmpThumbFileType = null;
            } else {
              _tmpThumbFileType = _cursor.getInt(_cursorIndexOfThumbFileType);
            }
            final long _tmpOrderKey;
            _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            _result = new Album(_tmp_id,_tmpDataOwner,_tmpAlbumId,_tmpOwnerId,_tmpAlbumName,_tmpPicCount,_tmpThumbUserId,_tmpThumbFileId,_tmpThumbFilePath,_tmpThumbFileGlobalId,_tmpThumbFileType,_tmpOrderKey,_tmpOrientation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is released only when the callable is garbage collected, because the
      // `LiveData` may call it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes every album of one owner, lowest `orderKey` first. Any write to the table triggers a
   * fresh read of the whole list.
   */
  @Override
  public LiveData<List<Album>> observeAlbums(String dataOwner) {
    // Rows with equal `orderKey` values have no fixed order among themselves.
    final String _sql = "select * from Album where dataOwner=? order by orderKey asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dataOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataOwner);
    }
    return this.database.getInvalidationTracker().createLiveData(new String[]{"Album"}, false, new Callable<List<Album>>() {
      @Override
      public List<Album> call() throws Exception {
        final Cursor _cursor = DBUtil.query(AlbumDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDataOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOwner");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
          final int _cursorIndexOfPicCount = CursorUtil.getColumnIndexOrThrow(_cursor, "picCount");
          final int _cursorIndexOfThumbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUserId");
          final int _cursorIndexOfThumbFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileId");
          final int _cursorIndexOfThumbFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFilePath");
          final int _cursorIndexOfThumbFileGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileGlobalId");
          final int _cursorIndexOfThumbFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileType");
          final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "orderKey");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          // The list is sized from the cursor's row count, so it is allocated once per run. An
          // owner with no albums yields an empty list, not null.
          final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
          // The cursor starts before the first row, so `moveToNext` both advances it and ends the
          // loop when rows run out.
          while(_cursor.moveToNext()) {
            final Album _item;
            final Integer _tmp_id;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpDataOwner;
            if (_cursor.isNull(_cursorIndexOfDataOwner)) {
              _tmpDataOwner = null;
            } else {
              _tmpDataOwner = _cursor.getString(_cursorIndexOfDataOwner);
            }
            final String _tmpAlbumId;
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _tmpAlbumId = null;
            } else {
              _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
            }
            final String _tmpOwnerId;
            if (_cursor.isNull(_cursorIndexOfOwnerId)) {
              _tmpOwnerId = null;
            } else {
              _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            }
            final String _tmpAlbumName;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbumName = null;
            } else {
              _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            }
            final int _tmpPicCount;
            _tmpPicCount = _cursor.getInt(_cursorIndexOfPicCount);
            final String _tmpThumbUserId;
            if (_cursor.isNull(_cursorIndexOfThumbUserId)) {
              _tmpThumbUserId = null;
            } else {
              _tmpThumbUserId = _cursor.getString(_cursorIndexOfThumbUserId);
            }
            final String _tmpThumbFileId;
            if (_cursor.isNull(_cursorIndexOfThumbFileId)) {
              _tmpThumbFileId = null;
            } else {
              _tmpThumbFileId = _cursor.getString(_cursorIndexOfThumbFileId);
            }
            final String _tmpThumbFilePath;
            if (_cursor.isNull(_cursorIndexOfThumbFilePath)) {
              _tmpThumbFilePath = null;
            } else {
              _tmpThumbFilePath = _cursor.getString(_cursorIndexOfThumbFilePath);
            }
            final String _tmpThumbFileGlobalId;
            if (_cursor.isNull(_cursorIndexOfThumbFileGlobalId)) {
              _tmpThumbFileGlobalId = null;
            } else {
              _tmpThumbFileGlobalId = _cursor.getString(_cursorIndexOfThumbFileGlobalId);
            }
            final Integer _tmpThumbFileType;
            if (_cursor.isNull(_cursorIndexOfThumbFileType)) {
              _tmpThumbFileType = null;
            } else {
              _tmpThumbFileType = _cursor.getInt(_cursorIndexOfThumbFileType);
            }
            final long _tmpOrderKey;
            _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            _item = new Album(_tmp_id,_tmpDataOwner,_tmpAlbumId,_tmpOwnerId,_tmpAlbumName,_tmpPicCount,_tmpThumbUserId,_tmpThumbFileId,_tmpThumbFilePath,_tmpThumbFileGlobalId,_tmpThumbFileType,_tmpOrderKey,_tmpOrientation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as in `observeAlbum`. The query object lives as long as the callable
      // does.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes at most `limit` albums of one owner, taken from the lowest `orderKey` upward. For
   * `orderKey` values 5, 2 and 9 with a limit of 2, it emits the albums keyed 2 and 5, in that
   * order.
   */
  @Override
  public LiveData<List<Album>> observeRecentAlbums(String dataOwner, int limit) {
    final String _sql = "select * from Album where dataOwner=? order by orderKey asc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dataOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataOwner);
    }
    _argIndex = 2;
    // The limit is bound as a number. In SQLite a limit of 0 returns no rows, and a negative limit
    // means no limit.
    _statement.bindLong(_argIndex, limit);
    // It listens to the whole table, so a change to another owner's rows also re-runs this query
    // and emits an equal list again.
    return this.database.getInvalidationTracker().createLiveData(new String[]{"Album"}, false, new Callable<List<Album>>() {
      @Override
      public List<Album> call() throws Exception {
        final Cursor _cursor = DBUtil.query(AlbumDaoImpl.this.database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDataOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOwner");
          final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
          final int _cursorIndexOfPicCount = CursorUtil.getColumnIndexOrThrow(_cursor, "picCount");
          final int _cursorIndexOfThumbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUserId");
          final int _cursorIndexOfThumbFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileId");
          final int _cursorIndexOfThumbFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFilePath");
          final int _cursorIndexOfThumbFileGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileGlobalId");
          final int _cursorIndexOfThumbFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileType");
          final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "orderKey");
          final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
          final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Album _item;
            final Integer _tmp_id;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp_id = null;
            } else {
              _tmp_id = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpDataOwner;
            if (_cursor.isNull(_cursorIndexOfDataOwner)) {
              _tmpDataOwner = null;
            } else {
              _tmpDataOwner = _cursor.getString(_cursorIndexOfDataOwner);
            }
            final String _tmpAlbumId;
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _tmpAlbumId = null;
            } else {
              _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
            }
            final String _tmpOwnerId;
            if (_cursor.isNull(_cursorIndexOfOwnerId)) {
              _tmpOwnerId = null;
            } else {
              _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            }
            final String _tmpAlbumName;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbumName = null;
            } else {
              _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            }
            final int _tmpPicCount;
            _tmpPicCount = _cursor.getInt(_cursorIndexOfPicCount);
            final String _tmpThumbUserId;
            if (_cursor.isNull(_cursorIndexOfThumbUserId)) {
              _tmpThumbUserId = null;
            } else {
              _tmpThumbUserId = _cursor.getString(_cursorIndexOfThumbUserId);
            }
            final String _tmpThumbFileId;
            if (_cursor.isNull(_cursorIndexOfThumbFileId)) {
              _tmpThumbFileId = null;
            } else {
              _tmpThumbFileId = _cursor.getString(_cursorIndexOfThumbFileId);
            }
            final String _tmpThumbFilePath;
            if (_cursor.isNull(_cursorIndexOfThumbFilePath)) {
              _tmpThumbFilePath = null;
            } else {
              _tmpThumbFilePath = _cursor.getString(_cursorIndexOfThumbFilePath);
            }
            final String _tmpThumbFileGlobalId;
            if (_cursor.isNull(_cursorIndexOfThumbFileGlobalId)) {
              _tmpThumbFileGlobalId = null;
            } else {
              _tmpThumbFileGlobalId = _cursor.getString(_cursorIndexOfThumbFileGlobalId);
            }
            final Integer _tmpThumbFileType;
            if (_cursor.isNull(_cursorIndexOfThumbFileType)) {
              _tmpThumbFileType = null;
            } else {
              _tmpThumbFileType = _cursor.getInt(_cursorIndexOfThumbFileType);
            }
            final long _tmpOrderKey;
            _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
            final int _tmpOrientation;
            _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
            _item = new Album(_tmp_id,_tmpDataOwner,_tmpAlbumId,_tmpOwnerId,_tmpAlbumName,_tmpPicCount,_tmpThumbUserId,_tmpThumbFileId,_tmpThumbFilePath,_tmpThumbFileGlobalId,_tmpThumbFileType,_tmpOrderKey,_tmpOrientation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Synchronous form of `observeRecentAlbums`. It uses the same query, ordering and limit rules,
   * but runs on the calling thread and releases its query before returning.
   */
  @Override
  public List<Album> getRecentAlbums(String dataOwner, int limit) {
    final String _sql = "select * from Album where dataOwner=? order by orderKey asc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dataOwner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataOwner);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The guard sits after binding but before the query runs, so a misuse is reported before any
    // cursor is opened.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDataOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOwner");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
      final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
      final int _cursorIndexOfPicCount = CursorUtil.getColumnIndexOrThrow(_cursor, "picCount");
      final int _cursorIndexOfThumbUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUserId");
      final int _cursorIndexOfThumbFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileId");
      final int _cursorIndexOfThumbFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFilePath");
      final int _cursorIndexOfThumbFileGlobalId = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileGlobalId");
      final int _cursorIndexOfThumbFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbFileType");
      final int _cursorIndexOfOrderKey = CursorUtil.getColumnIndexOrThrow(_cursor, "orderKey");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      // Reads all matching rows into memory at once. Like the observed list, it returns an empty
      // list and never null.
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Album _item;
        final Integer _tmp_id;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp_id = null;
        } else {
          _tmp_id = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDataOwner;
        if (_cursor.isNull(_cursorIndexOfDataOwner)) {
          _tmpDataOwner = null;
        } else {
          _tmpDataOwner = _cursor.getString(_cursorIndexOfDataOwner);
        }
        final String _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getString(_cursorIndexOfAlbumId);
        }
        final String _tmpOwnerId;
        if (_cursor.isNull(_cursorIndexOfOwnerId)) {
          _tmpOwnerId = null;
        } else {
          _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
        }
        final String _tmpAlbumName;
        if (_cursor.isNull(_cursorIndexOfAlbumName)) {
          _tmpAlbumName = null;
        } else {
          _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        }
        final int _tmpPicCount;
        _tmpPicCount = _cursor.getInt(_cursorIndexOfPicCount);
        final String _tmpThumbUserId;
        if (_cursor.isNull(_cursorIndexOfThumbUserId)) {
          _tmpThumbUserId = null;
        } else {
          _tmpThumbUserId = _cursor.getString(_cursorIndexOfThumbUserId);
        }
        final String _tmpThumbFileId;
        if (_cursor.isNull(_cursorIndexOfThumbFileId)) {
          _tmpThumbFileId = null;
        } else {
          _tmpThumbFileId = _cursor.getString(_cursorIndexOfThumbFileId);
        }
        final String _tmpThumbFilePath;
        if (_cursor.isNull(_cursorIndexOfThumbFilePath)) {
          _tmpThumbFilePath = null;
        } else {
          _tmpThumbFilePath = _cursor.getString(_cursorIndexOfThumbFilePath);
        }
        final String _tmpThumbFileGlobalId;
        if (_cursor.isNull(_cursorIndexOfThumbFileGlobalId)) {
          _tmpThumbFileGlobalId = null;
        } else {
          _tmpThumbFileGlobalId = _cursor.getString(_cursorIndexOfThumbFileGlobalId);
        }
        final Integer _tmpThumbFileType;
        if (_cursor.isNull(_cursorIndexOfThumbFileType)) {
          _tmpThumbFileType = null;
        } else {
          _tmpThumbFileType = _cursor.getInt(_cursorIndexOfThumbFileType);
        }
        final long _tmpOrderKey;
        _tmpOrderKey = _cursor.getLong(_cursorIndexOfOrderKey);
        final int _tmpOrientation;
        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item = new Album(_tmp_id,_tmpDataOwner,_tmpAlbumId,_tmpOwnerId,_tmpAlbumName,_tmpPicCount,_tmpThumbUserId,_tmpThumbFileId,_tmpThumbFilePath,_tmpThumbFileGlobalId,_tmpThumbFileType,_tmpOrderKey,_tmpOrientation);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the smallest `orderKey` across all owners, since there is no `dataOwner` filter. It
   * returns null when the table is empty.
   */
  @Override
  public Long getMinOrderKey() {
    // SQLite sorts NULL before every number in ascending order, so if any row stores NULL in
    // `orderKey` that row comes first and this method returns null.
    final String _sql = "select orderKey from Album order by orderKey asc  limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        // The value is read by position 0, because the query selects a single column.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one album in its own transaction. Because the adapter's statement is `INSERT OR
   * REPLACE`, a row that conflicts on a unique constraint is replaced instead of making the call
   * throw.
   */
  @Override
  public void insertAlbum(Album album) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(album);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction. If any row throws, none of the list is kept. An
   * empty list commits a transaction that changes nothing.
   */
  @Override
  public void insertAlbums(List<Album> albumList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(albumList);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Changes the name of every row with this album id, whatever its owner. A null id renames
   * nothing, and a null name stores NULL in `albumName`.
   */
  @Override
  public void renameAlbum(String albumName, String albumId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateAlbumNameStatement.acquire();
    int _argIndex = 1;
    if (albumName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, albumName);
    }
    _argIndex = 2;
    if (albumId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, albumId);
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.updateAlbumNameStatement.release(_stmt);
    }
  }

  /**
   * Runs the inherited body in one transaction, so whatever writes it makes commit or roll back
   * together. If that body calls methods of this class, their own begin and end pairs nest inside
   * this transaction.
   */
  @Override
  public void replaceAlbums(String dataOwner, List<Album> albums) {
    // This method has no suspending-transaction guard. Nested methods that the inherited body
    // calls still run their own guards.
    this.database.beginTransaction();
    try {
      super.replaceAlbums(dataOwner, albums);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Has the same body as `insertAlbum`. It goes through the same replacing adapter, so a
   * conflicting row is replaced and not rejected.
   */
  @Override
  public void saveAlbum(Album album) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(album);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Overwrites all columns of the row whose `_id` equals the album's id, in one transaction. A
   * missing or null id matches no row and leaves the table unchanged.
   */
  @Override
  public void updateAlbum(Album album) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The count of changed rows that `handle` returns is dropped, so a caller cannot tell here
      // whether any row matched.
      this.updateAdapter.handle(album);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Reports that this DAO needs no type converters. Every field maps straight to an integer or
   * text column.
   */
  public static java.util.List<java.lang.Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
