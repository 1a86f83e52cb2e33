/*
 * Room row linking a thumbnail key, stored in md5, to a local thumb file path, one row per key.
 */
package com.coloros.melrelio.album.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ThumbRef")
class ThumbRef(
    @field:PrimaryKey val md5: String,
    @field:ColumnInfo val path: String
)
