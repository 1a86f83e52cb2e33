/*
 * Saves a text string as a plain-text entry in the shared Downloads collection, then helps the
 * user reach it through the system document picker or a folder-browse intent. saveTextToDownloads
 * returns the MediaStore Uri that openDocument and openInFileManager take. openInFileManager first
 * turns that Uri into a file path with getFilePathFromUri and opens the file's parent folder.
 * Every method catches any Throwable and logs it instead of passing it on.
 */
package com.coloros.melrelio.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.coloros.melrelio.R
import com.coloros.melrelio.common.log.AppLog
import java.io.ByteArrayInputStream
import java.io.File

object AnnouncementUtil {
    /**
     * Returns the new entry's Uri, or null when insert gives none or any step throws. The Uri is
     * returned even when no output stream opens, and then the entry is left with nothing written.
     */
    @JvmStatic
    fun saveTextToDownloads(content: String, context: Context): Uri? {
        try {
            val mediaType = "text/plain"
            // The display name comes from a string resource, so the delete and the insert use the
            // same title and repeated saves keep one entry per title.
            val mediaTitle = context.getString(R.string.privacy_policy_content_title)
            // Remove any earlier copy with the same title before inserting a new one
            context.contentResolver.delete(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                "_display_name LIKE ? AND mime_type = ?", arrayOf(mediaTitle, mediaType)
            )
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, mediaTitle)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mediaType)
            val uri = context.contentResolver.insert(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                values
            )
            if (uri != null) {
                val outputStream = context.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    outputStream.use { output ->
                        val inputStream = ByteArrayInputStream(content.toByteArray())
                        inputStream.use { input ->
                            input.copyTo(output)
                        }
                    }
                }
            }
            return uri
        } catch (e: Throwable) {
            AppLog.e("AnnouncementUtil", "downLoadPrivacy15")
        }
        return null
    }

    /**
     * Reads the DATA column of the first row for the Uri. Returns an empty string when the cursor
     * is null, the column is absent, the value is null or the query throws.
     */
    private fun getFilePathFromUri(uri: Uri, context: Context): String {
        var filePath = ""
        try {
            val cursor = context.contentResolver?.query(
                uri,
                arrayOf(MediaStore.MediaColumns.DATA), null, null, null
            )
            cursor?.use {
                it.moveToFirst()
                val columnIndex: Int = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (columnIndex >= 0) {
                    filePath = it.getString(columnIndex) ?: ""
                }
            }
        } catch (e: Throwable) {
            AppLog.e("AnnouncementUtil", "deleteFile error $e")
        }
        return filePath
    }

    /**
     * Opens the system document picker, limited to plain text and starting at the given Uri.
     * NEW_TASK lets a non-Activity context start it.
     */
    @JvmStatic
    fun openDocument(uri: Uri, context: Context) {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "text/plain"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Throwable) {
            AppLog.e("AnnouncementUtil", "startDocument $e")
        }
    }

    /**
     * Returns true only when a path was resolved and the activity start did not throw. The intent
     * carries the file's parent directory, e.g. /a/b/c.txt gives /a/b.
     */
    @JvmStatic
    fun openInFileManager(uri: Uri, context: Context): Boolean {
        val filePath = getFilePathFromUri(uri, context)
        if (filePath.isNotEmpty()) {
            try {
                val file = File(filePath)
                val folder = file.parent
                val intent = Intent("oppo.filemanager.intent.action.BROWSER_FILE").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("CurrentDir", folder)
                }
                context.startActivity(intent)
                return true
            } catch (e: Throwable) {
                AppLog.e("AnnouncementUtil", "startFileManager $e")
                return false
            }
        }
        return false
    }
}
