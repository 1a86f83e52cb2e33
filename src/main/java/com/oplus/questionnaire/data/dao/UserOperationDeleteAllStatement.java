/*
 * Supplies the SQL that empties UserOperation; the base class compiles it once and lends it out
 * through acquire and release.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UserOperationDeleteAllStatement extends SharedSQLiteStatement {
  public UserOperationDeleteAllStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM UserOperation";
    return _query;
  }
}
