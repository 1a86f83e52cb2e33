/*
 * Converts between byte arrays and lowercase hex strings, and computes MD5 digests of files,
 * strings and byte arrays, each returned as a 32-character lowercase hex string through
 * bytesToHex.
 */
package com.coloros.melrelio.common.utils

import android.annotation.SuppressLint
import java.io.File
import java.io.FileInputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object DigestUtils {
    @JvmStatic
    fun bytesToHex(buf: ByteArray): String {
        val strbuff = StringBuffer(buf.size * 2)
        for (i in buf.indices) {
            // Masking with 0xff reads the byte as 0..255, and values below 16 get a leading zero
            // so every byte gives two digits, e.g. 10 becomes "0a" and -1 becomes "ff".
            if ((buf[i].toInt() and 0xff) < 0x10) {
                strbuff.append("0")
            }
            strbuff.append((buf[i].toInt() and 0xff).toString(16))
        }
        return strbuff.toString()
    }

    @JvmStatic
    fun hexToBytes(src: String): ByteArray {
        if (src.isEmpty()) {
            return EMPTY_BYTES
        }

        // An odd-length input drops its last character, so "abc" yields the single byte 0xab; any
        // non-hex character makes toInt(16) throw.
        var len: Int = src.length / 2
        val ret = ByteArray(len)

        var i = 0
        while (i < len) {
            ret[i] = (src.substring(i * 2, i * 2 + 1).toInt(16) * 16 + src.substring(
                i * 2 + 1,
                i * 2 + 2
            ).toInt(16)).toByte()
            i++
        }

        return ret
    }

    @JvmStatic
    @SuppressLint("UnsafeHashAlgorithmDetector")
    fun getFileMd5(file: File): String {
        // A missing file gives an empty string rather than a digest.
        if (!file.exists()) {
            return ""
        }

        FileInputStream(file).use { fis ->

            val md: MessageDigest = MessageDigest.getInstance("MD5")

            val buffer = ByteArray(1024)
            var length = -1
            // Reads 1 KB chunks until read returns -1 at end of file, feeding the digest only the
            // bytes actually read.
            while ((fis.read(buffer).also { length = it }) > 0) {
                md.update(buffer, 0, length)
            }
            return bytesToHex(md.digest())
        }
    }

    @JvmStatic
    @SuppressLint("UnsafeHashAlgorithmDetector")
    fun getStringMd5(content: String): String = bytesToHex(MessageDigest.getInstance("MD5").digest(content.toByteArray(
        StandardCharsets.UTF_8)))

    @JvmStatic
    @SuppressLint("UnsafeHashAlgorithmDetector")
    fun getBytesMd5(content: ByteArray): String {
        val digest: ByteArray? = MessageDigest.getInstance("MD5").digest(content)
        return bytesToHex(digest!!)
    }

    private val EMPTY_BYTES = ByteArray(0)

}
