// Stand-in for the account platform's biometric library (com.platform.usercenter.ac.biometric):
// the prompt's texts and authenticators, the outcome of a prompt, and the result of an encryption
// under the biometric-bound key.
package com.platform.usercenter.ac.biometric.data

import androidx.biometric.BiometricManager

data class PromptInfo(
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val negativeButtonText: String? = null,
    val confirmationRequired: Boolean = true,
    val allowedAuthenticators: Int = BiometricManager.Authenticators.BIOMETRIC_STRONG
)

/** What a prompt ended with. */
sealed class BiometricVerificationResult

class BiometricVerificationSuccess(val authenticationType: Int) : BiometricVerificationResult()

class BiometricVerificationFailed(val errCode: Int, val errString: CharSequence?) : BiometricVerificationResult()

class BiometricEncryptData(val initializationVector: ByteArray?, val encrypted: ByteArray?)
