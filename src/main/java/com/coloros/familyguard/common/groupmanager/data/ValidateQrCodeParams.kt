package com.coloros.familyguard.common.groupmanager.data

/**
 * Validate QR code
 * @property qrCodeId String
 */
class ValidateQrCodeParams(
    val qrCodeId: String?
)
