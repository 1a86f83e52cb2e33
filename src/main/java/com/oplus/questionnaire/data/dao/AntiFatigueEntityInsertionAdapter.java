/*
 * Writes an AntiFatigueEntity's five integer fields into antiFatigueStrategy with INSERT OR
 * REPLACE. As a result, inserting an entity whose key already exists replaces the old row instead
 * of failing.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.questionnaire.data.entity.AntiFatigueEntity;

public final class AntiFatigueEntityInsertionAdapter extends EntityInsertionAdapter<AntiFatigueEntity> {
  public AntiFatigueEntityInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `antiFatigueStrategy` (`contentTypeId`,`antiFatigueStrategyId`,`closeContinueTimeLimit`,`closeSumTimeLimit`,`invisiblePeriod`) VALUES (?,?,?,?,?)";
  }

  /**
   * The placeholder indices are 1-based and follow the column order in createQuery. Reordering one
   * without the other would store values in the wrong columns. bindLong widens each int to long.
   */
  @Override
  public final void bind(SupportSQLiteStatement statement, AntiFatigueEntity value) {
    statement.bindLong(1, value.getContentTypeId());
    statement.bindLong(2, value.getAntifatigueStrategyId());
    statement.bindLong(3, value.getCloseContinueTimeLimit());
    statement.bindLong(4, value.getCloseSumTimeLimit());
    statement.bindLong(5, value.getInvisiblePeriod());
  }
}
