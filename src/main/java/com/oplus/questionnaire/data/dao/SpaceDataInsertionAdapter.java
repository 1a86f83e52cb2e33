/*
 * Writes a SpaceDataEntity as one row of spaceData. The base adapter supplies the reusable
 * statement and calls bind for each entity before executing it.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

public final class SpaceDataInsertionAdapter extends EntityInsertionAdapter<SpaceDataEntity> {
  public SpaceDataInsertionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // If the row conflicts with an existing row on a unique constraint, SQLite deletes the old row
    // and inserts this one. Re-inserting therefore overwrites instead of failing.
    return "INSERT OR REPLACE INTO `spaceData` (`serviceId`,`moduleId`,`timestamp`,`version`,`spaceType`,`spaceCode`,`priority`,`contentInfo`,`contentTypeId`,`antifatigueExposureMax`,`cornerRadius`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, SpaceDataEntity entity) {
    // Placeholder indices are 1-based and follow the column list above. Nullable String getters
    // are bound with bindNull, because bindString rejects null.
    statement.bindLong(1, entity.getServiceId());
    if (entity.getModuleId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getModuleId());
    }
    if (entity.getTimestamp() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getTimestamp());
    }
    statement.bindLong(4, entity.getVersion());
    if (entity.getSpaceType() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getSpaceType());
    }
    if (entity.getSpaceCode() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getSpaceCode());
    }
    statement.bindLong(7, entity.getPriority());
    if (entity.getContentInfo() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getContentInfo());
    }
    statement.bindLong(9, entity.getContentTypeId());
    statement.bindLong(10, entity.getAntifatigueExposureMax());
    // The float cornerRadius is widened to double for binding, and the readers get it back with
    // getFloat.
    statement.bindDouble(11, entity.getCornerRadius());
  }
}
