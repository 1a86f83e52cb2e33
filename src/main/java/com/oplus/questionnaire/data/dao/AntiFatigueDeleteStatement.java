/*
 * Supplies the SQL for a shared, reusable statement that deletes every antiFatigueStrategy row.
 * The DAO acquires and releases it around each clear.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AntiFatigueDeleteStatement extends SharedSQLiteStatement {
  public AntiFatigueDeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String query = "DELETE FROM antiFatigueStrategy";
    return query;
  }
}
