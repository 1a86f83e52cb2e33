package cardtitle

import android.view.View
import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding

/**
 * Fills a home card's title row (its title and, when showAction is set, the action text) and hands
 * a tap on the row or on the action to onClick.
 */
fun IncludeCommonItemTitleBinding.setOnClickListenerAndReport(
    titleRes: Int,
    actionRes: Int,
    showAction: Boolean,
    onClick: (View) -> Unit
) {
    tvTitle.setText(titleRes)
    edit.setText(actionRes)
    edit.visibility = if (showAction) View.VISIBLE else View.GONE
    root.setOnClickListener(onClick)
    edit.setOnClickListener(onClick)
}
