/*
 * Declares Room access to spaceData. It offers ordered reads, a Flow that emits the
 * lowest-priority rows again whenever the table changes, a lookup by service id, bulk insert and
 * update, and four kinds of delete.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface SpaceDataDao {

    /**
     * Rows are sorted by ascending priority and, within each priority, newest timestamp first. For
     * example, all priority-1 rows come before priority-2 rows.
     */
    @Query("SELECT * FROM spaceData ORDER BY priority, timestamp DESC")
    List<SpaceDataEntity> getAllSpaceData();

    /**
     * Only rows tied for the smallest priority value are emitted. For example, priorities 2, 2 and
     * 5 give the two priority-2 rows, newest first.
     */
    @Query("SELECT * FROM spaceData WHERE priority = (SELECT MIN(priority) FROM spaceData) ORDER BY timestamp DESC")
    Flow<List<SpaceDataEntity>> getSpaceDataNeedToShowFlow();

    @Query("SELECT * FROM spaceData WHERE serviceId == :serviceId")
    SpaceDataEntity getSpaceDataByServiceId(int serviceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertSpaceDataList(List<SpaceDataEntity> spaceDataList);

    /**
     * Rows are matched by primary key, and the method returns how many rows were actually updated.
     */
    @Update
    int updateSpaceData(List<SpaceDataEntity> spaceDataList);

    @Delete
    void deleteSpaceData(SpaceDataEntity spaceDataEntity);

    @Query("DELETE FROM spaceData")
    void deleteAllSpaceData();

    @Query("DELETE FROM spaceData WHERE serviceId = :serviceId")
    void deleteSpaceDataByServiceId(int serviceId);

    /**
     * Deletes every row whose serviceId is absent from the list. An empty list makes NOT IN true
     * for every row, so the whole table is cleared.
     */
    @Query("DELETE FROM spaceData WHERE serviceId NOT IN (:servicesIdList)")
    void deleteSpaceDataNotInServiceIdList(List<Integer> servicesIdList);
}
