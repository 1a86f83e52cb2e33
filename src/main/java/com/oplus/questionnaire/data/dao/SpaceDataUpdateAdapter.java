/*
 * Rewrites every column of the spaceData row that matches an entity's serviceId. The base adapter
 * binds each entity in turn and counts the rows changed.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

public final class SpaceDataUpdateAdapter extends EntityDeletionOrUpdateAdapter<SpaceDataEntity> {
  public SpaceDataUpdateAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // OR ABORT makes a constraint violation cancel this statement's changes. An entity with no
    // stored row matches nothing and changes zero rows.
    return "UPDATE OR ABORT `spaceData` SET `serviceId` = ?,`moduleId` = ?,`timestamp` = ?,`version` = ?,`spaceType` = ?,`spaceCode` = ?,`priority` = ?,`contentInfo` = ?,`contentTypeId` = ?,`antifatigueExposureMax` = ?,`cornerRadius` = ? WHERE `serviceId` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, SpaceDataEntity entity) {
    // Indices 1 to 11 fill the SET list, in the same order and with the same null handling as the
    // insertion adapter.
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
    statement.bindDouble(11, entity.getCornerRadius());
    // Index 12 feeds the WHERE clause with the same serviceId, so for serviceId 5 the statement
    // sets serviceId = 5 on the row where serviceId = 5, leaving the key unchanged.
    statement.bindLong(12, entity.getServiceId());
  }
}
