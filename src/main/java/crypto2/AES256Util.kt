/*
 * Wraps AES encryption and decryption through the BouncyCastle provider, plus hex, MD5 and Base64
 * helpers. The object's init block registers the provider before any method runs, so the "BC"
 * lookups in encrypt and decrypt can find it. Both cipher methods catch every exception, log it
 * and return an empty array instead of throwing. encrypt always uses DEFAULT_KEY as the IV, and
 * decrypt uses it unless the caller passes another, so data encrypted here decrypts with decrypt's
 * defaults and the same key.
 */
package crypto2

import android.annotation.SuppressLint
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.DigestUtils
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.security.Security
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider

object AES256Util {
    private const val TAG = "AES256Util"
    /**
     * A shared zero-length result returned on any cipher failure, so callers detect errors by
     * checking for an empty array.
     */
    private val EMPTY_BYTES = ByteArray(0)

    init {
        // Runs once, when the object is first used; both cipher methods request the "BC" provider
        // by name and depend on this registration.
        Security.addProvider(BouncyCastleProvider())
    }

    /**
     * 对byte[]取16进制
     *
     * @param buf byte数组
     * @return String
     */
    @JvmStatic
    fun toHex(buf: ByteArray): String {
        val buffer = StringBuffer(buf.size * 2)
        var i = 0

        i = 0
        while (i < buf.size) {
            // Masking with 0xff maps signed bytes to 0..255, and values below 0x10 get a leading
            // zero so each byte yields exactly two digits, e.g. 0x0a gives "0a" and -1 gives "ff".
            if ((buf[i].toInt() and 0xff) < 0x10) buffer.append("0")

            buffer.append((buf[i].toInt() and 0xff).toString(16))
            i++
        }
        return buffer.toString()
    }

    /**
     * 使用MD5算法计算文件摘要
     *
     * @param file 需要计算的文件
     * @return md5 字符串
     */
    @JvmStatic
    @SuppressLint("UnsafeHashAlgorithmDetector")
    fun md5File(file: File): String {
        if (!file.exists()) {
            // A missing file yields an empty string, while read errors inside the loop are not
            // caught and propagate.
            return ""
        } else {
            FileInputStream(file).use { fileInputStream ->
                val digest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(1024)
                var len = 0
                // Reads 1 KB chunks until read returns -1, feeding only the len bytes actually
                // filled on each pass.
                while ((fileInputStream.read(buffer).also { len = it }) > 0) {
                    digest.update(buffer, 0, len)
                }
                val bytes = digest.digest()
                return toHex(bytes)
            }
        }
    }

    /**
     * AES 解密
     *
     * @param dataBytes 密文
     * @return 返回明文
     */
    @SuppressLint("DeprecatedProvider")
    fun decrypt(
        dataBytes: ByteArray,
        key: ByteArray?,
        offset: Int = 0,
        len: Int = dataBytes.size,
        vectorArray: ByteArray? = DEFAULT_KEY,
        transformation: String? = "AES/CBC/PKCS5Padding"
    ): ByteArray {
        try {
            val keySpec = SecretKeySpec(key, "AES")
            val vector = IvParameterSpec(vectorArray)

            val cipher = Cipher.getInstance(transformation, "BC")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, vector)

            // Only len bytes starting at offset are decrypted, so a caller can skip a prefix in
            // the buffer; a wrong key, IV or padding ends in the catch below.
            return cipher.doFinal(dataBytes, offset, len)
        } catch (e: Exception) {
            AppLog.e(TAG, e.message, e)
            return EMPTY_BYTES
        }
    }


    /**
     * AES加密，默认AES/CBC/PKCS5Padding模式
     *
     * @param dataBytes 原文
     * @return 返回密文
     */
    @SuppressLint("DeprecatedProvider")
    fun encrypt(
        dataBytes: ByteArray?,
        key: ByteArray?,
        transformation: String? = "AES/CBC/PKCS5Padding"
    ): ByteArray {

        try {
            val secretKeySpec = SecretKeySpec(key, "AES")

            val cipher = Cipher.getInstance(transformation, "BC")
            // The IV is fixed to DEFAULT_KEY, matching decrypt's default, so the same key and
            // input always give the same ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(DEFAULT_KEY))
            return cipher.doFinal(dataBytes)
        } catch (e: Exception) {
            AppLog.e(TAG, e.message, e)
            return EMPTY_BYTES
        }
    }

    fun decodeBase64(content: String): ByteArray {
        // Standard Base64 alphabet; malformed input throws IllegalArgumentException, unlike the
        // cipher methods.
        return Base64.getDecoder().decode(content.toByteArray())
    }

    fun decodeUrlBase64(content: String): ByteArray {
        // URL-safe alphabet using '-' and '_'; malformed input also throws.
        return Base64.getUrlDecoder().decode(content)
    }

    fun encodeUrlBase64String(content: String): String {
        return encodeUrlBase64(content.toByteArray())
    }

    fun encodeUrlBase64(byteArray: ByteArray): String {
        // The URL encoder keeps padding, so the output may end in '='.
        return String(Base64.getUrlEncoder().encode(byteArray))
    }

    // 默认初始向量
    private val DEFAULT_KEY = DigestUtils.hexToBytes("974f9a57d3cdb5599c99ac7d2a39909a")
}
