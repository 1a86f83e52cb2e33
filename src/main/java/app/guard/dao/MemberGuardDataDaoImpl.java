/*
 * Keeps GuardDataOV records in the member_guard_data table; each record is four nullable strings:
 * userId, familyId, type and jsonData. The constructor prepares one insertion adapter and two
 * reusable delete statements, all bound to the same database. The writes (insert,
 * deleteByUserAndFamily and deleteAll) are blocking, and each runs in its own transaction. The two
 * finders are coroutine queries that Room runs on its executor, suspending the caller until rows
 * are mapped. A (userId, familyId) pair selects a group of rows; findByUserFamilyType narrows that
 * group by type and returns only the first match.
 */
package app.guard.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.melrelio.common.groupmanager.data.GuardDataOV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class MemberGuardDataDaoImpl implements MemberGuardDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<GuardDataOV> insertionAdapter;

    /**
     * The statement is compiled once and handed out by acquire. Each caller gives it back with
     * release in finally, so the next call can reuse the same compiled statement.
     */
    private final SharedSQLiteStatement deleteByKeyStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public MemberGuardDataDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Every column is bound as text, or as NULL when the getter returns null. OR REPLACE
        // removes a row that conflicts on a uniqueness constraint and inserts the new one in its
        // place.
        this.insertionAdapter = new EntityInsertionAdapter<GuardDataOV>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `member_guard_data` (`userId`,`familyId`,`type`,`jsonData`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, GuardDataOV value) {
                if (value.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUserId());
                }
                if (value.getFamilyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getFamilyId());
                }
                if (value.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getType());
                }
                if (value.getJsonData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getJsonData());
                }
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Binding NULL to either placeholder deletes nothing, because equality with NULL
                // is never true in SQL.
                final String _query = "delete from member_guard_data where userId=? and familyId=?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table is cleared.
                final String _query = "delete from  member_guard_data";
                return _query;
            }
        };
    }

    @Override
    public void deleteAll() {
        // Room throws if this blocking call happens inside a coroutine transaction.
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends.
        // This returns it to the shared slot even if the delete throws and rolls back.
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

    @Override
    public Object findByUserAndFamily(final String userId, final String familyId,
            Continuation<? super List<GuardDataOV>> continuation) {
        final String _sql = "SELECT * FROM member_guard_data WHERE userId=? AND familyId = ?";
        // The second argument sizes the pooled query's binding slots and must equal the number of
        // placeholders, which is two here.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Null arguments bind SQL NULL, which matches no row, so the list comes back empty.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (familyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, familyId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false means Room does not wrap the read in a transaction. The returned Object is
        // either the result or Kotlin's suspension marker, and the list reaches the caller through
        // the continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<GuardDataOV>>() {
            @Override
            public List<GuardDataOV> call() throws Exception {
                final Cursor _cursor = DBUtil.query(MemberGuardDataDaoImpl.this.database, _statement, false, null);
                try {
                    // Column indexes are looked up once by name before the loop. A missing column
                    // throws immediately instead of yielding a wrong index.
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
                    // The list is presized to the row count. No matching rows gives an empty list,
                    // never null.
                    final List<GuardDataOV> _result = new ArrayList<GuardDataOV>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final GuardDataOV _item;
                        final String _tmpUserId;
                        // Each cell is checked with isNull before getString, so a NULL column maps
                        // to a null field on the item.
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpFamilyId;
                        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
                            _tmpFamilyId = null;
                        } else {
                            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpJsonData;
                        if (_cursor.isNull(_cursorIndexOfJsonData)) {
                            _tmpJsonData = null;
                        } else {
                            _tmpJsonData = _cursor.getString(_cursorIndexOfJsonData);
                        }
                        _item = new GuardDataOV(_tmpUserId,_tmpFamilyId,_tmpType,_tmpJsonData);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Releasing in finally returns the pooled query even when mapping throws. The
                    // query object must not be touched after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public void insert(final GuardDataOV guardData) {
        // If the insert throws, setTransactionSuccessful never runs and endTransaction rolls the
        // write back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(guardData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUserAndFamily(final String userId, final String familyId) {
        this.database.assertNotSuspendingTransaction();
        // The arguments are bound after acquire and before the transaction begins. For example,
        // userId "u1" with a null familyId binds NULL and removes no rows.
        final SupportSQLiteStatement _stmt = this.deleteByKeyStatement.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (familyId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, familyId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The release follows endTransaction in the same finally, so the shared statement is
            // freed on both success and failure.
            this.deleteByKeyStatement.release(_stmt);
        }
    }

    @Override
    public Object findByUserFamilyType(final String userId, final String familyId,
            final String type, Continuation<? super GuardDataOV> continuation) {
        // This uses the same pair as findByUserAndFamily, narrowed by type.
        final String _sql = "SELECT * FROM member_guard_data WHERE userId=? AND familyId = ? AND type = ?";
        // Three placeholders need three binding slots, filled in order as userId, familyId, then
        // type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (familyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, familyId);
        }
        _argIndex = 3;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<GuardDataOV>() {
            @Override
            public GuardDataOV call() throws Exception {
                final Cursor _cursor = DBUtil.query(MemberGuardDataDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "jsonData");
                    final GuardDataOV _result;
                    // Only the first matching row is turned into a GuardDataOV. No match yields
                    // null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpFamilyId;
                        if (_cursor.isNull(_cursorIndexOfFamilyId)) {
                            _tmpFamilyId = null;
                        } else {
                            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpJsonData;
                        if (_cursor.isNull(_cursorIndexOfJsonData)) {
                            _tmpJsonData = null;
                        } else {
                            _tmpJsonData = _cursor.getString(_cursorIndexOfJsonData);
                        }
                        _result = new GuardDataOV(_tmpUserId,_tmpFamilyId,_tmpType,_tmpJsonData);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because no Room type converters are needed here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
