/*
 * Records and looks up where a local thumbnail was saved, under a key that
 * AlbumFileUtil.getLocalThumbName derives from the source path and the Long fileName. Saving the
 * same source again replaces the earlier path, and a lookup with no saved row returns null.
 */
package com.coloros.melrelio.album.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.coloros.melrelio.album.AlbumFileUtil

@Dao
abstract class ThumbRefDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertThumbRef(ref: ThumbRef?)

    @Query("select path from ThumbRef where md5=:md5 limit 1")
    abstract fun getPathByMd5(md5: String?): String?
    fun saveThumbRef(filePath: String, fileName: Long, thumbPath: String) {
        val ref = ThumbRef(AlbumFileUtil.getLocalThumbName(filePath, fileName), thumbPath)
        insertThumbRef(ref)
    }

    fun getThumbPath(filePath: String, fileName: Long): String? {
        val md5 = AlbumFileUtil.getLocalThumbName(filePath, fileName)
        return getPathByMd5(md5)
    }
}
