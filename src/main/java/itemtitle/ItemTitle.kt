package itemtitle

import android.view.View
import androidx.annotation.StringRes
import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding

/**
 * Fills a home card's title row: the title text, and the action text on the right when [showAction]
 * is set and an action text is given ([onAction] runs on its click); otherwise the action is hidden.
 */
fun IncludeCommonItemTitleBinding.bindTitle(
    @StringRes titleRes: Int,
    @StringRes actionRes: Int,
    showAction: Boolean,
    onAction: (() -> Unit)?
) {
    tvTitle.setText(titleRes)
    if (showAction && actionRes != 0) {
        edit.setText(actionRes)
        edit.visibility = View.VISIBLE
        edit.setOnClickListener { onAction?.invoke() }
    } else {
        edit.visibility = View.GONE
        edit.setOnClickListener(null)
    }
}
