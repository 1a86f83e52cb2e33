/*
 * Stores and reads rows of the card_expose table, each an id string and a numeric date, through
 * Room. The constructor builds one insertion adapter tied to the given database. insert uses that
 * adapter inside a blocking transaction. findCardExposeById is a coroutine query that Room runs on
 * its own executor; it suspends the caller and yields one row or null. The two methods share only
 * the database and the adapter, so no call order is needed once the object exists.
 */
package app.guard.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.CardExpose;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CardExposeDaoImpl implements CardExposeDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<CardExpose> insertionAdapter;

    public CardExposeDaoImpl(final RoomDatabase database) {
        this.database = database;
        // With INSERT OR REPLACE, SQLite deletes any existing row that clashes on a uniqueness
        // constraint and then inserts the new one, so a repeated insert overwrites the old row
        // instead of failing.
        this.insertionAdapter = new EntityInsertionAdapter<CardExpose>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `card_expose` (`id`,`date`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CardExpose value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                statement.bindLong(2, value.getDate());
            }
        };
    }

    @Override
    public void insert(final CardExpose t) {
        // Room throws here if this blocking call runs inside a coroutine transaction. If the
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(t);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object findCardExposeById(final String id,
            Continuation<? super CardExpose> continuation) {
        final String _sql = "SELECT * FROM card_expose where id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as SQL NULL, and id=NULL is never true, so a null id matches no row
        // and the call yields null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<CardExpose>() {
            @Override
            public CardExpose call() throws Exception {
                final Cursor _cursor = DBUtil.query(CardExposeDaoImpl.this.database, _statement, false, null);
                try {
                    // getColumnIndexOrThrow throws if the result lacks the column instead of
                    // returning an index of -1.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final CardExpose _result;
                    // Only the first matching row is mapped. An empty result yields null, not an
                    // exception.
                    if (_cursor.moveToFirst()) {
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final int _tmpDate;
                        _tmpDate = _cursor.getInt(_cursorIndexOfDate);
                        _result = new CardExpose(_tmpId,_tmpDate);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing and releasing in finally returns the pooled query to Room even when
                    // mapping throws. The statement must not be used after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns an empty list because this DAO needs no Room type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
