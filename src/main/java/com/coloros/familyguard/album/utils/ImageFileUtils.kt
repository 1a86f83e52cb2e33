package com.coloros.familyguard.album.utils

import java.io.File

/**
 * Picture file checks of the album viewer.
 */
object ImageFileUtils {
    /**
     * True when the file starts with a GIF signature ("GIF87a"/"GIF89a"); cached originals carry
     * no extension, so the name alone can't tell.
     */
    @JvmStatic
    fun isGifImage(path: String): Boolean {
        val file = File(path)
        if (!file.isFile) {
            return path.endsWith(".gif", ignoreCase = true)
        }
        return try {
            val head = ByteArray(6)
            val read = file.inputStream().use { it.read(head) }
            read == 6 && String(head, Charsets.US_ASCII).let { it == "GIF87a" || it == "GIF89a" }
        } catch (e: Exception) {
            false
        }
    }
}
