/*
 * Keeps one Room database over three tables for the whole process and hands out its DAOs, stored
 * in the file album.db under the application context. getInstance builds it lazily with
 * double-checked locking on the companion, so concurrent first callers share one instance.
 */
package com.coloros.melrelio.album.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.coloros.melrelio.common.base.BaseApplication

/**
 * The family album's local database: albums, their content items and local thumbnails.
 */
@Database(entities = [Album::class, AlbumContentItem::class, ThumbRef::class], version = 1, exportSchema = false)
abstract class AlbumDatabase : RoomDatabase() {

    abstract val albumDao: AlbumDao

    abstract val albumContentItemDao: AlbumContentItemDao

    abstract fun getThumbRefDao(): ThumbRefDao

    companion object {
        private const val DB_NAME = "album.db"

        @Volatile
        private var instance: AlbumDatabase? = null

        @JvmStatic
        fun getInstance(): AlbumDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(BaseApplication.context, AlbumDatabase::class.java, DB_NAME)
                    .build().also { instance = it }
            }
        }
    }
}
