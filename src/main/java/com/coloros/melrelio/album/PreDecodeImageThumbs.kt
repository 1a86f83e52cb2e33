/*
 * Queries external MediaStore images, newest added first. For each path that AlbumFileUtil
 * accepts, it launches a child coroutine that decodes the thumbnail and recycles the bitmap at
 * once. It then waits for every job, shuts down AlbumFileUtil.executors and logs the elapsed time
 * since start.
 */
package com.coloros.melrelio.album

import android.content.Context
import android.provider.MediaStore
import com.coloros.melrelio.common.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun CoroutineScope.preDecodeImageThumbs(context: Context, start: Long) {
    val cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED
        ),
        null,
        null,
        "${MediaStore.Images.Media.DATE_ADDED} desc"
    )
    // A null cursor returns early, with no jobs, no log and no executor shutdown.
    cursor ?: return
    cursor.use {
        // Sized to the full row count, so skipped or failed rows leave trailing null slots.
        val jobArray: Array<Job?> = arrayOfNulls(it.count)
        var index = 0
        while (it.moveToNext()) {
            val path = it.getString(0)
            if (!AlbumFileUtil.isSupportedImage(path)) {
                continue
            }
            val date = it.getLong(1)
            try {
                jobArray[index] = launch {
                    AlbumFileUtil.decodeLocalThumb(context.applicationContext, path, date, false)?.recycle()
                }
                // Advances only after a successful launch, so the launched jobs sit packed at the
                // front.
                index++
            } catch (e: Exception) {
                AppLog.e("AlbumFileUtil", "preDecode thumb fail path:$path")
            }
        }
        AppLog.d(
            "AlbumFileUtil",
            "preDecode add  ${it.count} job cost ${(System.currentTimeMillis() - start)/1000f}"
        )
        jobArray.forEach { job ->
            job?.join()
        }
        // Reached only after all launched decodes have joined.
        AlbumFileUtil.executors.shutdown()
        AppLog.d(
            "AlbumFileUtil",
            "preDecode ${it.count} images cost ${(System.currentTimeMillis() - start)/1000f}"
        )
    }
}
