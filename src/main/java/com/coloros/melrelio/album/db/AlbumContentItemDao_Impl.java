/*
 * Backs the album content DAO with SQLite through Room. The constructor prepares an insertion
 * adapter and three shared delete statements once, and every write wraps its statement in a
 * transaction. Both reads use the same owner-and-album query and the same cursor-to-object
 * routine: observeContentItems reruns that query whenever the table changes, while getContentItems
 * runs it once on the calling thread. For replaceContentItems and deleteByImageIds, this class
 * only adds a transaction around the inherited body.
 */
package com.coloros.melrelio.album.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
 * Room implementation of AlbumContentItemDao (table AlbumContentItem), as Room 2.5.0 generates it from
 * the DAO's annotations: each write runs in its own transaction, the @Transaction bodies of the DAO run
 * inside one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumContentItemDao_Impl extends AlbumContentItemDao {
  // The database that every statement and transaction here belongs to.
  private final RoomDatabase __db;

  // Issues one INSERT OR REPLACE per item, reusing a single compiled statement for the whole list.
  private final EntityInsertionAdapter<AlbumContentItem> __insertionAdapterOfAlbumContentItem;

  // A SharedSQLiteStatement compiles its SQL once and hands out the same statement on acquire.
  // Each acquire must be followed by a release so that the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByOwnerAndAlbum;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByImageId;

  public AlbumContentItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbumContentItem = new EntityInsertionAdapter<AlbumContentItem>(__db) {
      @Override
      public String createQuery() {
        // With a null _id a new row is added. With an existing _id the old row is replaced whole,
        // so the stored row takes every value of the object, nulls included.
        return "INSERT OR REPLACE INTO `AlbumContentItem` (`_id`,`dataOwner`,`albumId`,`imageId`,`imageOwner`,`md5`,`fileId`,`filePath`,`fileType`,`check`,`uploadTime`,`duration`,`width`,`height`,`fileSize`,`orientation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumContentItem value) {
        // Placeholder numbers follow the column list of the INSERT. Each nullable field binds NULL
        // explicitly instead of passing null to bindLong or bindString; a video whose duration is
        // null binds NULL at 12.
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
        if (value.getImageId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageId());
        }
        if (value.getImageOwner() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageOwner());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMd5());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileId());
        }
        if (value.getFilePath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFilePath());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFileType());
        }
        // These four fields are primitives and are always bound as numbers.
        stmt.bindLong(10, value.getCheck());
        stmt.bindLong(11, value.getUploadTime());
        if (value.getDuration() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDuration());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getHeight());
        }
        stmt.bindLong(15, value.getFileSize());
        stmt.bindLong(16, value.getOrientation());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from AlbumContentItem";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByOwnerAndAlbum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from AlbumContentItem where dataOwner=? and albumId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByImageId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from AlbumContentItem where imageId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<AlbumContentItem> items) {
    // Room refuses blocking database access from inside a suspending transaction, and this check
    // throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch;
      // an empty list commits nothing.
      __insertionAdapterOfAlbumContentItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceContentItems(final String ownerId, final String albumId,
      final List<AlbumContentItem> newContentItems) {
    // Whatever the inherited body does against the database commits or rolls back as one unit; an
    // exception skips setTransactionSuccessful and undoes all of it.
    __db.beginTransaction();
    try {
      super.replaceContentItems(ownerId, albumId, newContentItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByImageIds(final List<String> imageIds) {
    __db.beginTransaction();
    try {
      // Same wrapping as replaceContentItems: the inherited deletes for the whole list commit
      // together or not at all.
      super.deleteByImageIds(imageIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByOwnerAndAlbum(final String ownerId, final String albumId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOwnerAndAlbum.acquire();
    // A null ownerId or albumId binds NULL. Since dataOwner=NULL is never true in SQL, such a call
    // then deletes no rows.
    int _argIndex = 1;
    if (ownerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    if (albumId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, albumId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOwnerAndAlbum.release(_stmt);
    }
  }

  @Override
  public void deleteByImageId(final String imageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByImageId.acquire();
    int _argIndex = 1;
    // A null imageId binds NULL, which matches no row, so nothing is deleted.
    if (imageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByImageId.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AlbumContentItem>> observeContentItems(final String ownerId, final String albumId) {
    // Rows come newest first by uploadTime; rows sharing the same uploadTime have no guaranteed
    // order among themselves.
    final String _sql = "select * from AlbumContentItem where dataOwner=? and albumId=? order by uploadTime desc";
    // 2 is the number of ? placeholders; acquire hands back a pooled query object sized for them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindOwnerAndAlbum(_statement, ownerId, albumId);
    // While the LiveData is observed, the callable reruns each time the invalidation tracker
    // reports a write to AlbumContentItem. false means the callable runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AlbumContentItem"}, false, new Callable<List<AlbumContentItem>>() {
      @Override
      public List<AlbumContentItem> call() throws Exception {
        // Each run opens and closes its own cursor, while the bound query is kept and reused
        // across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readItems(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query goes back to its pool only once the callable is garbage-collected, since the
        // LiveData may rerun it at any time before then.
        _statement.release();
      }
    });
  }

  @Override
  public List<AlbumContentItem> getContentItems(final String ownerId, final String albumId) {
    final String _sql = "select * from AlbumContentItem where dataOwner=? and albumId=? order by uploadTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    bindOwnerAndAlbum(_statement, ownerId, albumId);
    // This read blocks the caller and runs only once, so both the cursor and the query are
    // released in finally.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readItems(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Used by both reads: placeholder 1 is the owner and 2 the album. A null in either binds NULL
  // and so matches no row.
  private static void bindOwnerAndAlbum(RoomSQLiteQuery _statement, String ownerId, String albumId) {
    if (ownerId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, ownerId);
    }
    if (albumId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, albumId);
    }
  }

  private static List<AlbumContentItem> readItems(Cursor _cursor) {
      // Column positions are looked up by name once per cursor, not per row, and
      // getColumnIndexOrThrow throws if the select lacks any of these columns.
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfDataOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "dataOwner");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfImageOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "imageOwner");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "check");
      final int _cursorIndexOfUploadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      // The list is sized to the cursor's row count up front; no matching rows gives an empty
      // list, never null.
      final List<AlbumContentItem> _result = new ArrayList<AlbumContentItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Nullable columns are checked with isNull first, because getInt or getLong on a NULL
        // would turn it into a number and the null would be lost.
        final Integer _tmp_id = _cursor.isNull(_cursorIndexOf_id) ? null : _cursor.getInt(_cursorIndexOf_id);
        final String _tmpDataOwner = _cursor.isNull(_cursorIndexOfDataOwner) ? null : _cursor.getString(_cursorIndexOfDataOwner);
        final String _tmpAlbumId = _cursor.isNull(_cursorIndexOfAlbumId) ? null : _cursor.getString(_cursorIndexOfAlbumId);
        final String _tmpImageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);
        final String _tmpImageOwner = _cursor.isNull(_cursorIndexOfImageOwner) ? null : _cursor.getString(_cursorIndexOfImageOwner);
        final String _tmpMd5 = _cursor.isNull(_cursorIndexOfMd5) ? null : _cursor.getString(_cursorIndexOfMd5);
        final String _tmpFileId = _cursor.isNull(_cursorIndexOfFileId) ? null : _cursor.getString(_cursorIndexOfFileId);
        final String _tmpFilePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
        final Integer _tmpFileType = _cursor.isNull(_cursorIndexOfFileType) ? null : _cursor.getInt(_cursorIndexOfFileType);
        // Columns backing primitive fields are read directly, without an isNull check.
        final int _tmpCheck = _cursor.getInt(_cursorIndexOfCheck);
        final long _tmpUploadTime = _cursor.getLong(_cursorIndexOfUploadTime);
        final Long _tmpDuration = _cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getLong(_cursorIndexOfDuration);
        final Long _tmpWidth = _cursor.isNull(_cursorIndexOfWidth) ? null : _cursor.getLong(_cursorIndexOfWidth);
        final Long _tmpHeight = _cursor.isNull(_cursorIndexOfHeight) ? null : _cursor.getLong(_cursorIndexOfHeight);
        final long _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final int _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
        // Arguments follow the constructor's positional order; a reordered constructor would shift
        // values between same-typed fields here.
        _result.add(new AlbumContentItem(_tmp_id,_tmpDataOwner,_tmpAlbumId,_tmpImageId,_tmpImageOwner,_tmpMd5,_tmpFileId,_tmpFilePath,_tmpFileType,_tmpCheck,_tmpUploadTime,_tmpDuration,_tmpWidth,_tmpHeight,_tmpFileSize,_tmpOrientation));
      }
      return _result;
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every column maps directly to a string, integer or long without a type
    // converter.
    return Collections.emptyList();
  }
}
