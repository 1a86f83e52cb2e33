/*
 * Deletes one spaceData row per entity, matching only on serviceId.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

public final class SpaceDataDeletionAdapter extends EntityDeletionOrUpdateAdapter<SpaceDataEntity> {
  public SpaceDataDeletionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `spaceData` WHERE `serviceId` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, SpaceDataEntity entity) {
    // Only serviceId is bound, to the sole placeholder, so two entities with the same serviceId
    // but different fields delete the same row.
    statement.bindLong(1, entity.getServiceId());
  }
}
