/*
 * Stores and reads CardMemberInfo rows in the card_member_info table. Writes go through statements
 * built once in the constructor, and each write runs in its own transaction. Reads run a SELECT
 * and turn each cursor row back into a CardMemberInfo through read. bindAll is the one place that
 * maps the seven fields to statement slots, and insert and update share it, so the column order in
 * both SQL strings must match its order. Every method is blocking and first checks that it is not
 * running inside a suspending transaction.
 */
package card.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the card_member_info table, as Room 2.5.0 generates it from CardMemberDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardMemberDao_Impl implements CardMemberDao {
    // This is the database that every statement and transaction here runs against.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CardMemberInfo> __insertionAdapterOfCardMemberInfo;

    // The update adapter matches a row by cardCode in its WHERE clause.
    private final EntityDeletionOrUpdateAdapter<CardMemberInfo> __updateAdapterOfCardMemberInfo;

    // The two delete statements are shared: each call acquires one, binds it, runs it and releases
    // it for the next call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByCardCode;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Builds all four statement holders once; they are final and reused on every call, not
    // recreated.
    public CardMemberDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCardMemberInfo = new EntityInsertionAdapter<CardMemberInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE means that a new row which clashes with an existing one on a unique
                // key replaces it instead of failing, so inserting the same card twice leaves one
                // row.
                return "INSERT OR REPLACE INTO `card_member_info` (`cardCode`,`userId`,`userName`,`avatarUrl`,`familyId`,`shareScreenClick`,`videoClick`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt, final CardMemberInfo value) {
                bindAll(stmt, value);
            }
        };
        this.__updateAdapterOfCardMemberInfo = new EntityDeletionOrUpdateAdapter<CardMemberInfo>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR ABORT makes a constraint clash fail the statement. An update whose cardCode
                // matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `card_member_info` SET `cardCode` = ?,`userId` = ?,`userName` = ?,`avatarUrl` = ?,`familyId` = ?,`shareScreenClick` = ?,`videoClick` = ? WHERE `cardCode` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt, final CardMemberInfo value) {
                // Slots 1 to 7 fill the SET list in bindAll's order, and slot 8 is the WHERE key,
                // so the row is found by the same cardCode it is rewritten with.
                bindAll(stmt, value);
                stmt.bindString(8, value.getCardCode());
            }
        };
        this.__preparedStmtOfDeleteByCardCode = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM card_member_info WHERE cardCode = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM card_member_info";
            }
        };
    }

    // The slot numbers follow the column order of both SQL strings. cardCode is bound with
    // bindString and no null check, so it must be non-null, while the four text columns may be
    // null. The two click counts go in as longs.
    private static void bindAll(final SupportSQLiteStatement stmt, final CardMemberInfo value) {
        stmt.bindString(1, value.getCardCode());
        bindNullable(stmt, 2, value.getUserId());
        bindNullable(stmt, 3, value.getUserName());
        bindNullable(stmt, 4, value.getAvatarUrl());
        bindNullable(stmt, 5, value.getFamilyId());
        stmt.bindLong(6, value.getShareScreenClick());
        stmt.bindLong(7, value.getVideoClick());
    }

    // A null string is stored as SQL NULL rather than as text, so read can turn it back into null.
    private static void bindNullable(final SupportSQLiteStatement stmt, final int index, final String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(final CardMemberInfo info) {
        // Room's guard against running this blocking write inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCardMemberInfo.insert(info);
            // This is reached only if the insert did not throw; otherwise endTransaction rolls the
            // write back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final CardMemberInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows changed, and that count is dropped, so a caller cannot
            // tell whether any row matched.
            __updateAdapterOfCardMemberInfo.handle(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByCardCode(final String cardCode) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCardCode.acquire();
        // The key is bound before the transaction opens, with bindString and no null check, so
        // cardCode must be non-null.
        _stmt.bindString(1, cardCode);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The release comes after endTransaction and sits in finally, so the shared statement
            // goes back to the pool even when the delete throws.
            __preparedStmtOfDeleteByCardCode.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // This statement has no placeholders, so nothing is bound, and every row is removed in one
        // statement.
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
    public List<CardMemberInfo> getAll() {
        // The 0 is the number of bind arguments, since this query takes none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM card_member_info", 0);
        __db.assertNotSuspendingTransaction();
        // The read runs outside any transaction, and the cursor and the statement are both
        // released in the finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is sized to the row count up front; an empty table gives an empty list,
            // never null.
            final List<CardMemberInfo> _result = new ArrayList<CardMemberInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CardMemberInfo findByCardCode(final String cardCode) {
        // This returns null when no row has this cardCode.
        return findOne("SELECT * FROM card_member_info WHERE cardCode = ?", cardCode);
    }

    @Override
    public CardMemberInfo findByUserId(final String userId) {
        // userId is only read here and is not the update key, so several rows may share it. With
        // no ORDER BY, which of them comes back is up to SQLite.
        return findOne("SELECT * FROM card_member_info WHERE userId = ?", userId);
    }

    private CardMemberInfo findOne(final String sql, final String arg) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindString(1, arg);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the first row is mapped, and a cursor with no rows gives null.
            return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static CardMemberInfo read(final Cursor _cursor) {
        // Columns are looked up by name, so the SELECT * column order does not matter; a missing
        // column throws instead of returning a wrong value.
        final int _cursorIndexOfCardCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cardCode");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
        final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
        final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
        final int _cursorIndexOfShareScreenClick = CursorUtil.getColumnIndexOrThrow(_cursor, "shareScreenClick");
        final int _cursorIndexOfVideoClick = CursorUtil.getColumnIndexOrThrow(_cursor, "videoClick");
        // cardCode and the two counts are read without an isNull check, while the four nullable
        // text columns map SQL NULL back to null.
        return new CardMemberInfo(
                _cursor.getString(_cursorIndexOfCardCode),
                _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId),
                _cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName),
                _cursor.isNull(_cursorIndexOfAvatarUrl) ? null : _cursor.getString(_cursorIndexOfAvatarUrl),
                _cursor.isNull(_cursorIndexOfFamilyId) ? null : _cursor.getString(_cursorIndexOfFamilyId),
                _cursor.getInt(_cursorIndexOfShareScreenClick),
                _cursor.getInt(_cursorIndexOfVideoClick));
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The entity uses only strings and ints, so no type converters are needed.
        return Collections.emptyList();
    }
}
