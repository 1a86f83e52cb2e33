package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * request qr code response.
 */
@Keep
data class QrCodeResponse(
    val qrCodeLink: String
)
