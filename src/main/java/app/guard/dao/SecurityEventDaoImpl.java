/*
 * Reads and deletes rows of the security_event table through Room, mapping them to SecurityVO
 * records. The constructor prepares two statements tied to the given database: a delete keyed on
 * _id, which deleteList runs inside one transaction, and an update of uploadStatus by _id.
 * findPendingUpload runs a raw select, maps every column of each matched row into a SecurityVO,
 * and closes its cursor and releases its query whether it returns or throws. Column names in the
 * SQL and in the mapping must match the table, or the lookups throw.
 */
package app.guard.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.melrelio.common.database.entity.SecurityVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SecurityEventDaoImpl implements SecurityEventDao {

    /**
     * Owning database; every statement below is compiled against it, and all reads and
     * transactions go through it.
     */
    private final RoomDatabase database;

    /**
     * Deletes one row per entity by binding that entity's _id to the single placeholder; it runs
     * once for each element of a list.
     */
    private final EntityDeletionOrUpdateAdapter<SecurityVO> deleteAdapter;

    /**
     * Reusable statement whose first placeholder takes the new uploadStatus and whose second takes
     * the _id of the row to change.
     */
    private final SharedSQLiteStatement updateStatement;

    public SecurityEventDaoImpl(RoomDatabase database) {
        this.database = database;
        deleteAdapter = new EntityDeletionOrUpdateAdapter<SecurityVO>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SecurityVO entity) {
                // A null id binds SQL NULL, and since _id = NULL is never true, such an entity
                // deletes nothing rather than failing.
                if (entity.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.get_id());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `security_event` WHERE `_id` = ?";
            }
        };
        updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE security_event set uploadStatus = ? where _id= ?";
            }
        };
    }

    @Override
    public void deleteList(List<SecurityVO> delList) {
        // Room check that this blocking call is not made from within a suspending transaction.
        database.assertNotSuspendingTransaction();
        // One transaction wraps the whole list, so either every delete commits or, if any throws,
        // none do; endTransaction in finally rolls back unless setTransactionSuccessful was
        // reached.
        database.beginTransaction();
        try {
            deleteAdapter.handleMultiple(delList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<SecurityVO> findPendingUpload() {
        // Selects rows with a nonzero uploadStatus; rows where it is NULL are not matched either,
        // because NULL <> 0 is not true in SQL.
        final String _sql = "select * from security_event where uploadStatus <>0";
        // Borrows a pooled query with zero bind arguments; it has to be released after use, which
        // the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // Plain cursor, not copied into memory and with no cancellation signal, so it has to be
        // closed here.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each column index is looked up once by name before the loop; a missing column throws
            // instead of reading the wrong field. The integer _id and the text id are separate
            // columns and are kept apart.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
            final int _cursorIndexOfSrcLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcLocalId");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTime");
            final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
            final int _cursorIndexOfSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfOperation = CursorUtil.getColumnIndexOrThrow(_cursor, "operation");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHandlerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "handlerUserId");
            final int _cursorIndexOfOperatorIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorIdentity");
            final int _cursorIndexOfOperateFromVirtual = CursorUtil.getColumnIndexOrThrow(_cursor, "operateFromVirtual");
            final int _cursorIndexOfSrcSecurityVO = CursorUtil.getColumnIndexOrThrow(_cursor, "srcSecurityVO");
            final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadStatus");
            // Sized to the row count so the list does not grow while filling; an empty result
            // gives an empty list, never null.
            final List<SecurityVO> _result = new ArrayList<SecurityVO>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SecurityVO _item;
                final Integer _tmpId;
                // Nullable columns are checked with isNull and mapped to null; the primitive
                // columns such as eventTime and eventType are read with no null check.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getInt(_cursorIndexOfId);
                }
                final String _tmpId_1;
                if (_cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                } else {
                    _tmpId_1 = _cursor.getString(_cursorIndexOfId_1);
                }
                final String _tmpLocalId;
                if (_cursor.isNull(_cursorIndexOfLocalId)) {
                    _tmpLocalId = null;
                } else {
                    _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                }
                final String _tmpSrcLocalId;
                if (_cursor.isNull(_cursorIndexOfSrcLocalId)) {
                    _tmpSrcLocalId = null;
                } else {
                    _tmpSrcLocalId = _cursor.getString(_cursorIndexOfSrcLocalId);
                }
                final long _tmpEventTime;
                _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                final int _tmpEventType;
                _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                final int _tmpCategory;
                _tmpCategory = _cursor.getInt(_cursorIndexOfCategory);
                final String _tmpSource;
                if (_cursor.isNull(_cursorIndexOfSource)) {
                    _tmpSource = null;
                } else {
                    _tmpSource = _cursor.getString(_cursorIndexOfSource);
                }
                final String _tmpSourceName;
                if (_cursor.isNull(_cursorIndexOfSourceName)) {
                    _tmpSourceName = null;
                } else {
                    _tmpSourceName = _cursor.getString(_cursorIndexOfSourceName);
                }
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                final int _tmpOperation;
                _tmpOperation = _cursor.getInt(_cursorIndexOfOperation);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpHandlerUserId;
                if (_cursor.isNull(_cursorIndexOfHandlerUserId)) {
                    _tmpHandlerUserId = null;
                } else {
                    _tmpHandlerUserId = _cursor.getString(_cursorIndexOfHandlerUserId);
                }
                final int _tmpOperatorIdentity;
                _tmpOperatorIdentity = _cursor.getInt(_cursorIndexOfOperatorIdentity);
                final Integer _tmpOperateFromVirtual;
                if (_cursor.isNull(_cursorIndexOfOperateFromVirtual)) {
                    _tmpOperateFromVirtual = null;
                } else {
                    _tmpOperateFromVirtual = _cursor.getInt(_cursorIndexOfOperateFromVirtual);
                }
                final String _tmpSrcSecurityVO;
                if (_cursor.isNull(_cursorIndexOfSrcSecurityVO)) {
                    _tmpSrcSecurityVO = null;
                } else {
                    _tmpSrcSecurityVO = _cursor.getString(_cursorIndexOfSrcSecurityVO);
                }
                final Integer _tmpUploadStatus;
                if (_cursor.isNull(_cursorIndexOfUploadStatus)) {
                    _tmpUploadStatus = null;
                } else {
                    _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
                }
                // Arguments follow the SecurityVO constructor's parameter order, so a new or
                // reordered column has to be changed in both places.
                _item = new SecurityVO(_tmpId,_tmpId_1,_tmpLocalId,_tmpSrcLocalId,_tmpEventTime,_tmpEventType,_tmpCategory,_tmpSource,_tmpSourceName,_tmpDescription,_tmpOperation,_tmpStatus,_tmpHandlerUserId,_tmpOperatorIdentity,_tmpOperateFromVirtual,_tmpSrcSecurityVO,_tmpUploadStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing and release happen on normal return and on exceptions alike, including a
            // missing-column throw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because the mapped fields need no Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
