/*
 * Declares Room access to ignoredRecord. Callers can look up one service's records, list every
 * stored service id, clear the table, or insert one record that replaces any conflicting row.
 */
package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

import java.util.List;

@Dao
public interface IgnoredServiceDao {

    /**
     * Returns a list, which is empty when nothing matches.
     */
    @Query("SELECT * FROM ignoredRecord WHERE serviceId == :serviceId")
    List<IgnoredRecord> getIgnoredServiceByServiceId(int serviceId);

    @Query("SELECT serviceId FROM ignoredRecord")
    List<Integer> getAllIgnoredServiceId();

    @Query("DELETE FROM ignoredRecord")
    void deleteAllIgnoredData();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertIgnoredService(IgnoredRecord ignoredRecord);
}
