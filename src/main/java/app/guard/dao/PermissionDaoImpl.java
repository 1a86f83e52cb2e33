/*
 * Manages FollowPermission rows in the permission table. Each row holds a numeric familyId, the
 * vaid and observerUserId strings, and an integer followContent that the queries treat as a set of
 * bits. Writes are blocking and each runs in its own transaction. Reads are blocking too, except
 * findByFamilyWithFlag, a coroutine query that Room runs on its executor. Deletion is keyed by
 * observer: the entity deletion adapter and deleteByObserver both remove every row whose
 * observerUserId matches, and deleteAll clears the table. The three count methods and
 * findByFamilyWithFlag each test one bit of followContent with a bitwise AND.
 */
package app.guard.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.FollowPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PermissionDaoImpl implements PermissionDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<FollowPermission> insertionAdapter;

    /**
     * Although it takes a whole entity, its query keys only on observerUserId. Deleting one
     * FollowPermission therefore removes every row that shares its observer, whatever the familyId
     * or vaid.
     */
    private final EntityDeletionOrUpdateAdapter<FollowPermission> deletionAdapter;

    /**
     * Runs the same DELETE as deletionAdapter but takes the observer id directly instead of an
     * entity.
     */
    private final SharedSQLiteStatement deleteByObserverStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public PermissionDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FollowPermission>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a uniqueness constraint get deleted and
                // replaced by the new one.
                return "INSERT OR REPLACE INTO `permission` (`familyId`,`vaid`,`observerUserId`,`followContent`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FollowPermission value) {
                // familyId and followContent are bound as integers with no null branch. Only the
                // two string columns can be written as NULL.
                statement.bindLong(1, value.getFamilyId());
                if (value.getVaid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getVaid());
                }
                if (value.getObserverUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getObserverUserId());
                }
                statement.bindLong(4, value.getFollowContent());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FollowPermission>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `permission` WHERE `observerUserId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FollowPermission value) {
                // A null observerUserId binds NULL, which matches no row, so such an entity
                // deletes nothing.
                if (value.getObserverUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getObserverUserId());
                }
            }
        };
        this.deleteByObserverStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM permission WHERE observerUserId = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM permission";
                return _query;
            }
        };
    }

    @Override
    public void deleteList(final List<FollowPermission> t) {
        // Room throws if this blocking call runs inside a coroutine transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the delete once per element within this one transaction. If any
            // delete throws, the earlier ones roll back too. A later element with an already
            // handled observer just matches no rows.
            this.deletionAdapter.handleMultiple(t);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final FollowPermission t) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Removes all rows with this entity's observerUserId, not only a row equal to the
            // entity.
            this.deletionAdapter.handle(t);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int countFlag1() {
        // A row counts when bit value 1 is set in followContent. For example, 5 (binary 101)
        // counts and 2 (binary 010) does not.
        final String _sql = "select count(*) from permission  where followContent & 1 != 0";
        // The query has no placeholders, so the pooled query is acquired with zero argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws if this blocking read happens inside a coroutine transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns exactly one row in SQL, so the 0 fallback only covers a cursor
            // without a first row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(final List<FollowPermission> permissionMembers) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The list overload inserts each element in turn within this transaction. A failure
            // partway through rolls back the earlier inserts, and an empty list writes nothing.
            this.insertionAdapter.insert(permissionMembers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<FollowPermission> findByObserver(final String observerUserId) {
        final String _sql = "select * from permission where observerUserId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null observer binds NULL and matches no rows, so the result is an empty list.
        if (observerUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, observerUserId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
            final int _cursorIndexOfVaid = CursorUtil.getColumnIndexOrThrow(_cursor, "vaid");
            final int _cursorIndexOfObserverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "observerUserId");
            final int _cursorIndexOfFollowContent = CursorUtil.getColumnIndexOrThrow(_cursor, "followContent");
            // The list is presized to the row count. No match gives an empty list, never null.
            final List<FollowPermission> _result = new ArrayList<FollowPermission>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FollowPermission _item;
                final long _tmpFamilyId;
                _tmpFamilyId = _cursor.getLong(_cursorIndexOfFamilyId);
                final String _tmpVaid;
                if (_cursor.isNull(_cursorIndexOfVaid)) {
                    _tmpVaid = null;
                } else {
                    _tmpVaid = _cursor.getString(_cursorIndexOfVaid);
                }
                final String _tmpObserverUserId;
                // NULL string cells map to null fields. familyId and followContent are read
                // straight as numbers.
                if (_cursor.isNull(_cursorIndexOfObserverUserId)) {
                    _tmpObserverUserId = null;
                } else {
                    _tmpObserverUserId = _cursor.getString(_cursorIndexOfObserverUserId);
                }
                final int _tmpFollowContent;
                _tmpFollowContent = _cursor.getInt(_cursorIndexOfFollowContent);
                _item = new FollowPermission(_tmpFamilyId,_tmpVaid,_tmpObserverUserId,_tmpFollowContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object findByFamilyWithFlag(final long familyId,
            Continuation<? super List<FollowPermission>> continuation) {
        // Keeps rows of one family whose followContent has bit value 2 set. For example, 6 (binary
        // 110) matches and 5 (binary 101) does not.
        final String _sql = "SELECT * FROM permission WHERE followContent & 2 != 0 AND familyId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // familyId is a primitive long, so there is no null branch here.
        _statement.bindLong(_argIndex, familyId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false means no wrapping transaction. The list is delivered through the
        // continuation once Room's executor finishes the read.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<FollowPermission>>() {
            @Override
            public List<FollowPermission> call() throws Exception {
                final Cursor _cursor = DBUtil.query(PermissionDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
                    final int _cursorIndexOfVaid = CursorUtil.getColumnIndexOrThrow(_cursor, "vaid");
                    final int _cursorIndexOfObserverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "observerUserId");
                    final int _cursorIndexOfFollowContent = CursorUtil.getColumnIndexOrThrow(_cursor, "followContent");
                    final List<FollowPermission> _result = new ArrayList<FollowPermission>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final FollowPermission _item;
                        final long _tmpFamilyId;
                        _tmpFamilyId = _cursor.getLong(_cursorIndexOfFamilyId);
                        final String _tmpVaid;
                        if (_cursor.isNull(_cursorIndexOfVaid)) {
                            _tmpVaid = null;
                        } else {
                            _tmpVaid = _cursor.getString(_cursorIndexOfVaid);
                        }
                        final String _tmpObserverUserId;
                        if (_cursor.isNull(_cursorIndexOfObserverUserId)) {
                            _tmpObserverUserId = null;
                        } else {
                            _tmpObserverUserId = _cursor.getString(_cursorIndexOfObserverUserId);
                        }
                        final int _tmpFollowContent;
                        _tmpFollowContent = _cursor.getInt(_cursorIndexOfFollowContent);
                        _item = new FollowPermission(_tmpFamilyId,_tmpVaid,_tmpObserverUserId,_tmpFollowContent);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Releasing in finally returns the pooled query to Room whether the mapping
                    // succeeds or throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public int countFlag2() {
        // This is countFlag1 with bit value 2. A row with followContent 3 (binary 011) is counted
        // by both methods.
        final String _sql = "select count(*) from permission  where followContent & 2 != 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and given back in finally once the
        // transaction has ended.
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
    public List<FollowPermission> findAll() {
        // No filter is applied, so every row is mapped. An empty table yields an empty list.
        final String _sql = "select * from permission";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
            final int _cursorIndexOfVaid = CursorUtil.getColumnIndexOrThrow(_cursor, "vaid");
            final int _cursorIndexOfObserverUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "observerUserId");
            final int _cursorIndexOfFollowContent = CursorUtil.getColumnIndexOrThrow(_cursor, "followContent");
            final List<FollowPermission> _result = new ArrayList<FollowPermission>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FollowPermission _item;
                final long _tmpFamilyId;
                _tmpFamilyId = _cursor.getLong(_cursorIndexOfFamilyId);
                final String _tmpVaid;
                if (_cursor.isNull(_cursorIndexOfVaid)) {
                    _tmpVaid = null;
                } else {
                    _tmpVaid = _cursor.getString(_cursorIndexOfVaid);
                }
                final String _tmpObserverUserId;
                if (_cursor.isNull(_cursorIndexOfObserverUserId)) {
                    _tmpObserverUserId = null;
                } else {
                    _tmpObserverUserId = _cursor.getString(_cursorIndexOfObserverUserId);
                }
                final int _tmpFollowContent;
                _tmpFollowContent = _cursor.getInt(_cursorIndexOfFollowContent);
                _item = new FollowPermission(_tmpFamilyId,_tmpVaid,_tmpObserverUserId,_tmpFollowContent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countFlag4() {
        // This counts rows with bit value 4 set. followContent values 4 to 7 are counted; 0 to 3
        // are not.
        final String _sql = "select count(*) from permission  where followContent & 4 != 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByObserver(final String userId) {
        this.database.assertNotSuspendingTransaction();
        // The id is bound before the transaction begins. A null userId binds NULL and so deletes
        // nothing.
        final SupportSQLiteStatement _stmt = this.deleteByObserverStatement.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The release happens after endTransaction, so the shared statement is freed on both
            // commit and rollback.
            this.deleteByObserverStatement.release(_stmt);
        }
    }

    @Override
    public void insert(final FollowPermission permissionMember) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the insert throws, the transaction ends without being marked successful and the
            // write is rolled back.
            this.insertionAdapter.insert(permissionMember);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns an empty list because no Room type converters are needed here.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
