/*
 * Queries external MediaStore videos, newest added first, and launches one child coroutine per row
 * that decodes and discards its thumbnail through preDecodeVideoThumb. It then suspends until all
 * of them finish. Unlike the image pass, it checks no paths and does not shut down
 * AlbumFileUtil.executors.
 */
package com.coloros.melrelio.album

import android.content.Context
import android.provider.MediaStore
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun CoroutineScope.preDecodeVideoThumbs(context: Context, start: Long) {
    val cursor = context.contentResolver.query(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media._ID
        ), null, null, "${MediaStore.Video.Media.DATE_ADDED} desc"
    )
    cursor ?: return
    cursor.use { c ->
        val jobArray: Array<Job?> = arrayOfNulls(c.count)
        var index = 0
        // Each row is launched, so the array fills completely unless a launch throws.
        while (c.moveToNext()) {
            val path = c.getString(0)
            val date = c.getLong(1)
            val id = c.getLong(2)
            try {
                jobArray[index] = launch {
                    preDecodeVideoThumb(context, path, date)
                }
                index++
            } catch (e: Exception) {
                AppLog.e("AlbumFileUtil", "preDecode thumb fail path:$path")
            }
        }
        AppLog.d(
            "AlbumFileUtil",
            "preDecode add  ${c.count} job cost ${(System.currentTimeMillis() - start) / 1000f}"
        )
        // Null slots, left by failed launches, are skipped.
        jobArray.forEach { it?.join() }
    }
}
