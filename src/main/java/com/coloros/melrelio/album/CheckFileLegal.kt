package com.coloros.melrelio.album

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import java.io.File

/**
 * Checks that the file exists and matches the expected length or, if given, the MD5.
 */
private fun checkFileLegal(file: File, expectedLength: Long, md5: String?): Boolean {
    val time = System.currentTimeMillis()
    // A matching length is enough on its own. Otherwise the MD5 decides, and a null md5 rejects
    // the file.
    val fileLegal = file.exists() && ((file.length() == expectedLength) || (md5?.let {
        DigestUtils.getFileMd5(file) == it
    } ?: false))
    if (!fileLegal) {
        val msg = StringBuilder()
        msg.append("exist:${file.exists()} expect:$expectedLength $md5")
        if (file.exists()) {
            // The MD5 is computed again here only for the log message.
            msg.append(" actual:${file.length()} ${DigestUtils.getFileMd5(file)}")
        }
        AppLog.d("AlbumFileUtil", "fileLegal invalid: $msg")
    }
    AppLog.d(
        "AlbumFileUtil",
        "fileLegal result:$fileLegal cost:${System.currentTimeMillis() - time}"
    )
    return fileLegal
}
