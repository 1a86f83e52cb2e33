/*
 * Logs a MediaPlayer error with its codes, releases the failing player and returns true so Android
 * treats the error as handled.
 */
package com.coloros.sharescreen.statemanager.ringtone

import android.media.MediaPlayer
import com.coloros.sharescreen.common.utils.LogUtils

private const val TAG = "RingtonePlayer"

internal object ErrorListener : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        LogUtils.logError(TAG, "onError() $player, $what, $extra")
        player.release()
        return true
    }
}
