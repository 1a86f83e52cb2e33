/*
 * Encrypts strings with AES in CTR mode under a Base64 key and generates new 256-bit keys as
 * Base64. Both methods return an empty string instead of throwing when the key is blank or any
 * crypto step fails.
 */
package crypto

import com.coloros.sharescreen.common.utils.LogUtils
import com.google.crypto.tink.subtle.Base64
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

/**
 * 用于加密的AES类
 *
 */
object AesUtils {
    private const val TAG = "AESUtils"

    fun encrypt2(secretKey: String, content: String): String {
        var result = ""
        if (secretKey.isBlank()) {
            LogUtils.logWarn(TAG, "encrypt key empty!")
            return result
        }
        try {
            // The decoded key must be 16, 24 or 32 bytes long; any other length makes init throw,
            // and the method then returns "".
            val sks = SecretKeySpec(
                Base64.decode(secretKey, Base64.DEFAULT), "AES"
            )
            val cipher = Cipher.getInstance("AES/CTR/NoPadding")
            // No IV is passed in, so the cipher provider creates one. It must be sent along with
            // the ciphertext for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, sks)
            val iv = Base64.encodeToString(cipher.iv, Base64.DEFAULT)
            val plainArray = content.toByteArray(StandardCharsets.UTF_8)
            val encryptedData = cipher.doFinal(plainArray)
            val encodeStr = Base64.encodeToString(encryptedData, Base64.DEFAULT)
            // 密文与IV以分隔符拼接
            result = encodeStr + "%IV1%" + iv
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "encrypt(): exception = ${e.message}")
        }
        return result
    }

    /**
     * Returns a Base64 encoding of the 32 raw key bytes, which is the format encrypt2 expects for
     * secretKey.
     */
    fun generateKey(): String {
        var result = ""
        try {
            val keyGen = KeyGenerator.getInstance("AES")
            keyGen.init(256)
            val key = keyGen.generateKey()
            result = Base64.encodeToString(key.encoded, Base64.DEFAULT)
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "genKey(): exception = ${e.message}")
        }
        return result
    }
}
