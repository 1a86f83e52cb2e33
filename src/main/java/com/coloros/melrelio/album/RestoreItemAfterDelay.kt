/*
 * After a half-second pause, resets a grid item's height and makes every child of the tips view
 * fully opaque again.
 */
package com.coloros.melrelio.album

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.delay

suspend fun restoreItemAfterDelay(
    binding: ViewBinding, itemViewHeight: Int,
    tipsContentView: ViewGroup?
) {
    delay(500)
    // Throws ClassCastException if the root's layout params are not
    // GridLayoutManager.LayoutParams.
    binding.root.layoutParams = (binding.root.layoutParams as GridLayoutManager.LayoutParams).apply {
        height = itemViewHeight
    }
    tipsContentView?.apply {
        for (index in 0 until childCount) {
            getChildAt(index).alpha = 1.0f
        }
    }

}
