/*
 * Encrypts strings to a server public key with Tink hybrid (ECIES) encryption and returns Base64
 * ciphertext. The object's initializer registers Tink's primitives once, on first access, before
 * any encryption runs. encrypt picks a keyset and delegates to publicEncrypt, which turns every
 * failure into an empty string.
 */
package crypto

import androidx.annotation.VisibleForTesting
import com.coloros.sharescreen.common.utils.LogUtils
import com.google.crypto.tink.BinaryKeysetReader
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.HybridEncrypt
import com.google.crypto.tink.config.TinkConfig
import com.google.crypto.tink.subtle.Base64
import java.nio.charset.StandardCharsets

object EciesUtil {
    private const val TAG = "ECIESUtil"

    private const val PUBLIC_KEY_TINK_WIFI =
        "CJXh4egHEtwBCs8BCj10eXBlLmdvb2dsZWFwaXMuY29tL2dvb2dsZS5jcnlwdG8udGluay5FY2llc0FlYWRIa2RmUHVibGljS2V5EosBEkQKBAgCEAMSOhI4CjB0eXBlLmdvb2dsZWFwaXMuY29tL2dvb2dsZS5jcnlwdG8udGluay5BZXNHY21LZXkSAhAQGAEYARogA3OUZoLcQfWUJ6MI25nUbjkC5gbPCmOm8fUnjCA2XFUiIQDRV3PhneXfY071F4sYMGSjP7GGoU44Q6VMYBMiwawQ/RgDEAEYleHh6AcgAQ=="

    private const val PUBLIC_KEY_TINK_AP =
        "CID1s5wCEt0BCtABCj10eXBlLmdvb2dsZWFwaXMuY29tL2dvb2dsZS5jcnlwdG8udGluay5FY2llc0FlYWRIa2RmUHVibGljS2V5EowBEkQKBAgCEAMSOhI4CjB0eXBlLmdvb2dsZWFwaXMuY29tL2dvb2dsZS5jcnlwdG8udGluay5BZXNHY21LZXkSAhAQGAEYARohALB8EX5s0o8ySOcPKYtv+/RqD+7NgcpQYnkeFWcVN9uaIiEAiPgD45aLipILghyIA0MvOZpeQ89NJO5l3nyZdOjesyAYAxABGID1s5wCIAE="

    init{
        try {
            // If registration fails, the error is only logged; later getPrimitive calls then
            // throw, and encryption returns "".
            TinkConfig.register()
        } catch (e: Exception) {
            LogUtils.logWarn(TAG, "generateKeys(): exception = ${e.message}")
        }
    }

    /**
     * 使用传入的公钥进行加密
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun publicEncrypt(plainText: String, publicKey: String): String {
        var result = ""
        try {
            val keysetHandle =
                CleartextKeysetHandle.read(BinaryKeysetReader.withBytes(Base64.decode(publicKey)))
            val encrypter = keysetHandle.getPrimitive(HybridEncrypt::class.java)
            val cipherText =
                encrypter.encrypt(plainText.toByteArray(StandardCharsets.UTF_8), "tink_ecies".toByteArray(StandardCharsets.UTF_8))
            result = Base64.encode(cipherText)
        } catch (exception: Exception) {
            LogUtils.logWarn(TAG, "publicEncrypt(): exception = ${exception.message}")
        }
        return result
    }

    fun encrypt(plainText: String, isWifi: Boolean = false): String {
        // Setting for runs and tests: sharescreen.server.key is the public keyset of the server on
        // this machine.
        val publicKey = System.getProperty("sharescreen.server.key")
            ?: if (isWifi) PUBLIC_KEY_TINK_AP else PUBLIC_KEY_TINK_WIFI
        return publicEncrypt(plainText, publicKey)
    }
}
