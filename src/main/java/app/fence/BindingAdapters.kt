/*
 * Gives data binding a "state" attribute that sets a COUICheckBox's state from a boolean.
 */
package app.fence

import androidx.databinding.BindingAdapter
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.checkbox.COUICheckBox

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("state")
    fun setCheckboxState(checkBox: COUICheckBox, isSuccess: Boolean) {
        AppLog.i("MAP_BindingAdapters", "setCheckboxState $isSuccess")
        // state 2 is checked, 0 is unchecked
        if (isSuccess && checkBox.state != 2) {
            checkBox.state = 2
        } else if (!isSuccess && checkBox.state != 0) {
            checkBox.state = 0
        }
    }
}
