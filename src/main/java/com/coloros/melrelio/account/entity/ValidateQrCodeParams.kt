package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * validate qr code request params.
 */
@Keep
class ValidateQrCodeParams(
    val qrCodeId: String?
)
