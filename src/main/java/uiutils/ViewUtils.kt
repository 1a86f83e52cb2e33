package uiutils

import android.view.View
import com.garberex.appcompat.checkbox.COUICheckBox

/**
 * List-row helpers.
 */
object ViewUtils {
    /**
     * Shows a row in the state of its check box (COUICheckBox.SELECT_NONE / SELECT_ALL): the row
     * is drawn selected only when its item is checked.
     */
    @JvmStatic
    fun setItemState(view: View, state: Int) {
        view.isSelected = state == COUICheckBox.SELECT_ALL
    }
}
