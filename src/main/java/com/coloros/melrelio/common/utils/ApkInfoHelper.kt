/*
 * Reads package data from PackageManager: manifest meta-data, the credential set for release or
 * test builds, and a fingerprint of an app's signing certificate, plus the SHA-256 hex of a
 * string. The fingerprint is built in two steps: toHexString turns the certificate's encoded bytes
 * into upper-case hex text, and md5Hex then hashes that text and encodes the digest the same way.
 * HEX_DIGITS, filled in the init block, is the shared state both steps read.
 */
package com.coloros.melrelio.common.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.secret.AppSecretInfo
import com.coloros.melrelio.common.log.AppLog
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

object ApkInfoHelper {
    private val HEX_DIGITS: CharArray  // 计算apk签名MD5hex串: 大写MD5

    /**
     * Looks up the package with its meta-data; any failure, including an unknown package name, is
     * logged and returned as null instead of being thrown.
     */
    @JvmStatic
    fun getApplicationInfo2(context: Context, packageName: String): ApplicationInfo? {
        return try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        } catch (e: Exception) {
            AppLog.e("ApkInfoHelper", "getApplicationInfo eexception:$e")
            null
        }
    }

    @SuppressLint("UnsafeHashAlgorithmDetector")
    @Throws(NoSuchAlgorithmException::class)
    private fun md5Hex(bs: ByteArray): String {
        return MessageDigest.getInstance("MD5").let {
            it.update(bs)
            toHexString(it.digest())
        }
    }

    /**
     * Null or empty input gives the empty string; otherwise the output is exactly twice as long as
     * the input.
     */
    private fun toHexString(bs: ByteArray?): String {
        if (bs == null || bs.size == 0) {
            return ""
        }
        val sb = StringBuffer(bs.size * 2)
        for (b in bs) {
            // High nibble first, then low nibble: for byte -1, ushr 4 followed by masking with
            // 0x0f gives 15, and so does the plain mask, so the byte becomes "FF".
            sb.append(HEX_DIGITS[b.toInt().ushr(4) and 0x0f])
            sb.append(HEX_DIGITS[b.toInt() and 0x0f])
        }
        return sb.toString()
    }

    /**
     * Unlike getApplicationInfo2, lookup failures are not caught here and reach the caller.
     */
    fun getAppCredentials(application: Application, isProductRelease: Boolean): AppSecretInfo {
        var app = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA
        )
        with(app.metaData) {
            // Release builds read the plain meta-data keys, other builds read the keys with the
            // _test suffix; a key that is absent from the bundle yields null for that field.
            return if (isProductRelease) {
                AppSecretInfo(
                    getString("appKey"),
                    getString("appSecret"),
                    getString("businessId"),
                    getString("appId")
                )
            } else {
                AppSecretInfo(
                    getString("appKey_test"),
                    getString("appSecret_test"),
                    getString("businessId_test"),
                    getString("appId_test")
                )
            }
        }
    }

    /**
     * Returns null when the name is null or unknown, when there is no signing info or history, or
     * when parsing or hashing fails; every exception is logged and swallowed.
     */
    fun getSignatureMd5(context: Context, pkgName: String?): String? {
        var pkgInfo: PackageInfo
        try {
            var pkgManager = context.packageManager
            pkgInfo = pkgManager.getPackageInfo(pkgName!!, PackageManager.GET_SIGNING_CERTIFICATES)
            var signInfo = pkgInfo.signingInfo
            if (signInfo != null) {
                var signArray = signInfo.getSigningCertificateHistory()
                AppLog.d("ApkInfoHelper", "hasMultipleSigners " + signInfo.hasMultipleSigners())
                // Only the first entry of the signing certificate history is used.
                if (signArray != null && !signArray.isEmpty()) {
                    AppLog.d("ApkInfoHelper", "signatureArray not empty")
                    var certFactory = CertificateFactory.getInstance("X.509")
                    val x509Cert =
                        certFactory.generateCertificate(ByteArrayInputStream(signArray[0].toByteArray())) as X509Certificate
                    // The MD5 input is the ASCII hex text of the encoded certificate, not its raw
                    // bytes, so a leading byte 0x30 contributes the two characters "30".
                    val certHex = toHexString(x509Cert.encoded)
                    return md5Hex(certHex.toByteArray())
                }
            }
        } catch (e: CertificateException) {
            AppLog.d("ApkInfoHelper", "CertificateException :$e")
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.d("ApkInfoHelper", "NameNotFoundException :$e")
        } catch (e: NoSuchAlgorithmException) {
            AppLog.d("ApkInfoHelper", "NoSuchAlgorithmException :$e")
        } catch (e: java.lang.Exception) {
            AppLog.d("ApkInfoHelper", "Exception :$e")
        }
        return null
    }

    /**
     * 取该字符串的SHA-256值
     *
     * @param source 要签名的字符串
     * @return 签名后的字符串
     */
    @Throws(IOException::class)
    fun getSha256(source: String): String? {
        // 返回字符串消息摘要
        val digest: ByteArray = MessageDigest.getInstance("SHA256").digest(source.toByteArray())
        return digest.joinToString("") {
            // Negative bytes are shifted into 0..255 before formatting, so -1 becomes 255 and then
            // "FF"; a single digit such as "5" is padded to "05" below.
            var hex = (if (it < 0) it + 256 else it.toInt()).toString(16).uppercase(Locale.ROOT)
            if (hex.length < 2) {
                hex = "0$hex"
            }
            hex
        }
    }
    /**
     * Runs during object initialization, before any member can reach toHexString.
     */
    init {
        HEX_DIGITS = "0123456789ABCDEF".toCharArray()
    }
}
