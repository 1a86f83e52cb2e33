package com.coloros.melrelio.health.fall

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The fall alert on the guardian's phone. HealthInitializer starts it (new task) with the fall
 * instruction in the extras; it shows TumbleReminderPanelFragment in a bottom sheet, which reads
 * this activity's intent. A newer alert replaces the shown one; the activity closes with the sheet.
 */
@AndroidEntryPoint
class TumbleReminderActivity : Hilt_TumbleReminderActivity() {

    private var panel: TumbleReminderPanelFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showReminderPanel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLog.i(TAG, "onNewIntent")
        setIntent(intent)
        panel?.takeIf { it.isAdded }?.setNewIntent(intent) ?: showReminderPanel()
    }

    private fun showReminderPanel() {
        // A sheet restored with the activity is dismissed so two alerts never stack.
        (supportFragmentManager.findFragmentByTag(PANEL_TAG) as? COUIBottomSheetDialogFragment)?.dismiss()
        val reminderPanel = TumbleReminderPanelFragment()
        panel = reminderPanel
        ReminderSheet().apply {
            setMainPanelFragment(reminderPanel)
            setCanPullUp(false)
            show(supportFragmentManager, PANEL_TAG)
        }
    }

    /**
     * The bottom sheet of the alert; closing it closes the activity.
     */
    class ReminderSheet : COUIBottomSheetDialogFragment() {
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            activity?.takeIf { !it.isChangingConfigurations }?.finish()
        }
    }

    companion object {
        private const val TAG = "TumbleReminderActivity"
        private const val PANEL_TAG = "tumble_reminder_panel"
    }
}
