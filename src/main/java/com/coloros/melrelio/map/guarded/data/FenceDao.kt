/*
 * Room data-access interface for the Fence table of LocationFenceInfo rows, which can be read in
 * full, by observer or by source id. Inserts replace any row with the same sourceFenceId primary
 * key, so insertFence works as an upsert, while update and delete match rows by that key.
 */
package com.coloros.melrelio.map.guarded.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FenceDao {

    @Query("select * from Fence")
    fun getAllFences(): List<LocationFenceInfo>

    /**
     * 根据userId查询围栏
     */
    @Query("select * from  Fence where observerUserId = :observerUserId")
    fun getFencesByObserver(observerUserId: String): List<LocationFenceInfo>?

    @Query("select * from  Fence where sourceFenceId = :fenceId")
    fun getFenceBySourceId(fenceId: Int): LocationFenceInfo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFence(fenceInfo: LocationFenceInfo)

    @Update
    fun updateFence(fenceInfo: LocationFenceInfo)

    @Delete
    fun deleteFence(fenceInfo: LocationFenceInfo)
}
