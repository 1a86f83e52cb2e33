/*
 * Keeps the screen-share microphone switch in memory for SDK-started sessions and in ShareSettings
 * otherwise. Every change is also passed on to CurrentState.
 */
package screenshare.settings

import androidx.annotation.VisibleForTesting
import app.sharescreen.ShareHistoryRepository
import app.sharestate.CurrentState
import app.sharestate.ShareTypes
import com.coloros.sharescreen.common.utils.ShareSettings

object ScreenShareToggle {

    private var enabled = true

    /**
     * Runs once, when the object is first accessed, before any flag is read.
     */
    init {
        ShareHistoryRepository().migrateOldMicSettings()
    }

    fun isEnabled(): Boolean {
        return if (CurrentState.isFromSdk()) {
            enabled
        } else {
            checkCallState()
        }
    }

    @VisibleForTesting
    fun checkCallState(): Boolean {
        return ShareSettings.run {
            // 1 means on and -1 uses the initiator or receiver default depending on the share
            // role. Any other value, such as 0, means off.
            when (isMicroPhoneEnable) {
                // -1: use the default of the current share type
                -1 -> if (ShareTypes.isSendType()) isShareScreenInitiatorMicroPhoneEnable else isShareScreenReceiverMicroPhoneEnable
                1 ->  true
                else ->  false
            }
        }
    }

    fun setEnabled(flag: Boolean) {
        if (CurrentState.isFromSdk()) {
            enabled = flag
        } else {
            ShareSettings.isMicroPhoneEnable = if (flag) 1 else 0
        }
        CurrentState.setMirrorEnabled(flag)
    }

    /**
     * Resets only the in-memory SDK flag. The stored ShareSettings value is left unchanged.
     */
    fun reset() {
        enabled = true
    }
}
