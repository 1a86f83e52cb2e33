/*
 * Applies the remote side's answer to a control request. If control is allowed, it picks the
 * control state from the current share state and then posts handler message 2 (delayed by one
 * second while an animation is running) in fullscreen, or message 1 otherwise. If control is
 * refused, it dismisses the quit dialog and resets the state to NOT_CONTROLLED. It then either
 * restores audio mode for a revoked control or, when remote control is unsupported, shows a
 * rejection toast.
 */
package com.coloros.sharescreen.sharing.view

import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.sharing.viewmodel.ControlState
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import app.sharestate.CurrentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import res.StringRes

/**
 * @param allowControl 对方允许控制的结果
 */
internal suspend fun PreviewActivity.applyControlPermission(allowControl: Boolean) {
    // The caller suspends until this block finishes on the main thread, which is where the dialog,
    // toast and handler work run.
    withContext(Dispatchers.Main) {
        if (allowControl) {
            // 对方接受请求
            setControlState(
                if (CurrentState.isApplyReceiveOrWatchSend()) {
                    ControlState.REQUESTED_CONTROL
                } else {
                    ControlState.ALLOW_CONTROLLED
                }
            )
            if (isFullscreen()) {
                if (isAnimationRunning()) {
                    // While an animation is running, message 2 is posted 1000 ms later instead of
                    // at once.
                    handler.sendEmptyMessageDelayed(2, 1000)
                } else {
                    handler.sendEmptyMessage(2)
                }
            } else {
                handler.sendEmptyMessage(1)
            }
        } else { // 对方拒绝
            quitDialog?.dismissWhenShowing()
            setControlState(ControlState.NOT_CONTROLLED)
            // The revoked flag is cleared here, so the next refusal is handled as an ordinary
            // rejection.
            if (isControlRevoked()) {
                setAudioMode()
                setControlRevoked(false)
            } else {
                // The toast appears only when VersionSupporter reports that remote control is not
                // supported; otherwise the refusal is silent.
                if (!VersionSupporter.isRemoteControlSupported()) {
                    ToastUtils.showShortToast(this@applyControlPermission, StringRes.control_request_rejected)
                }
            }
        }
    }
}
