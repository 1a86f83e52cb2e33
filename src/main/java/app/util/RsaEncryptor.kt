/*
 * Encrypts strings with an RSA public key embedded in the code and returns the result as Base64
 * text inside an ENCRYPTED_DATA:<<<...>>> marker. One Cipher is built on the first call and reused
 * afterwards. Because encryptData is synchronized, callers use that shared Cipher one at a time.
 * Input bytes are encrypted in chunks, and the ciphertext blocks are joined before encoding.
 */
package app.util

import android.os.SystemClock
import codec.Base64Codec
import com.coloros.melrelio.common.extension.CloseableExtensions
import com.coloros.melrelio.common.log.AppLog
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlin.math.min

object RsaEncryptor {

    private const val SENSITIVE_TAG = "SensitiveLog"

    /**
     * The Cipher is set up once in encrypt mode and then kept. It is only assigned inside the
     * synchronized encryptData.
     */
    @Volatile
    private var cipher: Cipher? = null

    /**
     * Synchronized because a Cipher instance is not safe for concurrent init or doFinal calls.
     */
    @Synchronized
    fun encryptData(originData: String?): String {
        // Null or empty input is not encrypted. It logs a warning and returns an empty string.
        if (originData.isNullOrEmpty()) {
            AppLog.w(SENSITIVE_TAG, "encryptData origin data is null or empty")
            return ""
        }
        var returnVal: String = originData
        try {
            SystemClock.elapsedRealtimeNanos()
            val startTime = SystemClock.currentThreadTimeMillis()
            // the cipher is created lazily on first use
            if (cipher == null) {
                // The key text is an X.509 SubjectPublicKeyInfo in Base64, and its newlines are
                // stripped before decoding.
                val publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    X509EncodedKeySpec(
                        Base64Codec.decode(
                            ("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDeZI0Xqb7VaA0qaNxSbKDg8aXJ\n" +
                                    "yTcmyDYOUBzaqwntCPqUc++OTzBvrgjHZkGOS3xPDAMt5EJ5xP3odUxGrKEILfHW\n" +
                                    "zTiznSgwq/qFykeGta/sx3z5mdL1x5VjMVAa0j40YjckSBVkRJcKPQvqyju2l1Rj\n" +
                                    "ZOPpViFUFZorqyCxpwIDAQAB")
                                .replace("\n", "")
                        )
                    )
                )
                val localCipher = Cipher.getInstance("RSA/NONE/OAEPPadding")
                localCipher.init(Cipher.ENCRYPT_MODE, publicKey)
                cipher = localCipher
            }
            val encryptedOutputStream = ByteArrayOutputStream()
            // Kotlin's toByteArray uses UTF-8, so the chunk limit below counts bytes, not
            // characters.
            val encryptedBytes = originData.toByteArray()
            var offset = 0
            // encrypt in blocks of at most 86 bytes
            while (encryptedBytes.size - offset > 0) {
                // Example: a 200-byte input is encrypted as chunks of 86, 86 and 28 bytes, giving
                // three ciphertext blocks written back to back.
                val lengthToEncrypt = min(encryptedBytes.size - offset, 86)
                val doFinal = cipher?.doFinal(encryptedBytes, offset, lengthToEncrypt)
                encryptedOutputStream.write(doFinal!!, 0, doFinal.size)
                offset += lengthToEncrypt
            }
            val mOutput = encryptedOutputStream.toByteArray()
            val s = Base64Codec.encode(mOutput)
            returnVal = "ENCRYPTED_DATA:<<<$s>>>"
            CloseableExtensions.closeSafely(encryptedOutputStream)
            // currentThreadTimeMillis counts only this thread's CPU time, so time spent blocked
            // does not add to the measured cost.
            val consume = SystemClock.currentThreadTimeMillis() - startTime
            if (consume >= 2) {
                AppLog.w(SENSITIVE_TAG, "encryptData cost time > 2ms: $consume data size: ${encryptedBytes.size}")
            }
            return returnVal
        } catch (e: Exception) {
            AppLog.e(SENSITIVE_TAG, "encryptData exception:$e")
        }
        return returnVal
    }
}
