/*
 * Room data-access interface for the search_map table of SearchMapData rows: read all rows or one
 * page, insert with replace on key conflict, and delete a batch.
 */
package com.coloros.melrelio.map.guarded.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchMapDao {

    @Query("select * from search_map")
    fun getAllSearchMaps(): List<SearchMapData>

    /**
     * limit is the page size and index is the row offset. For example, limit 20 with index 40
     * returns rows 41 to 60 in the order SQLite yields them.
     */
    @Query("select * from search_map limit (:limit) offset (:index)")
    fun queryPage(limit: Int, index: Int): List<SearchMapData>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSearchMap(searchMap: SearchMapData)

    @Delete
    fun deleteSearchMaps(searchMaps: List<SearchMapData>?)
}
