/*
 * Encrypts request strings and decrypts responses through a single crypto scene set up with EC key
 * negotiation and AES-CTR 256. Both encrypt and decrypt call init first, which registers the scene
 * with CryptoManager. After that, encrypt takes a session, encrypts under the scene and exports
 * the scene header, and returns all of these in an EncryptBean. That bean's session must be passed
 * back to decrypt for the matching response, and decrypt verifies it in its finally block.
 * Failures are logged and replaced with fallback values instead of being thrown.
 */
package com.coloros.familyguard.common.network

import android.content.Context

import androidx.annotation.Keep

import com.allawn.cryptography.EncryptException
import com.allawn.cryptography.entity.SceneConfig
import com.allawn.cryptography.entity.EncryptAlgorithmEnum
import com.allawn.cryptography.entity.NegotiationAlgorithmEnum
import com.coloros.melrelio.common.log.AppLog
import com.google.gson.Gson

import app.crypto.CryptoManager
import app.crypto.SceneSession

object EncryptHelper {
    private const val TAG = "EncryptHelper"
    private const val SCENE_ALL = "melrelio_common_scene"
    private const val EC_PUBLIC_KEY_RELEASE =
            "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEyyYOX1VoMZuGakYVs8lq5S5XM/1a3C5hSoKoHk0NwV588BN/lUHzKvpN7sYHbi1f47ZfftLpk2X7jtOXLl+fNg=="
    private const val EC_PUBLIC_KEY_OTHER =
            "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEHHpasxUg3ofp+/+bIWUjvboXkYD9arwdJyS8xTvUteOfvcA8CZQ2eG/nTGiPwb146SD0opGY6QHrl0ZX7hfBSA=="
    private const val RELEASE_KEY_ID = "1627625614070"
    private const val OTHER_KEY_ID = "1627301400526"

    private val gson = Gson()
    /**
     * This is set only after CryptoManager.init succeeds, so a failed init is retried on the next
     * encrypt or decrypt call.
     */
    private var initialized = false

    @JvmStatic
    fun encrypt(context: Context, data: String): EncryptBean {
        var encryptBean: EncryptBean
        init(context)
        try {
            val session = CryptoManager.getSession()
            val encryptedData = session.encrypt(data, SCENE_ALL)
            val encryptedDataHeader: String = session.exportScenes(SCENE_ALL)
            encryptBean = EncryptBean(
                    originData = data,
                    encryptedData = encryptedData,
                    encryptedDataHeader = encryptedDataHeader,
                    session = session
            )
            AppLog.d(TAG, "encrypt success")
        } catch (e: EncryptException) {
            // On failure every field stays empty and the session stays null, so a later decrypt
            // given this session returns its input unchanged.
            encryptBean = EncryptBean()
            AppLog.e(TAG, "encrypt exception:$e")
        } catch (e: NullPointerException) {
            encryptBean = EncryptBean()
            AppLog.e(TAG, "encrypt exception:$e")
        }
        return encryptBean
    }

    /**
     * Returns encryptedData as given when the session is null or when decryption throws
     * EncryptException.
     */
    fun decrypt(context: Context, encryptedData: String, session: SceneSession?): String {
        init(context)
        var decryptedData = encryptedData
        if (session == null) {
            return decryptedData
        }
        try {
            AppLog.d(TAG, "decrypt origin data : ${encryptedData.isNullOrEmpty()}")
            decryptedData = session.decrypt(encryptedData, SCENE_ALL)
        } catch (e: EncryptException) {
            AppLog.e(TAG, "decrypt exception:$e")
        } finally {
            try {
                // This runs after every decrypt attempt with a non-null session, whether it
                // succeeded or not; its exceptions are logged and dropped.
                CryptoManager.verifySession(session)
            } catch (e: Exception) {
                AppLog.d(TAG, "decrypt releaseSession fail: $e")
            }
        }
        return decryptedData
    }

    @Synchronized
    fun init(context: Context) {
        if (initialized) {
            return
        }
        val config = SceneConfig().apply {
            sceneName = SCENE_ALL
            negotiationAlgorithm = NegotiationAlgorithmEnum.EC
            encryptAlgorithm = EncryptAlgorithmEnum.AES_CTR_NOPADDING_256
            // The key and key ID use the same environment check and must stay paired.
            // Setting for runs and tests: app.server.key is the public key of the server on this machine.
            publicKey = System.getProperty("app.server.key") ?: if (EnvironmentSwitch.isReleaseEnvironment()) {
                EC_PUBLIC_KEY_RELEASE
            } else {
                EC_PUBLIC_KEY_OTHER
            }
            // This uses the same environment check as the public key fallback above, so the key ID
            // matches the built-in key; a key taken from app.server.key still gets the ID chosen
            // here.
            keyId = if (EnvironmentSwitch.isReleaseEnvironment()) {
                RELEASE_KEY_ID
            } else {
                OTHER_KEY_ID
            }
            isEnableKeyCache = false
            // 12 * 60 gives 720 seconds.
            timeoutSeconds = 12 * 60
        }
        val configList: MutableList<SceneConfig> = ArrayList()
        configList.add(config)
        try {
            CryptoManager.init(context, configList)
            initialized = true

        } catch (e: Exception) {
            AppLog.e(TAG, "init exception : $e")
        }
    }

    /**
     * Result of encrypt; the defaults describe the failed case, with empty strings and no session.
     */
    @Keep
    data class EncryptBean(
            var originData: String = "",
            var encryptedData: String = "",
            var encryptedDataHeader: String = "",
            var session: SceneSession? = null
    )
}
