/*
 * Reads and writes family member rows in the family_member_info table, turning each FamilyMemberOV
 * into fifteen bound columns and each cursor row back into a FamilyMemberOV. The constructor
 * builds reusable insert, update and delete statements, all tied to the same RoomDatabase. Every
 * write method opens a transaction, runs one statement or adapter, and marks success before
 * ending, so an exception rolls that write back. The blocking read methods bind a family or user
 * id into a pooled query, walk the cursor and release both in finally. The two LiveData methods
 * instead keep their query alive and re-run it whenever the table changes, and two further methods
 * wrap the interface's default logic in a single transaction.
 */
package melrelio.member.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Silences unchecked warnings for the whole class, so any new generic code added here will not be
 * flagged either.
 */
@SuppressWarnings("unchecked")
public final class FamilyMemberDaoImpl implements FamilyMemberDao {
  /**
   * Database that every adapter and statement below is bound to; transactions here begin and end
   * on it, so a call made while the caller already holds a transaction on the same thread nests
   * inside that outer transaction.
   */
  private final RoomDatabase __db;

  /**
   * Single-row insert with INSERT OR ABORT: a row that breaks a table constraint makes the
   * statement fail and throw instead of overwriting what is stored.
   */
  private final EntityInsertionAdapter<FamilyMemberOV> __insertionAdapterOfFamilyMemberOV;

  /**
   * Bulk insert over the same fifteen columns but with INSERT OR REPLACE; its bind code is
   * identical to the abort adapter, so a change to one bind method must be copied to the other and
   * to the update adapter.
   */
  private final EntityInsertionAdapter<FamilyMemberOV> __insertionAdapterOfFamilyMemberOV_1;

  /**
   * Rewrites every column of the stored row whose userId equals the member's own userId.
   */
  private final EntityDeletionOrUpdateAdapter<FamilyMemberOV> __updateAdapterOfFamilyMemberOV;

  /**
   * Shared compiled statements for the three deletes; each use must pair acquire with release so
   * the statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFamilyId;

  /**
   * The SQL comes from each createQuery override, which the library calls when a statement is
   * first acquired, so building this object compiles nothing and does not touch the database file
   * yet.
   */
  public FamilyMemberDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFamilyMemberOV = new EntityInsertionAdapter<FamilyMemberOV>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column list fixes placeholder positions 1 to 15, and bind below must use the same
        // order; adding or reordering a column means changing both the SQL and every bind index,
        // e.g. brand is position 15 here and in bind.
        return "INSERT OR ABORT INTO `family_member_info` (`userId`,`userCountry`,`role`,`classifyByAge`,`isManager`,`avatarUrl`,`accountName`,`userName`,`status`,`familyId`,`isSelf`,`guardianUserId`,`subscribeContent`,`sharedFitness`,`brand`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final FamilyMemberOV value) {
        // Nullable text fields bind SQL NULL when the getter returns null, since the SQLite
        // binding API rejects a null string in bindString.
        if (value.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserId());
        }
        if (value.getUserCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserCountry());
        }
        // role is a plain int bound directly, so a row written through this adapter never stores
        // NULL for it.
        statement.bindLong(3, value.getRole());
        if (value.getClassifyByAge() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getClassifyByAge());
        }
        // Booleans are stored as integers: true becomes 1 and false 0; the readers below map any
        // nonzero value back to true.
        final int _tmp = value.isManager() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (value.getAvatarUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatarUrl());
        }
        if (value.getAccountName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAccountName());
        }
        if (value.getUserName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUserName());
        }
        if (value.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getStatus());
        }
        if (value.getFamilyId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getFamilyId());
        }
        final int _tmp_1 = value.isSelf() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        if (value.getGuardianUserId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getGuardianUserId());
        }
        // subscribeContent and sharedFitness are ints widened to long for binding, which keeps the
        // value unchanged, e.g. -1 is stored as -1.
        statement.bindLong(13, value.getSubscribeContent());
        statement.bindLong(14, value.getSharedFitness());
        if (value.getBrand() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getBrand());
        }
      }
    };
    this.__insertionAdapterOfFamilyMemberOV_1 = new EntityInsertionAdapter<FamilyMemberOV>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE deletes any stored row that conflicts on a unique or primary key before
        // inserting, so re-inserting a member that clashes with a stored row overwrites it rather
        // than throwing.
        return "INSERT OR REPLACE INTO `family_member_info` (`userId`,`userCountry`,`role`,`classifyByAge`,`isManager`,`avatarUrl`,`accountName`,`userName`,`status`,`familyId`,`isSelf`,`guardianUserId`,`subscribeContent`,`sharedFitness`,`brand`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final FamilyMemberOV value) {
        if (value.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserId());
        }
        if (value.getUserCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserCountry());
        }
        statement.bindLong(3, value.getRole());
        if (value.getClassifyByAge() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getClassifyByAge());
        }
        final int _tmp = value.isManager() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (value.getAvatarUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatarUrl());
        }
        if (value.getAccountName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAccountName());
        }
        if (value.getUserName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUserName());
        }
        if (value.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getStatus());
        }
        if (value.getFamilyId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getFamilyId());
        }
        final int _tmp_1 = value.isSelf() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        if (value.getGuardianUserId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getGuardianUserId());
        }
        statement.bindLong(13, value.getSubscribeContent());
        statement.bindLong(14, value.getSharedFitness());
        if (value.getBrand() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getBrand());
        }
      }
    };
    this.__updateAdapterOfFamilyMemberOV = new EntityDeletionOrUpdateAdapter<FamilyMemberOV>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameters 1 to 15 carry the new values and parameter 16 is the match key; because
        // userId is both set and matched from the same getter, this update never changes a stored
        // row's userId.
        return "UPDATE OR ABORT `family_member_info` SET `userId` = ?,`userCountry` = ?,`role` = ?,`classifyByAge` = ?,`isManager` = ?,`avatarUrl` = ?,`accountName` = ?,`userName` = ?,`status` = ?,`familyId` = ?,`isSelf` = ?,`guardianUserId` = ?,`subscribeContent` = ?,`sharedFitness` = ?,`brand` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final FamilyMemberOV value) {
        if (value.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserId());
        }
        if (value.getUserCountry() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserCountry());
        }
        statement.bindLong(3, value.getRole());
        if (value.getClassifyByAge() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getClassifyByAge());
        }
        final int _tmp = value.isManager() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (value.getAvatarUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAvatarUrl());
        }
        if (value.getAccountName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAccountName());
        }
        if (value.getUserName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getUserName());
        }
        if (value.getStatus() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getStatus());
        }
        if (value.getFamilyId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getFamilyId());
        }
        final int _tmp_1 = value.isSelf() ? 1 : 0;
        statement.bindLong(11, _tmp_1);
        if (value.getGuardianUserId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getGuardianUserId());
        }
        statement.bindLong(13, value.getSubscribeContent());
        statement.bindLong(14, value.getSharedFitness());
        if (value.getBrand() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getBrand());
        }
        // A null userId binds NULL, and userId = NULL is never true in SQL, so the update then
        // matches no row and changes nothing.
        if (value.getUserId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes by userId; with the same NULL rule as the update, a null id removes no rows.
        final String _query = "DELETE FROM family_member_info WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: this removes rows of every family at once.
        final String _query = "DELETE FROM family_member_info";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFamilyId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same effect as the other deletes despite the lowercase SQL; SQLite keywords are
        // case-insensitive.
        final String _query = "delete from family_member_info WHERE familyId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMember(final FamilyMemberOV info) {
    // Checks with the database that no suspending transaction is active on this thread before
    // blocking work starts here.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
    // finally then commits on success or rolls back after an exception.
    __db.beginTransaction();
    try {
      // Uses the OR ABORT adapter, so inserting a member whose row conflicts with a stored one
      // throws and leaves the stored row untouched.
      __insertionAdapterOfFamilyMemberOV.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMembers(final List<FamilyMemberOV> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the REPLACE statement once per list element; because all run inside one
      // transaction, an exception on the third of five elements also discards the first two, and
      // an empty list runs nothing and commits an empty transaction.
      __insertionAdapterOfFamilyMemberOV_1.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement when it is free, or a fresh one when another
    // call holds it; the matching release sits in the finally below so the statement comes back
    // even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting a user that is not stored completes
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is returned for reuse whether the delete
      // succeeded or threw.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public void updateMember(final FamilyMemberOV info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the member and runs the UPDATE; its row count is ignored, so updating a
      // member whose userId is not stored leaves the table unchanged without any error.
      __updateAdapterOfFamilyMemberOV.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<FamilyMemberOV>> findMembersLive(final String familyId) {
    final String _sql = "SELECT * FROM family_member_info where familyId=?";
    // The query object comes from a pool sized for one argument and keeps the bound familyId for
    // as long as the LiveData may re-run it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null familyId binds NULL, which equals nothing in SQL, so the LiveData then emits an empty
    // list.
    if (familyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, familyId);
    }
    // While the LiveData is observed, each committed change to family_member_info runs the
    // callable again on a background executor and posts the new list; false means the query is not
    // wrapped in a transaction of its own.
    return __db.getInvalidationTracker().createLiveData(new String[]{"family_member_info"}, false, new Callable<List<FamilyMemberOV>>() {
      @Override
      @Nullable
      public List<FamilyMemberOV> call() throws Exception {
        // false asks for the cursor as returned rather than copied into memory first, and null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name once per run, so the column order of SELECT * does not
          // matter; a missing column throws IllegalArgumentException instead of reading the wrong
          // field.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "userCountry");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfClassifyByAge = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyByAge");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
          final int _cursorIndexOfGuardianUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianUserId");
          final int _cursorIndexOfSubscribeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeContent");
          final int _cursorIndexOfSharedFitness = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFitness");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          // getCount presizes the list to the number of matching rows, e.g. four rows give
          // capacity four and no regrowth.
          final List<FamilyMemberOV> _result = new ArrayList<FamilyMemberOV>(_cursor.getCount());
          // The cursor starts before the first row, so an empty result skips the loop and returns
          // an empty list, never null.
          while(_cursor.moveToNext()) {
            final FamilyMemberOV _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpUserCountry;
            if (_cursor.isNull(_cursorIndexOfUserCountry)) {
              _tmpUserCountry = null;
            } else {
              _tmpUserCountry = _cursor.getString(_cursorIndexOfUserCountry);
            }
            final int _tmpRole;
            // role has no null branch because every write path here binds an int for it.
            _tmpRole = _cursor.getInt(_cursorIndexOfRole);
            final String _tmpClassifyByAge;
            if (_cursor.isNull(_cursorIndexOfClassifyByAge)) {
              _tmpClassifyByAge = null;
            } else {
              _tmpClassifyByAge = _cursor.getString(_cursorIndexOfClassifyByAge);
            }
            final boolean _tmpIsManager;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsManager);
            // Any nonzero stored value maps to true, so a row written as 1 reads back true and one
            // written as 0 reads back false.
            _tmpIsManager = _tmp != 0;
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final String _tmpAccountName;
            if (_cursor.isNull(_cursorIndexOfAccountName)) {
              _tmpAccountName = null;
            } else {
              _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpFamilyId;
            if (_cursor.isNull(_cursorIndexOfFamilyId)) {
              _tmpFamilyId = null;
            } else {
              _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
            }
            final boolean _tmpIsSelf;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
            _tmpIsSelf = _tmp_1 != 0;
            final String _tmpGuardianUserId;
            if (_cursor.isNull(_cursorIndexOfGuardianUserId)) {
              _tmpGuardianUserId = null;
            } else {
              _tmpGuardianUserId = _cursor.getString(_cursorIndexOfGuardianUserId);
            }
            final int _tmpSubscribeContent;
            _tmpSubscribeContent = _cursor.getInt(_cursorIndexOfSubscribeContent);
            final int _tmpSharedFitness;
            _tmpSharedFitness = _cursor.getInt(_cursorIndexOfSharedFitness);
            final String _tmpBrand;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmpBrand = null;
            } else {
              _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            }
            // Arguments follow the table's column order; swapping two String arguments would still
            // compile but put values into the wrong properties.
            _item = new FamilyMemberOV(_tmpUserId,_tmpUserCountry,_tmpRole,_tmpClassifyByAge,_tmpIsManager,_tmpAvatarUrl,_tmpAccountName,_tmpUserName,_tmpStatus,_tmpFamilyId,_tmpIsSelf,_tmpGuardianUserId,_tmpSubscribeContent,_tmpSharedFitness,_tmpBrand);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after a run; the bound query stays, since the next
          // invalidation reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is shared by every re-run of the callable, so it goes back to the pool
        // only when the callable object itself is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public void replaceMembers(final String familyId, final List<FamilyMemberOV> infos) {
    // One outer transaction around the interface's default body, so any methods of this DAO that
    // it calls nest their own transactions inside it and commit or roll back together with it.
    __db.beginTransaction();
    try {
      // The default body is reached through DefaultImpls, passing this object so its calls land on
      // the implementations in this class.
      FamilyMemberDao.DefaultImpls.replaceMembers(FamilyMemberDaoImpl.this, familyId, infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes rows of every family; after commit the observed LiveData queries above see the
      // table change and re-run, e.g. a count becomes 0.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByFamilyId(final String familyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFamilyId.acquire();
    int _argIndex = 1;
    // As with deleteByUserId, a null familyId binds NULL and deletes nothing.
    if (familyId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, familyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFamilyId.release(_stmt);
    }
  }

  @Override
  public List<FamilyMemberOV> findNonSelfMembers(final String familyId) {
    // isSelf != 1 keeps rows stored with 0; since writes here only ever store 0 or 1, this is the
    // complement of the isSelf = 1 filter in findSelfMember for the same family.
    final String _sql = "SELECT * FROM family_member_info where familyId=? and isSelf != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (familyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, familyId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs once on the calling thread and blocks it until the rows are read, unlike the LiveData
    // queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "userCountry");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfClassifyByAge = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyByAge");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfGuardianUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianUserId");
      final int _cursorIndexOfSubscribeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeContent");
      final int _cursorIndexOfSharedFitness = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFitness");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      // Presized from the row count exactly as in findMembersLive; an empty result still yields an
      // empty list.
      final List<FamilyMemberOV> _result = new ArrayList<FamilyMemberOV>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FamilyMemberOV _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpUserCountry;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUserCountry = null;
        } else {
          _tmpUserCountry = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpClassifyByAge;
        if (_cursor.isNull(_cursorIndexOfClassifyByAge)) {
          _tmpClassifyByAge = null;
        } else {
          _tmpClassifyByAge = _cursor.getString(_cursorIndexOfClassifyByAge);
        }
        final boolean _tmpIsManager;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManager);
        _tmpIsManager = _tmp != 0;
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpFamilyId;
        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
          _tmpFamilyId = null;
        } else {
          _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
        }
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        final String _tmpGuardianUserId;
        if (_cursor.isNull(_cursorIndexOfGuardianUserId)) {
          _tmpGuardianUserId = null;
        } else {
          _tmpGuardianUserId = _cursor.getString(_cursorIndexOfGuardianUserId);
        }
        final int _tmpSubscribeContent;
        _tmpSubscribeContent = _cursor.getInt(_cursorIndexOfSubscribeContent);
        final int _tmpSharedFitness;
        _tmpSharedFitness = _cursor.getInt(_cursorIndexOfSharedFitness);
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        }
        _item = new FamilyMemberOV(_tmpUserId,_tmpUserCountry,_tmpRole,_tmpClassifyByAge,_tmpIsManager,_tmpAvatarUrl,_tmpAccountName,_tmpUserName,_tmpStatus,_tmpFamilyId,_tmpIsSelf,_tmpGuardianUserId,_tmpSubscribeContent,_tmpSharedFitness,_tmpBrand);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this query object serves a single run, so it goes back to the
      // pool as soon as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public void runInTransaction() {
    // Same pattern as replaceMembers: the interface's default body runs inside one transaction and
    // is committed only if it returns normally.
    __db.beginTransaction();
    try {
      FamilyMemberDao.DefaultImpls.runInTransaction(FamilyMemberDaoImpl.this);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FamilyMemberOV findSelfMember(final String familyId) {
    // There is no ORDER BY, so if several rows of one family hold isSelf = 1, which one comes
    // first is not fixed by the query; only that first row is read.
    final String _sql = "select * from family_member_info where isSelf = 1 and familyId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (familyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, familyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "userCountry");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfClassifyByAge = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyByAge");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfGuardianUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianUserId");
      final int _cursorIndexOfSubscribeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeContent");
      final int _cursorIndexOfSharedFitness = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFitness");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final FamilyMemberOV _result;
      // moveToFirst is false on an empty result, so the method returns null when the family has no
      // self row or familyId is null.
      if (_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpUserCountry;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUserCountry = null;
        } else {
          _tmpUserCountry = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpClassifyByAge;
        if (_cursor.isNull(_cursorIndexOfClassifyByAge)) {
          _tmpClassifyByAge = null;
        } else {
          _tmpClassifyByAge = _cursor.getString(_cursorIndexOfClassifyByAge);
        }
        final boolean _tmpIsManager;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManager);
        _tmpIsManager = _tmp != 0;
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpFamilyId;
        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
          _tmpFamilyId = null;
        } else {
          _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
        }
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        final String _tmpGuardianUserId;
        if (_cursor.isNull(_cursorIndexOfGuardianUserId)) {
          _tmpGuardianUserId = null;
        } else {
          _tmpGuardianUserId = _cursor.getString(_cursorIndexOfGuardianUserId);
        }
        final int _tmpSubscribeContent;
        _tmpSubscribeContent = _cursor.getInt(_cursorIndexOfSubscribeContent);
        final int _tmpSharedFitness;
        _tmpSharedFitness = _cursor.getInt(_cursorIndexOfSharedFitness);
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        }
        _result = new FamilyMemberOV(_tmpUserId,_tmpUserCountry,_tmpRole,_tmpClassifyByAge,_tmpIsManager,_tmpAvatarUrl,_tmpAccountName,_tmpUserName,_tmpStatus,_tmpFamilyId,_tmpIsSelf,_tmpGuardianUserId,_tmpSubscribeContent,_tmpSharedFitness,_tmpBrand);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FamilyMemberOV> findMembers(final String familyId) {
    // Same filter as findMembersLive, but read once on the calling thread and returned directly.
    final String _sql = "SELECT * FROM family_member_info where familyId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (familyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, familyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "userCountry");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfClassifyByAge = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyByAge");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfGuardianUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianUserId");
      final int _cursorIndexOfSubscribeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeContent");
      final int _cursorIndexOfSharedFitness = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFitness");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      // Presizing follows the row count, e.g. a family with two stored members gives a list of
      // capacity two.
      final List<FamilyMemberOV> _result = new ArrayList<FamilyMemberOV>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FamilyMemberOV _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpUserCountry;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUserCountry = null;
        } else {
          _tmpUserCountry = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpClassifyByAge;
        if (_cursor.isNull(_cursorIndexOfClassifyByAge)) {
          _tmpClassifyByAge = null;
        } else {
          _tmpClassifyByAge = _cursor.getString(_cursorIndexOfClassifyByAge);
        }
        final boolean _tmpIsManager;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManager);
        _tmpIsManager = _tmp != 0;
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpFamilyId;
        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
          _tmpFamilyId = null;
        } else {
          _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
        }
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        final String _tmpGuardianUserId;
        if (_cursor.isNull(_cursorIndexOfGuardianUserId)) {
          _tmpGuardianUserId = null;
        } else {
          _tmpGuardianUserId = _cursor.getString(_cursorIndexOfGuardianUserId);
        }
        final int _tmpSubscribeContent;
        _tmpSubscribeContent = _cursor.getInt(_cursorIndexOfSubscribeContent);
        final int _tmpSharedFitness;
        _tmpSharedFitness = _cursor.getInt(_cursorIndexOfSharedFitness);
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        }
        _item = new FamilyMemberOV(_tmpUserId,_tmpUserCountry,_tmpRole,_tmpClassifyByAge,_tmpIsManager,_tmpAvatarUrl,_tmpAccountName,_tmpUserName,_tmpStatus,_tmpFamilyId,_tmpIsSelf,_tmpGuardianUserId,_tmpSubscribeContent,_tmpSharedFitness,_tmpBrand);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> countMembersLive(final String familyId) {
    // Counts rows for one family and, like findMembersLive, re-runs whenever the table changes
    // while observed.
    final String _sql = "SELECT count(*) FROM family_member_info where familyId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (familyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, familyId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"family_member_info"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) yields exactly one row even when nothing matches, so a family with no
          // members, or a null familyId, posts 0 rather than null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Column 0 is the only column of the result, the count itself.
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on finalization for the same reason as in findMembersLive: every re-run
        // reuses this bound query.
        _statement.release();
      }
    });
  }

  @Override
  public FamilyMemberOV findByUserId(final String userId) {
    // limit 1 stops the query after the first match, so at most one row is read even if several
    // rows shared a userId.
    final String _sql = "select * from family_member_info where userId=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "userCountry");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfClassifyByAge = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyByAge");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "isManager");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
      final int _cursorIndexOfIsSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelf");
      final int _cursorIndexOfGuardianUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "guardianUserId");
      final int _cursorIndexOfSubscribeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeContent");
      final int _cursorIndexOfSharedFitness = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedFitness");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final FamilyMemberOV _result;
      // No match, including a null userId, leaves the cursor empty and the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpUserCountry;
        if (_cursor.isNull(_cursorIndexOfUserCountry)) {
          _tmpUserCountry = null;
        } else {
          _tmpUserCountry = _cursor.getString(_cursorIndexOfUserCountry);
        }
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final String _tmpClassifyByAge;
        if (_cursor.isNull(_cursorIndexOfClassifyByAge)) {
          _tmpClassifyByAge = null;
        } else {
          _tmpClassifyByAge = _cursor.getString(_cursorIndexOfClassifyByAge);
        }
        final boolean _tmpIsManager;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManager);
        _tmpIsManager = _tmp != 0;
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpAccountName;
        if (_cursor.isNull(_cursorIndexOfAccountName)) {
          _tmpAccountName = null;
        } else {
          _tmpAccountName = _cursor.getString(_cursorIndexOfAccountName);
        }
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpFamilyId;
        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
          _tmpFamilyId = null;
        } else {
          _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
        }
        final boolean _tmpIsSelf;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelf);
        _tmpIsSelf = _tmp_1 != 0;
        final String _tmpGuardianUserId;
        if (_cursor.isNull(_cursorIndexOfGuardianUserId)) {
          _tmpGuardianUserId = null;
        } else {
          _tmpGuardianUserId = _cursor.getString(_cursorIndexOfGuardianUserId);
        }
        final int _tmpSubscribeContent;
        _tmpSubscribeContent = _cursor.getInt(_cursorIndexOfSubscribeContent);
        final int _tmpSharedFitness;
        _tmpSharedFitness = _cursor.getInt(_cursorIndexOfSharedFitness);
        final String _tmpBrand;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmpBrand = null;
        } else {
          _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        }
        _result = new FamilyMemberOV(_tmpUserId,_tmpUserCountry,_tmpRole,_tmpClassifyByAge,_tmpIsManager,_tmpAvatarUrl,_tmpAccountName,_tmpUserName,_tmpStatus,_tmpFamilyId,_tmpIsSelf,_tmpGuardianUserId,_tmpSubscribeContent,_tmpSharedFitness,_tmpBrand);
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
   * Returns the shared immutable empty list, so callers cannot add to it and every call hands back
   * the same instance.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
