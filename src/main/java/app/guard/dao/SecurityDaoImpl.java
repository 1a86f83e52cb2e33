/*
 * Holds Security records in the security table; each record is an id plus two URL strings, and the
 * class reads back a single record. All three operations are blocking. insert and deleteAll each
 * wrap their write in a transaction, and findSecurity returns one row, or null when the table is
 * empty. The table itself can hold many rows, and findSecurity's LIMIT 1 has no ORDER BY to fix
 * which row comes back.
 */
package app.guard.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.melrelio.common.database.entity.Security;

import java.util.Collections;
import java.util.List;

public final class SecurityDaoImpl implements SecurityDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<Security> insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public SecurityDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Each string is bound as text, or as NULL when it is null. OR REPLACE deletes a row that
        // conflicts on a uniqueness constraint before inserting this one.
        this.insertionAdapter = new EntityInsertionAdapter<Security>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `security` (`id`,`securityHomeUrl`,`securityAllUrl`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Security value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getSecurityHomeUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSecurityHomeUrl());
                }
                if (value.getSecurityAllUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSecurityAllUrl());
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "delete from security";
                return _query;
            }
        };
    }

    @Override
    public Security findSecurity() {
        // LIMIT 1 without ORDER BY lets SQLite choose which row is first when several exist.
        final String _sql = "select * from security limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws if this blocking read happens inside a coroutine transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Each lookup throws if the result lacks the named column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSecurityHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "securityHomeUrl");
            final int _cursorIndexOfSecurityAllUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "securityAllUrl");
            final Security _result;
            // No row means null, not an exception. Otherwise each NULL cell becomes a null field.
            if (_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpSecurityHomeUrl;
                if (_cursor.isNull(_cursorIndexOfSecurityHomeUrl)) {
                    _tmpSecurityHomeUrl = null;
                } else {
                    _tmpSecurityHomeUrl = _cursor.getString(_cursorIndexOfSecurityHomeUrl);
                }
                final String _tmpSecurityAllUrl;
                if (_cursor.isNull(_cursorIndexOfSecurityAllUrl)) {
                    _tmpSecurityAllUrl = null;
                } else {
                    _tmpSecurityAllUrl = _cursor.getString(_cursorIndexOfSecurityAllUrl);
                }
                _result = new Security(_tmpId,_tmpSecurityHomeUrl,_tmpSecurityAllUrl);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing and releasing in finally return the pooled query even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(final Security security) {
        this.database.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(security);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared delete statement is acquired before the transaction and released in finally
        // after it ends, so it is freed on both commit and rollback.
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
     * Returns an empty list because this DAO needs no Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
