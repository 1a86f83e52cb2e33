/*
 * Keeps the album list of each data owner in Room and returns it as LiveData or plain lists in
 * ascending orderKey. The recent queries limit that list to a first slice, replaceAlbums swaps a
 * whole owner's list in one transaction, and getMinOrderKeyOrDefault gives the key below which
 * newly fetched albums are placed.
 */
package com.coloros.melrelio.album.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
abstract class AlbumDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAlbum(album: Album?)

    @Query("select * from Album where dataOwner=:ownerId order by orderKey asc")
    abstract fun observeAlbums(ownerId: String?): LiveData<List<Album>>

    @Query("select * from Album where dataOwner=:ownerId order by orderKey asc limit :count")
    abstract fun observeRecentAlbums(ownerId: String?, count: Int): LiveData<List<Album>>

    @Query("select * from Album where dataOwner=:ownerId order by orderKey asc limit :count")
    abstract fun getRecentAlbums(ownerId: String?, count: Int): List<Album>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAlbums(albums: List<Album>)

    @Transaction
    open fun replaceAlbums(ownerId: String, newItems: List<Album>) {
        // Deleting before inserting drops albums the new list no longer holds, and the transaction
        // keeps readers from seeing the emptied table in between.
        deleteByOwner(ownerId)
        insertAlbums(newItems)
    }

    @Query("delete from Album where dataOwner=:ownerId")
    abstract fun deleteByOwner(ownerId: String?)

    @Query("delete from Album where albumId=:albumId")
    abstract fun deleteByAlbumId(albumId: String?)

    /**
     * Reads across all owners, not one; yields null when the table is empty.
     */
    @Query("select orderKey from Album order by orderKey asc  limit 1")
    abstract fun getMinOrderKey(): Long?

    fun getMinOrderKeyOrDefault(): Long {
        val orderKey = getMinOrderKey()
        // An empty table yields 1000000, so the first fetched list gets keys just under it.
        return orderKey ?: 1000000L
    }

    @Query("delete from album")
    abstract fun deleteAll()

    @Query("select * from album where dataOwner=:dataOwner  and albumId=:albumId")
    abstract fun observeAlbum(dataOwner: String?, albumId: String?): LiveData<Album>

    @Update
    abstract fun updateAlbum(album: Album?)

    @Query("select * from album where dataOwner=:dataOwner  and albumId=:albumId")
    abstract fun getAlbum(dataOwner: String?, albumId: String?): Album?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveAlbum(album: Album?)

    /**
     * Matches on albumId alone, so every owner's row for that album is renamed.
     */
    @Query("update  Album set albumName=:name  where albumId=:albumId")
    abstract fun renameAlbum(name: String?, albumId: String?)
}
