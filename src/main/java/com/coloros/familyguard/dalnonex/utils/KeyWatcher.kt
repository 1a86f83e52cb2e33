/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks.
 * setOnKeyPressedListener stores the listener and creates the receiver, so it must run before
 * registerReceiver, which does nothing while no receiver exists. unregisterReceiver removes that
 * same receiver. The receiver looks the listener up on each broadcast, so setKeyListener can swap
 * it, or clear it with null to drop events, without touching the registration.
 */
package com.coloros.familyguard.dalnonex.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.coloros.melrelio.common.utils.OsUtils

/**
 * To monitor the status change when recents or home key pressed.
 */
class KeyWatcher(private val context: Context) {
    interface KeyPressedListener {
        /**
         * Call when the recent apps key pressed.
         */
        fun onRecentAppsPressed()

        /**
         * Call when the home key pressed.
         */
        fun onHomeKeyPressed()
    }

    private var keyReceiver: KeyReceiver? = null
    private var keyListener: KeyPressedListener? = null
    private var intentFilter: IntentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    fun registerReceiver() {
        keyReceiver?.let {
            // When OsUtils.isAboveOs13() holds, the flagged overload is used, and
            // RECEIVER_EXPORTED lets broadcasts from outside the app reach the receiver; otherwise
            // the two-argument overload is used.
            if (OsUtils.isAboveOs13()) {
                context.registerReceiver(keyReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(keyReceiver, intentFilter)
            }
        }
    }

    fun unregisterReceiver() {
        keyReceiver?.let {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // pair this with an earlier registerReceiver.
            context.unregisterReceiver(it)
        }
    }

    companion object {
        private const val SYSTEM_DIALOG_REASON_KEY = "reason"
        private const val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private const val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
    }

    fun setOnKeyPressedListener(keyPressedListener: KeyPressedListener) {
        keyListener = keyPressedListener
        keyReceiver = KeyReceiver()
    }

    fun getKeyListener(): KeyPressedListener? {
        return keyListener
    }

    fun setKeyListener(listener: KeyPressedListener?) {
        keyListener = listener
    }

    inner class KeyReceiver : BroadcastReceiver() {
        @SuppressLint("UnsafeBroadcastReceiverActionDetector")
        @Suppress("DEPRECATION")
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or action ends handling at once.
            val action = intent?.action ?: return

            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // Only the "reason" extra picks the callback: "homekey" and "recentapps" map to
                // their methods, and any other reason or a missing extra is ignored.
                when (intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)) {
                    SYSTEM_DIALOG_REASON_HOME_KEY -> getKeyListener()?.onHomeKeyPressed()
                    SYSTEM_DIALOG_REASON_RECENT_APPS -> getKeyListener()?.onRecentAppsPressed()
                    else -> {}
                }
            }
        }
    }

}
