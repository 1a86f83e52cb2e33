package com.oplus.sharescreen.sdk

/**
 * Receives one ResultCode value (sharing state, switch result or error) from the share-screen SDK.
 */
interface StatusCallback {
    fun onStatus(status: Int)
}
