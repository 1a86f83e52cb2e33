/*
 * Stores the items of each album in Room, read back by data owner and album id. Multi-row writes
 * are wrapped in @Transaction methods: replaceContentItems clears one album of one owner and then
 * inserts the new list, and deleteByImageIds issues one delete per id. Reads run the same query
 * either once or as LiveData, newest upload first.
 */
package com.coloros.melrelio.album.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class AlbumContentItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(items: List<AlbumContentItem>)

    @Query("delete from AlbumContentItem")
    abstract fun deleteAll()

    @Query("delete from AlbumContentItem where dataOwner=:ownerId and albumId=:albumId")
    abstract fun deleteByOwnerAndAlbum(ownerId: String?, albumId: String?)

    @Transaction
    open fun replaceContentItems(ownerId: String, albumId: String, newContentItems: List<AlbumContentItem>) {
        // Deleting first drops items missing from the new list; an empty list leaves the album
        // with no items.
        deleteByOwnerAndAlbum(ownerId, albumId)
        insertAll(newContentItems)
    }

    @Query("delete from AlbumContentItem where imageId=:imageId")
    abstract fun deleteByImageId(imageId: String?)

    @Transaction
    open fun deleteByImageIds(imageIds: List<String?>) {
        for (item in imageIds) {
            deleteByImageId(item)
        }
    }

    @Query("select * from AlbumContentItem where dataOwner=:ownerId and albumId=:albumId order by uploadTime desc")
    abstract fun observeContentItems(ownerId: String?, albumId: String?): LiveData<List<AlbumContentItem>>

    @Query("select * from AlbumContentItem where dataOwner=:ownerId and albumId=:albumId order by uploadTime desc")
    abstract fun getContentItems(ownerId: String?, albumId: String?): List<AlbumContentItem>
}
