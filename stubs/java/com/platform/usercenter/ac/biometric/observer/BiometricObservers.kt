// Stand-in for the account platform's biometric library (com.platform.usercenter.ac.biometric):
// observers that ask androidx.biometric whether the device can authenticate, show the system
// prompt and report its outcome, and keep one AES key per key name (in the Android key store when
// it is there, else in this process) that is replaced when the enrolled biometrics change.
package com.platform.usercenter.ac.biometric.observer

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.platform.usercenter.ac.biometric.data.BiometricEncryptData
import com.platform.usercenter.ac.biometric.data.BiometricVerificationFailed
import com.platform.usercenter.ac.biometric.data.BiometricVerificationResult
import com.platform.usercenter.ac.biometric.data.BiometricVerificationSuccess
import com.platform.usercenter.ac.biometric.data.PromptInfo
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/** Key changed (invalidated by a new enrolment) or a key store error. */
private const val KEY_CHANGED = -1006
private const val KEY_NOT_CHANGED = -1007
private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

internal object BiometricKeys {
    private val processKeys = HashMap<String, SecretKey>()

    private fun androidKeyStore(): KeyStore? = try {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    } catch (e: Exception) {
        null
    }

    fun key(name: String): SecretKey {
        val store = androidKeyStore()
        if (store != null) {
            (store.getKey(name, null) as? SecretKey)?.let { return it }
            val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            generator.init(
                android.security.keystore.KeyGenParameterSpec.Builder(
                    name, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                ).setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build()
            )
            return generator.generateKey()
        }
        return synchronized(processKeys) {
            processKeys.getOrPut(name) { KeyGenerator.getInstance("AES").apply { init(256) }.generateKey() }
        }
    }

    fun remove(name: String) {
        androidKeyStore()?.let { runCatching { it.deleteEntry(name) } }
        synchronized(processKeys) { processKeys.remove(name) }
    }

    fun cipher(name: String): Cipher {
        val cipher = try {
            Cipher.getInstance(TRANSFORMATION)
        } catch (e: Exception) {
            Cipher.getInstance("AES/CBC/PKCS5Padding")
        }
        cipher.init(Cipher.ENCRYPT_MODE, key(name))
        return cipher
    }

    /** -1007 while the key is usable, -1006 when it was invalidated or can't be read. */
    fun checkChange(name: String): Int = try {
        cipher(name)
        KEY_NOT_CHANGED
    } catch (e: KeyPermanentlyInvalidatedException) {
        KEY_CHANGED
    } catch (e: Exception) {
        KEY_CHANGED
    }
}

private fun canAuthenticate(context: Context, authenticators: Int): Boolean =
    BiometricManager.from(context).canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_SUCCESS

open class BiometricFragmentObserver(private val fragment: Fragment, private val keyName: String) {

    fun supportBiometric(authenticators: Int): Boolean = canAuthenticate(fragment.requireContext(), authenticators)

    fun checkBiometricChange(keyName: String, authenticators: Int): Int = BiometricKeys.checkChange(keyName)

    fun removeKey(keyName: String) = BiometricKeys.remove(keyName)
}

open class BiometricFragmentActivityObserver(private val activity: FragmentActivity, private val keyName: String) {

    /** Shows the system prompt; the returned data gets its outcome once. */
    fun create(
        promptInfo: PromptInfo,
        cryptoObject: BiometricPrompt.CryptoObject?,
        authenticators: Int
    ): LiveData<BiometricVerificationResult> {
        val result = MutableLiveData<BiometricVerificationResult>()
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(authResult: BiometricPrompt.AuthenticationResult) {
                    result.value = BiometricVerificationSuccess(authResult.authenticationType)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    result.value = BiometricVerificationFailed(errorCode, errString)
                }
            })
        val builder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(promptInfo.title)
            .setSubtitle(promptInfo.subtitle)
            .setDescription(promptInfo.description)
            .setConfirmationRequired(promptInfo.confirmationRequired)
            .setAllowedAuthenticators(authenticators)
        if (authenticators and BiometricManager.Authenticators.DEVICE_CREDENTIAL == 0) {
            builder.setNegativeButtonText(promptInfo.negativeButtonText ?: "")
        }
        try {
            if (cryptoObject != null) prompt.authenticate(builder.build(), cryptoObject) else prompt.authenticate(builder.build())
        } catch (e: Exception) {
            result.value = BiometricVerificationFailed(-1001, e.message)
        }
        return result
    }

    /** Encrypts the text under this observer's key; null when the key can't be used. */
    fun encryptData(text: String, authenticators: Int): BiometricEncryptData? = try {
        val cipher = BiometricKeys.cipher(keyName)
        BiometricEncryptData(cipher.iv, cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
    } catch (e: Exception) {
        null
    }
}
