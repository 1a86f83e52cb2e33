/*
 * Data-binding adapters for the checkbox and red-dot widgets. The checkbox's integer state is
 * two-way bound to a Boolean "state" attribute, with 2 meaning checked and 0 meaning unchecked.
 * The red dot's point mode is set directly from an integer attribute.
 */
package com.coloros.melrelio.notification.utils

import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.reddot.COUIHintRedDot
import com.coloros.melrelio.common.log.AppLog

object BindingAdapters {
    private const val TAG = "BindingAdapters"

    @InverseBindingAdapter(attribute = "state", event = "stateChanged")
    @JvmStatic
    fun getCheckboxState(checkBox: COUICheckBox): Boolean {
        AppLog.i2(TAG, "getCheckboxState ${checkBox.state}")
        // Only state 2 reads as checked; every other value reads as false.
        return checkBox.state == 2
    }

    @BindingAdapter(value = ["stateChanged"], requireAll = false)
    @JvmStatic
    fun setCheckboxStateListener(checkBox: COUICheckBox, listener: InverseBindingListener) {
    }

    @BindingAdapter("state")
    @JvmStatic
    fun setCheckboxState(checkBox: COUICheckBox, checked: Boolean) {
        AppLog.i2(TAG, "setCheckboxState $checked")
        // Writes only when the value differs, so rebinding the same Boolean leaves the view
        // untouched; true maps to 2 and false to 0.
        if (checked) {
            if (checkBox.state != 2) {
                checkBox.state = 2
            }
        } else {
            if (checkBox.state != 0) {
                checkBox.state = 0
            }
        }
    }

    @BindingAdapter("couiHintRedPointMode")
    @JvmStatic
    fun setRedDotPointMode(redDot: COUIHintRedDot, mode: Int) {
        AppLog.i2(TAG, "setRedDotPointMode $mode")
        // The mode is passed through unchecked, so its meaning is up to the widget.
        redDot.setPointMode(mode)
    }
}
