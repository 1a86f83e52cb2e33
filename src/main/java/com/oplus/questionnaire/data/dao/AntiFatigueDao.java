/*
 * Declares Room access to the antiFatigueStrategy table. Callers can read every strategy or the
 * one for a content type, bulk insert strategies with replacement on key conflict, or empty the
 * table.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.oplus.questionnaire.data.entity.AntiFatigueEntity;

import java.util.List;

@Dao
public interface AntiFatigueDao {

    @Query("SELECT * FROM antiFatigueStrategy")
    List<AntiFatigueEntity> getAllAntiFatigueStrategy();

    /**
     * Returns null when no row has this content type.
     */
    @Query("SELECT * FROM antiFatigueStrategy WHERE contentTypeId == :contentTypeId")
    AntiFatigueEntity getAntiFatigueStrategyByContentType(int contentTypeId);

    /**
     * Returns one row id per entity, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAntiFatigueStrategy(List<AntiFatigueEntity> antiFatigueEntityList);

    @Query("DELETE FROM antiFatigueStrategy")
    void clearAntiFatigueStrategy();
}
