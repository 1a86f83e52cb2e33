/*
 * Runs when the share bottom sheet is dismissed. It closes the activity's popup and stops keyboard
 * observation of the dialog window, then decides whether to finish the activity. It compares the
 * configuration stored on the dialog with the current one. If UI mode, fold state, orientation,
 * density or font scale differ, the dismissal is treated as part of a configuration change and the
 * activity stays alive.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.content.DialogInterface
import android.view.View
import com.coloros.sharescreen.common.utils.FoldStateUtil
import com.coloros.sharescreen.common.utils.LogUtils

class BottomSheetDismissListener(
    private val dialog: StartShareBottomSheetDialog,
    private val activity: StartShareActivity,
    private val view: View
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        LogUtils.log("StartShareActivity", "dismiss bottomSheetDialog")

        activity.dismissPopupWindow()

        activity.softKeyBoardWatcher?.let {
            it.unobserveWindow(this.dialog.window)
        }

        // 手机串折屏, 字号变化
        val preConfiguration = this.dialog.mPreConfiguration
        val currentConfiguration = activity.resources.configuration

        if (activity.getUiModeMask(preConfiguration.uiMode) !=
                activity.getUiModeMask(currentConfiguration.uiMode)
            || FoldStateUtil.getFoldState() != this.dialog.preConfiguration
            || currentConfiguration.orientation != preConfiguration.orientation
            || currentConfiguration.densityDpi != preConfiguration.densityDpi
            || currentConfiguration.fontScale != preConfiguration.fontScale
        ) {
            LogUtils.log("StartShareActivity", "configuration changed, not finish the activity.")
        } else {
            LogUtils.log("StartShareActivity", "configuration not changed, finish the activity.")
            // The activity is finished only when none of the compared values differ.
            activity.finish()
        }
    }
}
