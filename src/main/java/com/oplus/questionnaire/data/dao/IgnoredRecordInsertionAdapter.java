/*
 * Writes an IgnoredRecord's service id and timestamp into ignoredRecord with INSERT OR REPLACE, so
 * recording an existing key overwrites that row.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

public final class IgnoredRecordInsertionAdapter extends EntityInsertionAdapter<IgnoredRecord> {
  public IgnoredRecordInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `ignoredRecord` (`serviceId`,`timestamp`) VALUES (?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, IgnoredRecord value) {
    // Index 1 is serviceId and index 2 is timestamp, matching the column order in createQuery.
    statement.bindLong(1, value.getServiceId());
    statement.bindLong(2, value.getTimestamp());
  }
}
