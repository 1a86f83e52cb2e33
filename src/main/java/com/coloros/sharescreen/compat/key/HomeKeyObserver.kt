package com.coloros.sharescreen.compat.key

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells a listener when the home key is pressed or held: the system closes its dialogs with the
 * reason "homekey" for a press and "assist" for a long press.
 */
class HomeKeyObserver(private val context: Context) {

    interface OnHomeKeyListener {
        fun onHomeKeyPressed()

        fun onHomeKeyLongPressed()
    }

    private var listener: OnHomeKeyListener? = null
    private var receiver: BroadcastReceiver? = null

    fun setHomeKeyListener(listener: OnHomeKeyListener?) {
        this.listener = listener
    }

    fun startListen() {
        if (receiver != null) {
            return
        }
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action != Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                    return
                }
                when (intent.getStringExtra("reason")) {
                    "homekey" -> listener?.onHomeKeyPressed()
                    "assist" -> listener?.onHomeKeyLongPressed()
                }
            }
        }
        receiver = r
        context.registerReceiver(r, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED)
    }

    fun stopListen() {
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }
}
