/*
 * Builds and fills the insert statement used by insertUserOperation. Fields bind to placeholders 1
 * to 6 in the order of the column list. With OR IGNORE, a conflicting row is dropped without
 * error.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.UserOperationEntity;

public final class UserOperationInsertionAdapter extends EntityInsertionAdapter<UserOperationEntity> {
  public UserOperationInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR IGNORE INTO `userOperation` (`id`,`serviceId`,`contentType`,`operationType`,`timestamp`,`timestampReadable`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, UserOperationEntity dataClass) {
    // A null id binds SQL NULL; calling bindLong with it would fail when unboxing.
    if (dataClass.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, dataClass.getId());
    }
    statement.bindLong(2, dataClass.getServiceId());
    statement.bindLong(3, dataClass.getContentType());
    statement.bindLong(4, dataClass.getOperationType());
    statement.bindLong(5, dataClass.getTimestamp());
    // Null readable text is stored as NULL, matching the null check in the DAO's read path.
    if (dataClass.getTimestampReadable() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, dataClass.getTimestampReadable());
    }
  }
}
