/*
 * Supplies a ThumbRefDao from AlbumDatabase.getInstance(), looking it up again on each invocation.
 */
package com.coloros.melrelio.album

import com.coloros.melrelio.album.db.AlbumDatabase
import com.coloros.melrelio.album.db.ThumbRefDao

internal object LocalThumbDaoProvider : () -> ThumbRefDao {
    override fun invoke(): ThumbRefDao =
        AlbumDatabase.getInstance().getThumbRefDao()
}
