/*
 * Fetches payment info in a suspend call; the result may be null.
 */
package com.coloros.familyguard.album.repository

import com.coloros.melrelio.album.net.response.PaymentInfoResponse

interface PaymentInfoApi {
    suspend fun getPaymentInfo(): PaymentInfoResponse?
}
