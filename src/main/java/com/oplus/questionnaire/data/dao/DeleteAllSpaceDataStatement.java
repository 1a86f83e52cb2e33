/*
 * Shared compiled statement that deletes every row of spaceData. It takes no arguments and is
 * reused through acquire and release.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllSpaceDataStatement extends SharedSQLiteStatement {
  public DeleteAllSpaceDataStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM spaceData";
  }
}
