/*
 * Loads images from a URL into bitmaps and writes bitmaps out as JPEG files, running both on
 * Dispatchers.IO so suspend callers never block their own thread. loadBitmap waits on an
 * image-loader future and can crop the result to a circle. It falls back to a bundled placeholder
 * drawable when the URL is null or empty, when the load throws ExecutionException, or when no
 * bitmap came back. saveBitmapAsFile writes into the app's external cache directory, but only
 * while external storage is mounted.
 */
package com.coloros.familyguard.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.coloros.familyguard.common.R
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BitmapUtils {

    suspend fun loadBitmap(context: Context, url: String?, isRound: Boolean = true): Bitmap = withContext(Dispatchers.IO) {
        var bitmap: Bitmap? = null
        if (!url.isNullOrEmpty()) {
            // The request is submitted and then blocked on with get(), which is why the whole body
            // runs on the IO dispatcher.
            val future = CommonImageLoader.getBitmapRequest(url).submit()
            try {
                bitmap = future.get()
                if (isRound) {
                    bitmap = CommonImageLoader.makeCircleBitmap(bitmap)
                }
            } catch (e: ExecutionException) {
                bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.image_placeholder)
            }
        }
        // 加载失败或地址为空时使用默认占位图
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.image_placeholder)
        }
        bitmap!!
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    suspend fun saveBitmapAsFile(context: Context, bitmap: Bitmap, filename: String): File? = withContext(Dispatchers.IO) {
        if (!isExternalStorageMounted()) return@withContext null
        val file = File(context.externalCacheDir, filename)
        var outStream: FileOutputStream? = null
        try {
            outStream = FileOutputStream(file)
            // Quality 100 is the highest JPEG setting; success is logged and the file returned
            // whenever compress throws nothing, whatever it returns.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            AppLog.d("BitmapUtils", "saveBitmapAsFile success : $filename")
            return@withContext file
        } catch (e: Exception) {
            AppLog.d("BitmapUtils", "saveBitmapAsFile : ${e.message}")
            return@withContext null
        } finally {
            // The stream is flushed and closed on both the return path and the exception path; it
            // is still null if opening the file threw.
            outStream?.flush()
            outStream?.close()
        }
    }
}
