package com.coloros.melrelio.member.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.coloros.melrelio.R
import com.coloros.melrelio.health.HealthStrings
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

/**
 * A multi-choice dialog of the six kinds of health data, one bit each (daily activity 1, sleep 2,
 * heart rate 4, blood oxygen 8, pressure 16, extra data 32, the bits of
 * ShareDataViewModel.getHealthFlag). The shown choices start from the given flags when the health
 * switch is on; confirming a non-empty choice hands its flags to the listener.
 */
class SubscribeDialog {

    interface SelectedListener {
        fun onFitnessSelected(selected: Int)
    }

    private var listener: SelectedListener? = null
    private var dialog: AlertDialog? = null

    fun setSelectedListener(listener: SelectedListener?) {
        this.listener = listener
    }

    fun show(context: Context, checked: Boolean, flags: Int) {
        dialog?.dismiss()
        val names = ITEMS.map { context.getString(it) }.toTypedArray()
        val selected = BooleanArray(ITEMS.size) { checked && (flags shr it) and 1 == 1 }
        dialog = COUIAlertDialogBuilder(context)
            .setTitle(R.string.share_data_health_select_title)
            .setMultiChoiceItems(names, selected) { _, which, isChecked -> selected[which] = isChecked }
            .setPositiveButton(R.string.ok) { _, _ ->
                var result = 0
                selected.forEachIndexed { index, on -> if (on) result = result or (1 shl index) }
                if (result != 0) {
                    listener?.onFitnessSelected(result)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        val ITEMS = intArrayOf(
            HealthStrings.dailyActivity, HealthStrings.sleepData, HealthStrings.heartRate,
            HealthStrings.bloodOxygen, HealthStrings.pressure, HealthStrings.extraData
        )
    }
}
