package com.coloros.sharescreen.common.utils

import android.app.KeyguardManager
import android.content.Context

/**
 * Device state the share-screen parts read.
 */
object DeviceUtils {

    /**
     * Whether the phone is locked behind its PIN, pattern or password (the keyguard's own answer).
     */
    fun isDeviceLocked(context: Context): Boolean {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguard.isDeviceLocked
    }

    /**
     * Whether the lock screen is showing.
     */
    fun isKeyguardLocked(context: Context): Boolean {
        val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return keyguard.isKeyguardLocked
    }
}
