/*
 * Shared compiled statement that deletes the spaceData rows whose serviceId equals its single
 * bound argument, at placeholder index 1.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteSpaceDataByServiceIdStatement extends SharedSQLiteStatement {
  public DeleteSpaceDataByServiceIdStatement(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM spaceData WHERE serviceId = ?";
  }
}
