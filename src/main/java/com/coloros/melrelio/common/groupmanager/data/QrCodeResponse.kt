/*
 * Holds only the QR code link as a read-only string value.
 */
package com.coloros.melrelio.common.groupmanager.data

data class QrCodeResponse(val qrCodeLink: String)
