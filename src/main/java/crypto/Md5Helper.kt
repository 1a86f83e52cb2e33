package crypto

import java.security.MessageDigest

/**
 * Lower-case hex digests of UTF-8 text.
 */
object Md5Helper {
    /** MD5 of the text, 32 hex digits. */
    @JvmStatic
    fun hash(text: String): String = hex("MD5", text)

    /** SHA-256 of the text, 64 hex digits. */
    @JvmStatic
    fun sha256Hex(text: String): String = hex("SHA-256", text)

    private fun hex(algorithm: String, text: String): String =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
