package com.coloros.melrelio.common.widget

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Shows [text] as the loading dialog's message.
 */
fun AlertDialog.setLoadingText(text: CharSequence) {
    setMessage(text)
    findViewById<TextView>(android.R.id.message)?.visibility = View.VISIBLE
}
