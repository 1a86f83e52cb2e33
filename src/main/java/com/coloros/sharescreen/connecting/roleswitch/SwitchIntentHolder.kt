package com.coloros.sharescreen.connecting.roleswitch

import android.content.Intent

/**
 * Holds the screen-capture grant (the result intent of the capture dialog), so that joining a room
 * or a later role switch can reuse it without asking again.
 */
object SwitchIntentHolder {
    var intent: Intent? = null
}
