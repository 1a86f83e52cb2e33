package com.coloros.sharescreen.interfacemanager.ringtone

/**
 * Ringtone controller
 */
interface RingtoneController {
    /**
     * start ringtone
     */
    fun startRingtone() = Unit

    /**
     * stop ringtone
     */
    fun stopRingtone() = Unit

    /**
     * set the ringtone state
     */
    fun setRingtoneState(state: Int) = Unit
}
