package com.oplus.sharescreen.sdk

/**
 * Written where missing (the SDK's callers name it; it stood nowhere in the tree): receives one
 * ResultCode value (sharing state, switch result or error) from the share-screen SDK.
 */
interface StatusCallback {
    fun onStatus(status: Int)
}
