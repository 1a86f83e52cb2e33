/*
 * Holder for a static fence row. It keeps no binding, and bind only writes a debug log, so the row
 * shows its layout as inflated.
 */
package com.coloros.melrelio.map.ui.vh

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.data.MixFenceData
import com.coloros.melrelio.map.databinding.ItemFenceDesBinding

class DesViewHolder(
    binding: ItemFenceDesBinding,
) : BaseViewHolder(null, binding.root) {

    override fun bind(item: MixFenceData) {
        AppLog.d(TAG, "bind do noting")
    }

    companion object {
        private const val TAG = "DesViewHolder"
    }
}
