/*
 * Supplies the SQL for a shared, reusable statement that deletes every ignoredRecord row. The
 * ignored-service DAO uses it for its bulk delete.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class IgnoredDeleteStatement extends SharedSQLiteStatement {
  public IgnoredDeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM ignoredRecord";
    return query;
  }
}
