/*
 * Shared base for the fence list holders. It gives subclasses the item view's context, requires
 * bind, supplies empty edit-mode hooks and offers rounded-corner clipping.
 */
package com.coloros.melrelio.map.ui.vh

import android.content.Context
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.map.data.MixFenceData

abstract class BaseViewHolder(
    open val binding: ViewDataBinding?,
    view: View
) : RecyclerView.ViewHolder(view) {
    /**
     * Read once from itemView at construction; used for the dp conversion below and for starting
     * activities.
     */
    val context: Context = itemView.context

    abstract fun bind(item: MixFenceData)
    open fun showNoEditModeView(editMode: Boolean = false) {}
    open fun showEditModeView(editMode: Boolean = false) {}

    fun applyRoundOutline(root: View) {
        root.outlineProvider = object : ViewOutlineProvider() {
            // Reads the view's width and height at call time, so the 10 dp corners match its
            // current size.
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width, view.height,
                        ScreenUtils.dpToPxFloat(context, 10f))
                }
            }
        }
        // Without this, the outline would only shape the shadow and content would still draw
        // square corners.
        root.clipToOutline = true
    }
}
